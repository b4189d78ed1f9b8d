package se.syrenor.itinerary.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import no.apollo.itinerary.release.R;

/**
 * Message and warning dialogs.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Shows a message with an OK button.
     */
    public static AlertDialog showMessage(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.btn_dialog_ok, null).show();
    }

    /**
     * Shows a message with an OK button; the callback runs once the dialog is closed, however.
     */
    public static AlertDialog showMessageWithCallback(Context context, String title, String message,
            final ActionCallback callback) {
        AlertDialog dialog = showMessage(context, title, message);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                callback.onAction();
            }
        });
        return dialog;
    }

    /**
     * Warns that the next step needs a connection; the listener runs only if the user goes on.
     */
    public static AlertDialog showOfflineWarning(Context context, final ConfirmListener listener) {
        return new AlertDialog.Builder(context).setTitle(R.string.offline_warning_title)
                .setMessage(R.string.offline_warning_message)
                .setPositiveButton(R.string.btn_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                }).setNegativeButton(R.string.btn_dialog_cancel, null).show();
    }
}
