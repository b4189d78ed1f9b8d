package se.syrenor.itinerary.fragment.favourites;

import android.widget.CompoundButton;

import java.io.File;

import no.apollo.itinerary.release.R;

import se.syrenor.itinerary.utils.network.ConnectivityChecker;
import se.syrenor.network.download.DownloadUtils;
import se.syrenor.network.download.MapDownloader;

/**
 * Handles the toggle logic for the offline mode
 */

final class OfflineToggleListener implements CompoundButton.OnCheckedChangeListener {

    final MapFragment fragment;

    /**
     * Creates a new instance of {@code OfflineToggleListener} for given {@code fragment}
     *
     * @param fragment The {@code MapFragment} that the listener acts on
     */

    OfflineToggleListener(final MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

        if (!ConnectivityChecker
                .isNetworkAvailable(fragment.getActivity()) && isChecked) {
            // Turning on without a connection is undone at once. This fires the listener again
            // with false, which runs the delete branch below.
            buttonView.setChecked(!isChecked);
        } else {

            if (isChecked) {
                // -1 means there is no downloader or the start failed. It is stored on the trip
                // either way.
                final long downloadId = fragment.mapDownloader != null ? fragment.mapDownloader.startDownload(fragment.getString(R.string
                                                                                                                                  .fetching_map_notification)) :
                                        -1;
                fragment.getTrip().mapDownloadId = downloadId;
                fragment.storeTrip();
                // The event is tracked even when the download did not start.
                fragment.getTracker().sendEvent("Offline", "Enable offline", null);

                // Immediately switch back if starting the download failed

                if (downloadId == -1) {
                    // This also re-enters the listener with false and runs the delete branch.
                    buttonView.setChecked(false);
                }

            } else {

                if (fragment.mapDownloader != null) {
                    final MapDownloader downloader = fragment.mapDownloader;
                    // The file is deleted only if present; updateState runs whatever the result.
                    final File mapFile = DownloadUtils.getMapFile(downloader.context, downloader.url);
                    if (mapFile.exists()) {
                        mapFile.delete();
                    }
                    downloader.updateState();
                }
            }
        }
    }
}
