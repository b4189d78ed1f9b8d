package se.syrenor.itinerary.utils.dialog;

/**
 * Told when a message dialog has been closed.
 */
public interface ActionCallback {
    void onAction();
}
