// Stand-in for the native patch library (libpatch) behind com.qihoo360.mobilesafe.util.PatchUtil:
// it hands the patching to jbsdiff (io.sigpipe:jbsdiff, bsdiff format).
// Old format: a plain bsdiff patch (jbsdiff Diff output). New format: the 8 bytes "BSPATCH2"
// followed by a plain bsdiff patch.
package com.qihoo360.mobilesafe.util;

import io.sigpipe.jbsdiff.InvalidHeaderException;
import io.sigpipe.jbsdiff.Patch;
import org.apache.commons.compress.compressors.CompressorException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

public class PatchUtil {
  private static final byte[] NEW_MAGIC = "BSPATCH2".getBytes(Charset.forName("US-ASCII"));

  /** error codes: 0 ok, 1 a file could not be read or written, 2 not a valid patch */
  private static final int OK = 0, IO_ERROR = 1, BAD_PATCH = 2;

  private static byte[] read(String path) throws IOException {
    File file = new File(path);
    byte[] data = new byte[(int) file.length()];
    try (InputStream in = new FileInputStream(file)) {
      int off = 0, n;
      while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
        off += n;
      }
    }
    return data;
  }

  /** patch type: 1 new format, 0 old format */
  public static int a(String patchPath) {
    byte[] head = new byte[NEW_MAGIC.length];
    try (InputStream in = new FileInputStream(patchPath)) {
      return in.read(head) == head.length && Arrays.equals(head, NEW_MAGIC) ? 1 : 0;
    } catch (IOException e) {
      return 0;
    }
  }

  /** writes newPath from oldPath and a plain bsdiff patch; no output is left behind on failure */
  private static int patch(String oldPath, String newPath, byte[] patch) {
    int error = OK;
    try (OutputStream out = new FileOutputStream(newPath)) {
      Patch.patch(read(oldPath), patch, out);
    } catch (IOException e) {
      error = IO_ERROR;
    } catch (InvalidHeaderException | RuntimeException | CompressorException e) {
      error = BAD_PATCH;
    }
    if (error != OK) {
      new File(newPath).delete();
    }
    return error;
  }

  /** old format: writes newPath from oldPath and the patch; returns the error code */
  public static int b(String oldPath, String newPath, String patchPath) {
    try {
      return patch(oldPath, newPath, read(patchPath));
    } catch (IOException e) {
      return IO_ERROR;
    }
  }

  /** new format: {error code, old size, patch size, new size, start ms, end ms} */
  public static long[] a(String oldPath, String newPath, String patchPath) {
    long start = System.currentTimeMillis();
    int error;
    try {
      byte[] patch = read(patchPath);
      error = patch(oldPath, newPath, Arrays.copyOfRange(patch, NEW_MAGIC.length, patch.length));
    } catch (IOException e) {
      error = IO_ERROR;
    }
    return new long[] { error, new File(oldPath).length(), new File(patchPath).length(),
        new File(newPath).length(), start, System.currentTimeMillis() };
  }

  public static boolean a(int type, int errorCode) {
    return errorCode == OK;
  }
}
