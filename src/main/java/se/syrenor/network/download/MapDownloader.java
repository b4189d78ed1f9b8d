package se.syrenor.network.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * A class that synchronizes map file data between a DownloadManager and a context. NOT thread safe and is 
 * assumed to be run in a single thread.
 */
public final class MapDownloader implements DownloadCompleteListener {

  private long downloadId;
  private boolean monitoring;
  private DownloadStateListener listener;
  public final String url;
  public final Context context;
  final DownloadCompleteReceiver receiver = new DownloadCompleteReceiver();

  /**
   * Constructor for the MapDownloader
   * 
   * @param context the context to run in and register BroadCastReceiver on
   * @param url the url of the map to be downloaded
   * @param stateListener a state listener which gets called whenever the state of the download changes
   * @param downloadId a current download to keep track of, -1 for none
   */
  public MapDownloader(Context context, String url, DownloadStateListener stateListener, long downloadId) {
    this.context = context;
    this.url = url;
    this.listener = stateListener;
    this.downloadId = downloadId;
    // Pushes the initial state, so the listener is called before the constructor returns.
    updateState();
  }

  /**
   * Starts a download for this downloaders url and title
   * 
   * @param title the title of the download
   * @return the downloadId of the started download, -1 if failed
   */
  public long startDownload(String title) {
    try {
      // This exception is not caught below and reaches the caller. Only FileNotFoundException
      // turns into a -1 return.
      if (TextUtils.isEmpty(url)) {
        throw new IllegalArgumentException("Provided url was invalid: '" + url + "'");
      }
      DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
      Uri uri = Uri.parse(url);
      File downloadsDirectory = context.getExternalFilesDir(null);
      if (downloadsDirectory == null) {
        throw new FileNotFoundException("Storage directory not available");
      }
      String fileName = uri.getLastPathSegment();
      DownloadManager.Request request = new DownloadManager.Request(uri);
      // The file name must match DownloadUtils.getMapFile, or mapFileExists will not find the
      // finished file.
      request.setDestinationInExternalFilesDir(context, null, fileName);
      request.setAllowedOverRoaming(false);
      request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
      request.setTitle(title);
      downloadId = downloadManager.enqueue(request);
      // Keeps an already registered receiver filtering on the new id.
      receiver.downloadId = downloadId;
      updateState();
    } catch (FileNotFoundException e) {
      // The previously tracked id is dropped, and later updates fall back to checking whether the
      // file exists.
      downloadId = -1;
    }
    return downloadId;
  }

  /**
   * Sets whether we should monitor download events. If switched to true, state will be updated whenever a new
   * download event from the ReceiverDownload DownloadManager is received
   * 
   * @param isMonitoring {@code false} means state will not be updated on download manager events.
   */
  public void setMonitoring(boolean isMonitoring) {
    // The guard pairs each registerReceiver with exactly one unregisterReceiver. Unregistering a
    // receiver that is not registered throws.
    if (this.monitoring != isMonitoring) {
      this.monitoring = isMonitoring;
      // Syncs the id before registering, since downloadId may have been set in the constructor.
      receiver.downloadId = downloadId;
      if (isMonitoring) {
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        receiver.listener = this;
      } else {
        // Cleared before unregistering, so nothing is forwarded while unregistering.
        receiver.listener = null;
        context.unregisterReceiver(receiver);
      }
    }
  }

  @Override
  public void onDownloadComplete(long downloadId, boolean completedSuccess) {
    if (downloadId == this.downloadId) {
      if (!completedSuccess && listener != null) {
        listener.onDownloadFailed();
      }
      updateState();
    }
  }

  /**
   * Updates the state with the DownloadStateListener
   */
  public void updateState() {
    if (listener != null) {
      int status = DownloadUtils.getDownloadStatus(context, downloadId);
      DownloadState downloadState;
      // Without a tracked download, availability depends only on the file, so an earlier download
      // still shows as AVAILABLE.
      if (downloadId != -1) {
        switch (status) {
          case DownloadManager.STATUS_PENDING:
          case DownloadManager.STATUS_PAUSED:
          case DownloadManager.STATUS_RUNNING:
            downloadState = DownloadState.IN_PROGRESS;
            break;
          case DownloadManager.STATUS_SUCCESSFUL:
            // Success with a missing file (for example, deleted afterwards) reports UNAVAILABLE.
            if (DownloadUtils.mapFileExists(context, url)) {
              downloadState = DownloadState.AVAILABLE;
            } else {
              downloadState = DownloadState.UNAVAILABLE;
            }
            break;
          default:
            // Covers STATUS_FAILED and -1 when no row was found.
            downloadState = DownloadState.UNAVAILABLE;
            break;
        }
      } else {
        if (DownloadUtils.mapFileExists(context, url)) {
          downloadState = DownloadState.AVAILABLE;
        } else {
          downloadState = DownloadState.UNAVAILABLE;
        }
      }
      listener.onStateChanged(downloadState);
    }
  }
}
