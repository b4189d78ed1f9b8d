/*
 * Click listener that makes a tapped view act like the back key by calling the popup activity's
 * onBackPressed.
 */
package se.syrenor.itinerary;

import android.view.View;

final class MessagePopupBackListener implements android.view.View.OnClickListener {
    final MessagePopupActivity activity;

    MessagePopupBackListener(MessagePopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
