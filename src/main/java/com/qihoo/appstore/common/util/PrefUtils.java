/*
 * Reads and writes the update_sdk preferences file through the context AppContext holds.
 */
package com.qihoo.appstore.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

  private static SharedPreferences prefs() {
    return AppContext.getContext().getSharedPreferences("update_sdk", Context.MODE_PRIVATE);
  }

  public static Object getPref(String key, Object defValue) {
    // getAll returns stored values whatever their type, so the stored object comes back as it is,
    // and defValue is used only when the key is absent.
    Object value = prefs().getAll().get(key);
    return value != null ? value : defValue;
  }

  public static void putPref(String key, Boolean value) {
    prefs().edit().putBoolean(key, value).apply();
  }
}
