package se.syrenor.itinerary.utils.dialog;

/**
 * Told when the user confirms a warning dialog.
 */
public interface ConfirmListener {
    void onConfirm();
}
