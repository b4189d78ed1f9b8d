package se.syrenor.itinerary.utils.dialog;

import android.content.DialogInterface;

/**
 * The Cancel button of a text input dialog: closes it without telling the callback.
 */
public final class CancelInputClickListener implements DialogInterface.OnClickListener {
    final TextResultCallback callback;

    public CancelInputClickListener(TextResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
