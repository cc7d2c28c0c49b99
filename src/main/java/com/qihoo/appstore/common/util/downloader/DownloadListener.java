/*
 * DownloadRunnable calls these on its own thread: isAlreadyDownloaded first, then
 * onProgressChanged zero or more times, then onFinishDownload once.
 */
package com.qihoo.appstore.common.util.downloader;

public interface DownloadListener {
  int onProgressChanged(BaseDownloadInfo info);

  /** true when filePath already holds the whole file; otherwise sets downloadedSize to resume from */
  boolean isAlreadyDownloaded(BaseDownloadInfo info);

  int onFinishDownload(BaseDownloadInfo info, boolean success);
}
