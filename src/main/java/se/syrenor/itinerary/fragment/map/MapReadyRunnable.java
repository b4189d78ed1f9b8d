package se.syrenor.itinerary.fragment.map;

final class MapReadyRunnable implements Runnable {

	final BaseMapFragment host;

	MapReadyRunnable(BaseMapFragment host) {
		super();
		this.host = host;
	}

	@Override
	public void run() {
		// Skipped while host.isAdded() is false or before the map has been set up.
		if (host.isAdded() && host.map != null)
			host.onLocationReady();
	}
}
