/*
 * Final step of the patch path. InstallManager.mergeApk posts it to the main thread after the
 * merged APK passes its check, and it hands the task, whose filePath now points at the merged APK,
 * to DiffUpdateHelper.install.
 */
package com.qihoo.appstore.common;

import android.content.Context;

import com.qihoo.appstore.common.diff2.DiffUpdateHelper;
import com.qihoo.appstore.common.task.DownloadInfo;
import com.qihoo.appstore.common.util.Logger;

class InstallMissionRunnable implements Runnable {
  final InstallManager installManager;
  final Context context;
  final DownloadInfo task;

  InstallMissionRunnable(InstallManager manager, Context context, DownloadInfo info) {
    this.installManager = manager;
    this.context = context;
    this.task = info;
  }

  @Override
  public void run() {
    Logger.log("DiffUpdate", "InstallMissionRunable() install 2");
    DiffUpdateHelper.install(this.context, this.task);
  }
}
