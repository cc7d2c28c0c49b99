/*
 * Holds one process-wide Context. setContext replaces it, and getContext fills it lazily from
 * AppContextProvider on first use.
 */
package com.qihoo.appstore.common.util;

import android.content.Context;

import com.qihoo.appstore.common.util.app.AppContextProvider;

public class AppContext {

  private static Context context;

  /**
   * The unlocked check skips the lock once the value is set. The recheck under the lock stops two
   * threads from both asking the provider.
   */
  public static Context getContext() {
    if (AppContext.context != null) {
      return AppContext.context;
    }
    synchronized (AppContext.class) {
      if (AppContext.context == null) {
        AppContext.context = AppContextProvider.getContext();
      }
    }
    return context;
  }

  public static void setContext(Context value) {
    synchronized (AppContext.class) {
      context = value;
    }
  }
}
