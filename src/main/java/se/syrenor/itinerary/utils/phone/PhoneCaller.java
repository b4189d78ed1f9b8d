package se.syrenor.itinerary.utils.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the dialler with a number filled in; the user places the call.
 */
public final class PhoneCaller {

    private PhoneCaller() {
    }

    /**
     * Does nothing when the number is null or empty.
     */
    public static void call(final Context context, final String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
