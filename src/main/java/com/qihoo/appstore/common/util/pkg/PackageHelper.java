/*
 * Records an install request for a package by writing one debug log line, and does nothing else.
 */
package com.qihoo.appstore.common.util.pkg;

import android.content.Context;

import com.qihoo.appstore.common.util.Logger;

public class PackageHelper {

  public static void onInstallRequested(Context context, String packageName) {
    Logger.log("PackageHelper", "install requested " + packageName);
  }
}
