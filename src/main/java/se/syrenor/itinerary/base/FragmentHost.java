package se.syrenor.itinerary.base;

/**
 * A host of a fragment, which can communicate with the host and perform certain
 * actions on it, like setting the title for the action bar
 * 
 */
public interface FragmentHost {

    /**
     * Sets the title
     * 
     * @param title
     *            The title
     */
    void setTitle(CharSequence title);

}
