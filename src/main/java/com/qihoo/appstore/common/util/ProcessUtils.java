/*
 * Checks whether any running process has exactly the given name, using the activity manager from
 * AppContext's context.
 */
package com.qihoo.appstore.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtils {

  public static boolean isProcessRunning(String processName) {
    ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
    // getRunningAppProcesses can return null, which counts as no match; newer Android releases
    // list only the caller's own processes.
    if (processes != null) {
      for (ActivityManager.RunningAppProcessInfo process : processes) {
        if (processName.equals(process.processName)) {
          return true;
        }
      }
    }
    return false;
  }
}
