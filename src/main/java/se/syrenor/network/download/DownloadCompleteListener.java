package se.syrenor.network.download;

/**
 * A simple listener that forwards download complete events.
 */
public interface DownloadCompleteListener {

  /**
   * Designates that the download with the supplied id completed
   * 
   * @param downloadId the id of the completed download
   * @param success {@code true} iff the download completed successfully
   */
  void onDownloadComplete(long downloadId, boolean success);
}
