package se.syrenor.itinerary.fragment.inspiration;

/**
 * Interface for a listener on data loading
 */
public interface OnDataLoadedListener {
    /** Called when data has finished loading, with a tag that denotes which data was loaded */
    void onDataLoaded(final ListingType tag);
}
