package se.syrenor.itinerary.tracking;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.a.a.a.ah;
import com.google.a.a.a.ai;
import com.google.a.a.a.aj;
import com.google.a.a.a.ao;
import com.google.a.a.a.ap;
import com.google.a.a.a.ax;
import com.google.a.a.a.r;

import no.apollo.itinerary.release.R;

/**
 * Sends appview and event hits under one tracking ID taken from resources. Every view path is
 * rooted at basePath.
 */
public final class Tracker {

	private final aj analytics;
	private final ax tracker;

	private final String basePath; // Base slug for all view paths

	/**
	 * Initializes an instance of {@link Tracker}.
	 * 
	 * @param context the context
	 * @param basePath the base path of all view paths
	 * @param debug <code>true</code> for verbose logging
	 * @param dryRun <code>true</code> for a dry run
	 */
	public Tracker(final Context context, final String basePath, final boolean debug, final boolean dryRun) {
		r.a().d();
		// Passes on the application context rather than the one given, which may be an activity.
		analytics = aj.a(context.getApplicationContext());
		this.basePath = basePath;

		ah.a().a(ai.SET_DRY_RUN);
		analytics.a = dryRun;
		// Debug selects VERBOSE logging. Otherwise only the ERROR level is used.
		analytics.c.a(debug ? ao.VERBOSE : ao.ERROR);

		// The same resource string is passed as both arguments.
		String trackingID = context.getString(R.string.ga_trackingId_release);
		tracker = analytics.a(trackingID, trackingID);
	}

	/**
	 * Builds an AppView path
	 * 
	 * @param path the path
	 * @return a builder
	 */
	public Uri.Builder buildPath(final String path) {
		// Each call starts a fresh builder. The path, a destination name, is encoded as one segment.
		final Uri.Builder builder = new Uri.Builder();

		// Append root path
		builder.appendEncodedPath(basePath);

		// If path is specified, append it
		if (!TextUtils.isEmpty(path)) {
			// A null or empty path leaves only the base path.
			builder.appendPath(path);
		}

		return builder;
	}

	/**
	 * Sends a view request.
	 * 
	 * @param path the path to send.
	 */
	public void sendView(final Uri.Builder path) {
		String cd = path.toString();
		if (cd != null) {
			ah.a().a(ai.CONSTRUCT_APP_VIEW);
			ap mapBuilder = new ap();
			// Measurement-protocol keys: t is the hit type and cd is the screen name, here the
			// built path.
			mapBuilder.a("&t", "appview");
			mapBuilder.a("&cd", cd);
			tracker.a(mapBuilder.a());
		}
	}

	/**
	 * Sends an event
	 * 
	 * @param category the category
	 * @param action the action
	 * @param label the label
	 */
	public void sendEvent(final String category, final String action, final String label) {
		ah.a().a(ai.CONSTRUCT_EVENT);
		ap mapBuilder = new ap();
		// ec, ea and el carry category, action and label. The event value ev is always null here.
		mapBuilder.a("&t", "event");
		mapBuilder.a("&ec", category);
		mapBuilder.a("&ea", action);
		mapBuilder.a("&el", label);
		mapBuilder.a("&ev", null);

		tracker.a(mapBuilder.a());
	}
}
