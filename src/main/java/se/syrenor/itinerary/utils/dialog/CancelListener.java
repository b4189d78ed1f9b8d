package se.syrenor.itinerary.utils.dialog;

import android.content.DialogInterface;

/**
 * Tells the date handler that its picker was cancelled.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {
    final BaseDateSelectionHandler handler;

    public CancelListener(BaseDateSelectionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        handler.onCancelled();
    }
}
