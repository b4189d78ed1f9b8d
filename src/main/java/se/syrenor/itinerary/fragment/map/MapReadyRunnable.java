package se.syrenor.itinerary.fragment.map;

final class MapReadyRunnable implements Runnable {

	final BaseMapFragment fragment;

	MapReadyRunnable(BaseMapFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Skipped while fragment.isAdded() is false or before the map has been set up.
		if (fragment.isAdded() && fragment.map != null)
			fragment.onLocationReady();
	}
}
