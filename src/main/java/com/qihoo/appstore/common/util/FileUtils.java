/*
 * Path-based file helpers: existence and size checks, free-space and MD5 checks, recursive delete,
 * unique naming, permission changes, stream copying and UTF-8 text read and write. Failures come
 * back as false or null instead of being thrown; only copy passes its IOException on to the
 * caller.
 */
package com.qihoo.appstore.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

  public static boolean exists(String path) {
    return new File(path).exists();
  }

  public static boolean isValidFile(String path) {
    File file = new File(path);
    // A directory or an empty file is not valid; a missing file has length 0 and fails too.
    return file.isFile() && file.length() > 0;
  }

  public static long getFileSize(String path) {
    return new File(path).length();
  }

  public static boolean hasSpace(String dir, long size) {
    // getUsableSpace returns 0 for a path that names no partition, so a missing dir passes only
    // when size is 0 or less.
    return new File(dir).getUsableSpace() >= size;
  }

  public static boolean isMd5Match(String path, String md5) {
    // A null path is rejected here, and a null md5 is rejected inside checkFile.
    return path != null && Md5Utils.checkFile(new File(path), md5);
  }

  public static boolean deleteFile(String path) {
    return deleteFile(new File(path));
  }

  public static boolean deleteFile(File file) {
    return file.delete();
  }

  public static void deleteDir(String path) {
    File dir = new File(path);
    // listFiles returns null for a plain file or an unreadable folder, and then only the path
    // itself is deleted.
    File[] children = dir.listFiles();
    if (children != null) {
      for (File child : children) {
        if (child.isDirectory()) {
          // Children are emptied before their folder is deleted, because File.delete fails on a
          // non-empty directory.
          deleteDir(child.getAbsolutePath());
        } else {
          child.delete();
        }
      }
    }
    dir.delete();
  }

  /** file name without folder and extension */
  public static String getBaseName(String path) {
    String name = new File(path).getName();
    int dot = name.lastIndexOf('.');
    // dot > 0 keeps a name that starts with a dot whole: ".profile" stays ".profile", while
    // "a.tar.gz" becomes "a.tar".
    return dot > 0 ? name.substring(0, dot) : name;
  }

  /** prefix + ext, or prefix_N + ext when that exists */
  public static String uniqueFilePath(String prefix, String ext) {
    String path = prefix + ext;
    // Counts up from 1 until a free name is found. With app.apk and app_1.apk present, prefix
    // "app" and ext ".apk" give app_2.apk.
    for (int i = 1; new File(path).exists(); i++) {
      path = prefix + "_" + i + ext;
    }
    return path;
  }

  /** mode in octal, e.g. "755": read and execute for the owner, or everybody when others have them */
  public static boolean chmod(File file, String mode) {
    // The mode is parsed as octal, so "755" becomes 493, and a string that is not octal throws
    // NumberFormatException.
    int m = Integer.parseInt(mode, 8);
    // ownerOnly is true unless the others read bit 04 is set; for 755 that bit is set, so read
    // access goes to everyone.
    boolean ok = file.setReadable(true, (m & 04) == 0);
    // setExecutable is called before the && check, so it always runs, and the method returns true
    // only if both calls succeeded.
    return file.setExecutable((m & 0100) != 0, (m & 01) == 0) && ok;
  }

  public static boolean setPermission(File file, String mode) {
    return chmod(file, mode);
  }

  public static void copy(InputStream in, OutputStream out) throws IOException {
    byte[] buf = new byte[8192];
    int n;
    while ((n = in.read(buf)) != -1) {
      out.write(buf, 0, n);
    }
  }

  public static boolean copyFile(File from, File to) {
    // Parent folders are created first, so a copy into a new folder can open its output.
    to.getParentFile().mkdirs();
    // try-with-resources closes both streams even when the copy stops part way, which can leave a
    // partial target file.
    try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
      copy(in, out);
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  public static String readText(File file) {
    try (InputStream in = new FileInputStream(file)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      copy(in, out);
      // The bytes are decoded only after the whole file is read, so a multi-byte character split
      // across buffers is not broken.
      return out.toString("UTF-8");
    } catch (IOException e) {
      return null;
    }
  }

  public static boolean writeText(File file, String text) {
    // FileOutputStream truncates an existing file, so the text replaces all the old content.
    try (OutputStream out = new FileOutputStream(file)) {
      out.write(text.getBytes("UTF-8"));
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}
