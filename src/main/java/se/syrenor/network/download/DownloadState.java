/*
 * States of a map download, passed to DownloadStateListener.onStateChanged.
 */
package se.syrenor.network.download;

public enum DownloadState {
  AVAILABLE,
  UNAVAILABLE,
  IN_PROGRESS,
  FAILURE
}
