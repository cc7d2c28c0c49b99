/*
 * Logging helpers. log, d and debug all write at debug level, error logs a throwable, and check
 * logs a stack trace when a condition is false. isDebug returns a constant that is false.
 */
package com.qihoo.appstore.common.util;

import android.util.Log;

public class Logger {
  private static final boolean DEBUG = false;

  public static boolean isDebug() {
    return DEBUG;
  }

  public static void log(String tag, String msg) {
    Log.d(tag, msg);
  }

  public static void d(String tag, String msg) {
    Log.d(tag, msg);
  }

  public static void debug(String tag, String msg) {
    Log.d(tag, msg);
  }

  public static void error(String tag, String msg, Throwable t) {
    Log.e(tag, msg, t);
  }

  public static void check(boolean value) {
    check(value, "check failed");
  }

  public static void check(boolean value, String msg) {
    if (!value) {
      // A new Throwable records the caller's stack without being thrown, so a failed check never
      // stops execution.
      Log.e("Logger", msg, new Throwable());
    }
  }
}
