package se.syrenor.itinerary.utils.dialog;

import android.content.DialogInterface;

/**
 * Tells the date handler that its picker has closed.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    final BaseDateSelectionHandler handler;

    public DismissListener(BaseDateSelectionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        handler.onDismissed();
    }
}
