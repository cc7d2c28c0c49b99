/*
 * Computes MD5 digests as 32-character lower-case hex for byte arrays, strings, files and
 * installed packages, and compares a file with an expected digest. Errors give null instead of an
 * exception, and checkFile treats that null as a mismatch.
 */
package com.qihoo.appstore.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class Md5Utils {

  private static String hex(byte[] digest) {
    // Signum 1 reads the digest as unsigned, and %032x keeps leading zeros, so a digest starting
    // with byte 0x0f prints as "0f…" instead of "f…".
    return String.format("%032x", new BigInteger(1, digest));
  }

  public static String bytesToMd5(byte[] bytes) {
    try {
      return hex(MessageDigest.getInstance("MD5").digest(bytes));
    } catch (Exception e) {
      return null;
    }
  }

  public static String stringToMd5(String text) {
    // UTF-8 encoding keeps string digests the same whatever the platform's default charset.
    return bytesToMd5(text.getBytes(Charset.forName("UTF-8")));
  }

  public static String md5OfString(String text) {
    return stringToMd5(text);
  }

  public static String fileToMd5(String path) {
    try (InputStream in = new FileInputStream(path)) {
      MessageDigest md = MessageDigest.getInstance("MD5");
      byte[] buf = new byte[8192];
      int n;
      // The file is hashed in 8 KB blocks, so a large APK is never loaded into memory whole.
      while ((n = in.read(buf)) != -1) {
        md.update(buf, 0, n);
      }
      return hex(md.digest());
    } catch (Exception e) {
      return null;
    }
  }

  public static boolean checkFile(File file, String md5) {
    // equalsIgnoreCase lets an upper-case expected value match the lower-case hex.
    return md5 != null && md5.equalsIgnoreCase(fileToMd5(file.getPath()));
  }

  /** md5 of the installed APK of pkg */
  public static String getPackageMd5(Context context, String pkg) {
    PackageInfo pi = ApkUtils.getInstalledInfo(context, pkg);
    // sourceDir is the path of the installed base APK; a package that is not installed gives null.
    return pi == null ? null : fileToMd5(pi.applicationInfo.sourceDir);
  }
}
