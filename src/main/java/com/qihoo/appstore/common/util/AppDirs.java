/*
 * Resolves the parent of getFilesDir, for a given context or for the context AppContext holds when
 * none is passed.
 */
package com.qihoo.appstore.common.util;

import android.content.Context;

public class AppDirs {

  public static String getBaseDir() {
    return getBaseDir(AppContext.getContext());
  }

  /** the app's private data folder (holds files/ and cache/) */
  public static String getBaseDir(Context context) {
    return context.getFilesDir().getParent();
  }
}
