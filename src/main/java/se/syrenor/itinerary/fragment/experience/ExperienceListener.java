package se.syrenor.itinerary.fragment.experience;

/**
 * Implemented by the activity hosting an experience fragment.
 * 
 */
public interface ExperienceListener {
    /**
     * Notifies the parent that the map for a specific experience has been
     * requested.
     * 
     * @param rowId the id of the row.
     */
    void onMapRequested(String rowId);
}
