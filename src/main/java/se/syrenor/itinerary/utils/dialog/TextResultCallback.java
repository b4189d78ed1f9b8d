package se.syrenor.itinerary.utils.dialog;

/**
 * Receives the text of a text input dialog.
 */
public interface TextResultCallback {
    void onTextEntered(String text);
}
