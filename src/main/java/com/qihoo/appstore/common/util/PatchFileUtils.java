/*
 * Names patch libraries as baseName.so directly in the app's data folder and checks that such a
 * file exists and is non-empty.
 */
package com.qihoo.appstore.common.util;

public class PatchFileUtils {

  /** where a downloaded patch library is kept */
  public static String getSoPath(String baseName) {
    return AppDirs.getBaseDir() + "/" + baseName + ".so";
  }

  public static boolean isValid(String soPath) {
    return FileUtils.isValidFile(soPath);
  }
}
