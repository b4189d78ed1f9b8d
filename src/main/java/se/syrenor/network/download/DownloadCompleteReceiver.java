package se.syrenor.network.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The DOWNLOAD_COMPLETE intent is broadcasted by the system upon completion (or failure), this receiver
 * listens to these events and forwards them to the specified listener given that the download id matches the
 * specified download
 */
public final class DownloadCompleteReceiver extends BroadcastReceiver {

  /**
   * Set by MapDownloader; while null, matching events are checked but not forwarded.
   */
  DownloadCompleteListener listener;
  long downloadId;

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
      long id = intent
          .getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
      // The system sends this broadcast for every download, so events for other ids are ignored. A
      // missing extra reads as 0.
      if (id != downloadId) {
        return;
      }
      // The broadcast also fires on failure, so the outcome is read from the stored status.
      boolean success =
          DownloadUtils.getDownloadStatus(context, downloadId) == DownloadManager.STATUS_SUCCESSFUL;
      if (listener != null) {
        listener.onDownloadComplete(downloadId, success);
      }
    }
  }
}
