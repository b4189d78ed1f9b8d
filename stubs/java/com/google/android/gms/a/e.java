// Stands in for Play services' "get Google Play services" button listener: opens the services' store page.
package com.google.android.gms.a;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

public final class e implements View.OnClickListener {

	private final Context context;

	public e(b_2 helper, Context context, int status) {
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException ex) {
			Log.e("GooglePlayServicesUtil", "No store app", ex);
		}
	}
}
