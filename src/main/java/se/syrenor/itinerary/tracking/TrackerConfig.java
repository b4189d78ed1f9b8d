package se.syrenor.itinerary.tracking;

import android.content.Context;

/**
 * Configuration for a {@link Tracker}.
 */
public final class TrackerConfig {

	public final Context context; // The application context
	public String label; // The label to be used for tracking
	public boolean dryRun = false; // Dry run (testing)
	public boolean debug = false; // Debug logging

	/**
	 * Creates an instance of {@link TrackerConfig}.
	 * 
	 * @param context the context of the application
	 */
	public TrackerConfig(final Context context) {
		// Only the context is required. Label and both flags are public, and the flags start off.
		this.context = context;
	}
}
