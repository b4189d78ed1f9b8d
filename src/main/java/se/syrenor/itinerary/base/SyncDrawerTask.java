package se.syrenor.itinerary.base;

/**
 * This runnable is posted after the content of the activity is set. It will
 * sync the toggle state.
 *
 */
final class SyncDrawerTask implements Runnable {
	final DrawerActivity activity;

	SyncDrawerTask(DrawerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.drawerToggle.syncState();
	}
}
