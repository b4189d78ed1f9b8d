package se.syrenor.itinerary.base;

import android.view.Gravity;

/**
 * The runnable that is used to close the drawer
 *
 */
public final class CloseDrawerTask implements Runnable {
	final DrawerActivity activity;

	public CloseDrawerTask(DrawerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.drawerLayout.closeDrawer(Gravity.LEFT);

	}
}
