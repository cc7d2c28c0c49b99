/*
 * Mutable state of one download, shared between DownloadRunnable and its listener: source, target,
 * sizes, digest, signature and response status.
 */
package com.qihoo.appstore.common.util.downloader;

public class BaseDownloadInfo {
  public String url;
  public String filePath;
  /** expected size; downloadedSize is what filePath holds */
  public long fileSize;
  public long downloadedSize;
  public String md5;
  public String signature;
  /** HTTP status of the download; 200 once finished */
  public int statusCode;
}
