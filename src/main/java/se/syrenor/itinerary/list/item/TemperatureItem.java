package se.syrenor.itinerary.list.item;

import se.syrenor.dto.climate.TemperatureUnit;

/**
 * {@link Item} for showing climate data. Shows a title, a subtitle and a temperature unit.
 */
public final class TemperatureItem extends BaseItem {

    /**
     * There is no constructor. The unit defaults to Celsius, and title and subtitle stay null
     * until assigned.
     */
    public TemperatureUnit unit = TemperatureUnit.CELSIUS;
    public String title, subtitle;

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final String getSubtitle() {
        return subtitle;
    }

    @Override
    public final ItemType getType() {
        return ItemType.TEMPERATURE;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
