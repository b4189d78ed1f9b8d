/*
 * Lists the two supported units, each holding the letter symbol that getSiUnit returns.
 */
package se.syrenor.dto.climate;

public enum TemperatureUnit {
    CELSIUS("C"),
    FAHRENHEIT("F");

    private final String mUnit;

    TemperatureUnit(String unit) {
        mUnit = unit;
    }

    public final String getSiUnit() {
        return mUnit;
    }
}
