/*
 * Assertions that act only when Logger.isDebug() is true. A failed check then logs an error with a
 * stack trace and throws a RuntimeException; otherwise the call returns and execution continues
 * past the failure.
 */
package com.qihoo.appstore.common.util;

/**
 * 安全检查接口
 */
public class SafeCheck {

  /**
   * 检查是否工作在指定的线程，否则，中断
   *
   * @param threadId
   */
  public static void assertOnThread(long threadId, String tag) {
    // Compares Clock's current thread id with the expected one; assertOnMainThread passes
    // Clock.mainThreadId().
    if (Logger.isDebug() && Clock.currentThreadId()
        != threadId) {
      Logger
          .error("appstore error", "safeCheckThread ",
              new RuntimeException());
      throw new RuntimeException("com.qihoo.appstore assert " + tag);
    }
  }

  /**
   * 检查是否工作在主线程
   */
  public static void assertOnMainThread(String tag) {
    assertOnThread(Clock.mainThreadId(), tag);
  }

  /**
   * 检查是否值为true，
   *
   * @param value
   */
  public static void assertTrue(boolean value) {
    if (!value && Logger.isDebug()) {
      Logger
          .error("appstore error", "safeCheck ",
              new RuntimeException());
      throw new RuntimeException("com.qihoo.appstore assert ");
    }
  }

  /**
   * Same as assertTrue but appends message to the exception text; installImpl, for example, passes
   * the APK path.
   */
  public static void assertTrueWithMessage(boolean value, String message) {
    if (!value && Logger.isDebug()) {
      Logger
              .error("appstore error", "safeCheck ",
                      new RuntimeException());
      throw new RuntimeException("com.qihoo.appstore assert  " + message);
    }
  }
}
