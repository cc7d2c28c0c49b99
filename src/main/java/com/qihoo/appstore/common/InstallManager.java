/*
 * Entry point of the install pipeline, kept as a single shared instance. install queues an
 * InstallMissionTask on one background worker thread, created on the first call. For a patch, that
 * task calls back into mergeApk on the same worker. mergeApk merges and checks the file, then
 * posts either an install or a fresh download to the main thread through mainHandler.
 */
package com.qihoo.appstore.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.appstore.common.diff.DiffUpdateManager;
import com.qihoo.appstore.common.download.DownloadFileChecker;
import com.qihoo.appstore.common.task.DownloadInfo;
import com.qihoo.appstore.common.util.Logger;
import com.qihoo.appstore.common.util.pkg.PackageHelper;
import com.qihoo.appstore.common.util.thread.WorkerThread;

public class InstallManager {
  private static InstallManager instance = new InstallManager();

  public static InstallManager getInstance() {
    return instance;
  }

  Handler mainHandler = new Handler(Looper.getMainLooper());

  WorkerThread installThread = null;

  public void install(Context context, DownloadInfo task) {
    if (installThread == null) {
      installThread = new WorkerThread("install_thread");
      installThread.start();
    }
    installThread.execute(new InstallMissionTask(this, context, task));
    // PackageHelper is told of the request right after queuing, so this runs before the background
    // task has verified or installed anything.
    if (!TextUtils.isEmpty(task.packageName)) {
      PackageHelper.onInstallRequested(context, task.packageName);
    }
  }

  void mergeApk(Context context, DownloadInfo apkInfo) {
    Logger.log("DiffUpdate", "mergeApk run() begin " + hashCode());
    boolean verified = false;
    if (DiffUpdateManager.getInstance().mergeApk(apkInfo)) {
      Logger.log("DiffUpdate", "mergeApk merge ok ");
      verified = DownloadFileChecker.getInstance().check(apkInfo);
      if (verified) {
        Logger.log("DiffUpdate", "mergeApk check ok 2 ");
      }
    }
    // verified is true only when the merge succeeded and the merged file passed the check;
    // otherwise the task is downloaded again from scratch.
    if (verified) {
      // 先切换到主线程
      mainHandler.post(new InstallMissionRunnable(this, context, apkInfo));
    } else {
      mainHandler.post(new DownloadMissionRunnable(this, apkInfo));
    }
  }


}
