package se.syrenor.itinerary.utils.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * The OK button of a text input dialog: hands the entered text to the callback.
 */
public final class TextInputClickListener implements DialogInterface.OnClickListener {
    final TextResultCallback callback;
    final EditText input;

    public TextInputClickListener(TextResultCallback callback, EditText input) {
        this.callback = callback;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onTextEntered(input.getText().toString());
    }
}
