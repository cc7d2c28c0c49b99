/*
 * Wraps HttpURLConnection for text GET requests; each instance decides whether redirects are
 * followed.
 */
package com.qihoo.appstore.common.util.net;

import com.qihoo.appstore.common.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {
  private final boolean followRedirects;

  public HttpClient(boolean followRedirects) {
    this.followRedirects = followRedirects;
  }

  /** GET url: the body of a 200 response, else null */
  public String get(String url) {
    HttpURLConnection conn = null;
    try {
      conn = (HttpURLConnection) new URL(url).openConnection();
      // When redirects are not followed, a redirect returns a 3xx status and so yields null.
      conn.setInstanceFollowRedirects(followRedirects);
      // Both timeouts are 15 seconds. A timeout throws SocketTimeoutException, which is an
      // IOException, so it also ends in null.
      conn.setConnectTimeout(15000);
      conn.setReadTimeout(15000);
      if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
        return null;
      }
      InputStream in = conn.getInputStream();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      FileUtils.copy(in, out);
      in.close();
      return out.toString("UTF-8");
    } catch (IOException e) {
      return null;
    } finally {
      if (conn != null) {
        // disconnect runs on every path, including the early return for a status other than 200.
        conn.disconnect();
      }
    }
  }
}
