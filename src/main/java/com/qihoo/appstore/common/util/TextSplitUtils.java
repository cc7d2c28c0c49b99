/*
 * Splits on any one separator character; trailing empty items are dropped, so "a,b;" gives [a, b].
 */
package com.qihoo.appstore.common.util;

import android.text.TextUtils;

public class TextSplitUtils {

  /** items separated by , ; or | */
  public static String[] split(String items) {
    return TextUtils.isEmpty(items) ? null : items.split("[,;|]");
  }
}
