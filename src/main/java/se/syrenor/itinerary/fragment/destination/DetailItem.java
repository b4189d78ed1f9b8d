/*
 * An immutable label and text pair for one row of the details list. DetailsAdapter puts the name
 * in the row's name field and the value in its value field.
 */
package se.syrenor.itinerary.fragment.destination;

import org.apache.http.NameValuePair;

final class DetailItem implements NameValuePair {

    private final String name;

    private final String value;

    public DetailItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String getValue() {
        return value;
    }
}
