package se.syrenor.itinerary.list.item;

import se.syrenor.dto.hotel.Hotel;
import se.syrenor.dto.image.ImageType;

/**
 * {@link Item} for showing a hotel. Hotels that are specified have an image, a name and an address that identify the
 * hotel in the UI.
 */
public final class HotelItem extends Item {

    /**
     * Null when built from a Hotel. The title then comes from the hotel.
     */
    private final String fallbackName;
    public Hotel hotel = null; // Full hotel object
    public boolean enabled = true;

    /**
     * Creates an instance of {@link HotelItem}
     *
     * @param fallbackName the name of the hotel (used if no {@link Hotel} is set)
     */
    public HotelItem(final String fallbackName) {
        this.fallbackName = fallbackName;
    }

    /**
     * Creates an instance of {@link HotelItem}.
     *
     * @param hotel the hotel whose information should be shown
     */
    public HotelItem(final Hotel hotel) {
        this.hotel = hotel;
        this.fallbackName = null;
    }

    @Override
    public final String getTitle() {
        // A hotel set on the public field takes precedence over the fallback name.
        return hotel == null ? fallbackName : hotel.getName();
    }

    @Override
    public final String getSubtitle() {
        // Without a hotel the subtitle is the empty string, not null.
        return hotel == null ? "" : hotel.getAddress();
    }

    @Override
    public final String getImageUrl() {
        return hotel == null ? null : hotel.getTopImageUrl(ImageType.LIST);
    }

    /**
     * An id of Integer.MIN_VALUE counts as unspecified, the same as no hotel. This choice picks
     * the row's view type.
     */
    @Override
    public final ItemType getType() {
        // Check if specified or not
        return hotel == null || hotel.getId() == Integer.MIN_VALUE ? ItemType.HOTEL_UNSPECIFIED : ItemType.HOTEL_SPECIFIED;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HotelItem item = (HotelItem) o;
        // Equality follows the hotel alone, and hashCode uses the same hotel, so the two stay
        // consistent.
        return hotel != null ? hotel.equals(item.hotel) : item.hotel == null;
    }

    @Override
    public final int hashCode() {
        return hotel != null ? hotel.hashCode() : 0;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }
}
