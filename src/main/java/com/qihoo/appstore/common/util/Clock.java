/*
 * Reports thread ids, so a caller can compare the current thread with the main looper's thread.
 */
package com.qihoo.appstore.common.util;

import android.os.Looper;

public class Clock {

  public static long currentThreadId() {
    return Thread.currentThread().getId();
  }

  public static long mainThreadId() {
    return Looper.getMainLooper().getThread().getId();
  }
}
