/*
 * Extracts the file name, the extension and an embedded MD5 from a download URL with plain string
 * and regex work.
 */
package com.qihoo.appstore.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {
  private static final Pattern MD5 = Pattern.compile("[0-9a-fA-F]{32}");

  /** last path segment, without query or fragment */
  public static String getFileName(String url) {
    String path = url.split("[?#]")[0];
    return path.substring(path.lastIndexOf('/') + 1);
  }

  /** ".ext" of the file name, or "" */
  public static String getExtension(String url) {
    String name = getFileName(url);
    int dot = name.lastIndexOf('.');
    // A name without a dot gives "", and "a.tar.gz" gives ".gz".
    return dot >= 0 ? name.substring(dot) : "";
  }

  /** the 32-hex md5 a file URL carries (in its name or query), or "" */
  public static String getMd5FromUrl(String url) {
    // find takes the first run of 32 hex characters anywhere in the URL, even inside a longer hex
    // run.
    Matcher m = MD5.matcher(url);
    return m.find() ? m.group() : "";
  }
}
