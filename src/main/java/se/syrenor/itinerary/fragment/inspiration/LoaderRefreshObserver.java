package se.syrenor.itinerary.fragment.inspiration;

import android.database.ContentObserver;
import android.os.Handler;
import android.support.v4.app.bh;

import se.syrenor.itinerary.utils.HotelUtils;

/**
 * On any content change, it calls l() on each existing loader among ids 1001, 1002, 1003, 1007 and
 * 1008, then passes the ids to b(id, host) again.
 */
final class LoaderRefreshObserver extends ContentObserver {

    final InspirationOverviewFragment host;

    public LoaderRefreshObserver(InspirationOverviewFragment fragment, Handler handler) {
        super(handler);
        host = fragment;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        // Nothing is reloaded while host.j() is false.
        if (host.j()) {
            bh loaderManager = host.m();

            if (loaderManager.b(1007) != null)
                loaderManager.b(1007).l();
            if (loaderManager.b(1001) != null)
                loaderManager.b(1001).l();
            if (loaderManager.b(1002) != null)
                loaderManager.b(1002).l();
            if (loaderManager.b(1003) != null)
                loaderManager.b(1003).l();
            if (loaderManager.b(1008) != null)
                loaderManager.b(1008).l();

            loaderManager.b(1001, host);
            loaderManager.b(1002, host);
            loaderManager.b(1003, host);
            loaderManager.b(1007, host);
            // Id 1008 gets l() whenever it exists, but is only passed to b again for trips
            // HotelUtils.isSpecialHotel accepts.
            if (HotelUtils.isSpecialHotel(host.getTrip())) {
                loaderManager.b(1008, host);
            }
        }
    }

}
