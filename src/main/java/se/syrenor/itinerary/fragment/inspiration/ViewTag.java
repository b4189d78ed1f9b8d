package se.syrenor.itinerary.fragment.inspiration;

/**
 * Key attached to a list item, holding the listing type and row identifier of the row
 */
public final class ViewTag {

    /** The type of POI in this row */
    private final ListingType mType;

    /** The row identifier */
    final long mRowId;

    /**
     * Create a new ViewTag
     *
     * @param tag   the type of POI in this row
     * @param rowId the row identifier
     */
    public ViewTag(final ListingType tag, final long rowId) {
        // Both fields are final, so a tag keeps the same type and row id once attached to an item.
        mType = tag;
        mRowId = rowId;
    }

    /**
     * @return String representation of the tag
     */
    @Override
    public final String toString() {
        return "ViewTag{mTag=" + mType + ", mRowId=" + mRowId + "}";
    }
}
