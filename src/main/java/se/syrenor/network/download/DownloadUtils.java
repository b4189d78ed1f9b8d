package se.syrenor.network.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

public final class DownloadUtils {

  /**
   * Gets the (potential) file where map data will be downloaded to/stored in.
   * 
   * @param context the calling context
   * @param url the url to file
   * @return the file where map data will be found
   */
  public static File getMapFile(Context context, String url) {
    // Must resolve to the same file that MapDownloader.startDownload asks DownloadManager to
    // write: the URL's last path segment inside the app's external files directory.
    File downloadsDirectory = context.getExternalFilesDir(null);
    String fileName = Uri.parse(url).getLastPathSegment();
    File file = new File(downloadsDirectory, File.separator + fileName);
    return file;
  }

  /**
   * Checks if the map file exists
   * @param context context the context
   * @param url the url to find map for
   * @return {@code true} iff the map exists
   */
  public static boolean mapFileExists(Context context, String url) {
    return getMapFile(context, url).exists();
  }

  /**
   * Gives the download status for the provided downloadId.
   * 
   * @param context a context to use to gain access to system services
   * @param downloadId the id of the download from the {@link DownloadManager}
   * @return a DownloadManager.STATUS_ constant representing the status of the download, -1 if cursor didn't
   * move to first row.
   */
  public static int getDownloadStatus(Context context, long downloadId) {
    // Stays -1 when no row matches the id, for example an id of -1 or a download that
    // DownloadManager no longer knows.
    int status = -1;
    DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
    DownloadManager.Query query = new DownloadManager.Query();
    query
        .setFilterById(downloadId);
    Cursor cursor = downloadManager
        .query(query);
    if (cursor.moveToFirst()) {
      status = cursor
          .getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
    }
    cursor.close();
    return status;
  }
}
