/*
 * Runs one download on the calling thread. It first asks the listener whether the file is already
 * complete. Otherwise it opens the URL and streams the body into filePath while updating info.
 * Every path that gets past the first check ends with exactly one onFinishDownload. The
 * downloadedSize the listener sets decides whether a Range request is sent; a 206 reply appends to
 * the file, and a 200 reply rewrites it from the start.
 */
package com.qihoo.appstore.common.util.downloader;

import android.content.Context;

import com.qihoo.appstore.common.util.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads info.url into info.filePath, resuming from info.downloadedSize with a Range request. */
public class DownloadRunnable implements Runnable {
  private final BaseDownloadInfo info;
  private final DownloadListener listener;

  public DownloadRunnable(Context context, BaseDownloadInfo info, DownloadListener listener) {
    this.info = info;
    this.listener = listener;
  }

  @Override
  public void run() {
    // A complete file skips the network and is reported as a success at once.
    if (listener.isAlreadyDownloaded(info)) {
      listener.onFinishDownload(info, true);
      return;
    }
    boolean finished = false;
    HttpURLConnection conn = null;
    try {
      conn = (HttpURLConnection) new URL(info.url).openConnection();
      if (info.downloadedSize > 0) {
        // Asks for the bytes from the current offset onward, for example "bytes=1024-" after 1024
        // bytes.
        conn.setRequestProperty("Range", "bytes=" + info.downloadedSize + "-");
      }
      info.statusCode = conn.getResponseCode();
      if (info.statusCode == HttpURLConnection.HTTP_OK || info.statusCode == HttpURLConnection.HTTP_PARTIAL) {
        boolean append = info.statusCode == HttpURLConnection.HTTP_PARTIAL;
        if (!append) {
          // A 200 reply means the server sent the whole file, so the count restarts and the file
          // is overwritten.
          info.downloadedSize = 0;
        }
        if (info.fileSize <= 0 && conn.getContentLength() >= 0) {
          // On a resumed 206, Content-Length covers only the remainder, so the total is offset
          // plus that: 1024 + 3072 = 4096.
          info.fileSize = info.downloadedSize + conn.getContentLength();
        }
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(info.filePath, append)) {
          byte[] buf = new byte[8192];
          long lastNotify = 0;
          int n;
          while (!Thread.currentThread().isInterrupted() && (n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            info.downloadedSize += n;
            // Progress is reported at most every 500 ms; the first chunk always triggers a report
            // because lastNotify starts at 0.
            if (System.currentTimeMillis() - lastNotify >= 500) {
              lastNotify = System.currentTimeMillis();
              listener.onProgressChanged(info);
            }
          }
          // An interrupt stops the loop and marks failure. With no known size, any full read
          // counts as finished; otherwise the byte count must equal fileSize exactly.
          finished = !Thread.currentThread().isInterrupted() && (info.fileSize <= 0 || info.downloadedSize == info.fileSize);
        }
        // This last progress call reports the final count, which the throttle may have skipped.
        listener.onProgressChanged(info);
      }
    } catch (IOException e) {
      Logger.error("DownloadRunnable", "download failed " + info.url, e);
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
    }
    // Also reached after an IOException or a status other than 200 or 206, with finished false, so
    // the listener always learns the outcome.
    listener.onFinishDownload(info, finished);
  }
}
