package se.syrenor.network.download;

/**
 * MapDownloader calls onDownloadFailed before the state update for that download.
 */
public interface DownloadStateListener {

  /**
   * Designates that the state changed
   * 
   * @param state the new state
   */
  void onStateChanged(DownloadState state);

  /**
   * Designates that the download failed
   */
  void onDownloadFailed();
}
