/*
 * Converts dp to pixels using display metrics cached from the app context on first use.
 */
package com.qihoo.appstore.common.util;

import android.util.DisplayMetrics;

public class DisplayUtils {
  public static DisplayMetrics displayMetrics;

  public static DisplayMetrics getDisplayMetrics() {
    if (displayMetrics == null) {
      displayMetrics = AppContext.getContext().getResources().getDisplayMetrics();
    }
    return displayMetrics;
  }

  public static int dpToPx(float dpValue) {
    final float scale = getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
    // 0.5 = 5.0, so 5.
    return (int) (dpValue * scale + 0.5f);
  }
}
