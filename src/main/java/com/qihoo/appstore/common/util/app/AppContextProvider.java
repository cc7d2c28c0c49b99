/*
 * Gets the current Application by reflection on ActivityThread.currentApplication, and returns
 * null when that call is unavailable or fails.
 */
package com.qihoo.appstore.common.util.app;

import android.content.Context;

public class AppContextProvider {

  /** the running Application, for when AppContext was never set */
  public static Context getContext() {
    try {
      return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    } catch (Exception e) {
      return null;
    }
  }
}
