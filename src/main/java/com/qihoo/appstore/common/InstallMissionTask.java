/*
 * Background step that InstallManager.install queues on its worker thread. A file ending in .patch
 * or .patch2 goes to InstallManager.mergeApk, which posts the next step itself. Any other file is
 * checked here and, only when it passes, handed to the main thread through
 * InstallMissionTaskRunnable.
 */
package com.qihoo.appstore.common;

import android.content.Context;

import com.qihoo.appstore.common.download.DownloadFileChecker;
import com.qihoo.appstore.common.task.DownloadInfo;
import com.qihoo.appstore.common.util.Logger;

class InstallMissionTask implements Runnable {
  final InstallManager installManager;
  Context context;
  DownloadInfo task;

  public InstallMissionTask(InstallManager installMgr, Context context, DownloadInfo info) {
    this.installManager = installMgr;
    this.context = context;
    this.task = info;
    Logger.log("DiffUpdate", "InstallMissionRunable() " + this.hashCode());
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    } else if (this.task == null) {
      return false;
    } else {
      DownloadInfo other = (DownloadInfo) obj;
      return other != null
          && this.task.title.equals(other.title);
    }
  }


  @Override
  public void run() {
    boolean verified = false;

    if (this.task.hasFilePath() && (this.task.filePath.endsWith(".patch") || this.task.filePath.endsWith(".patch2"))) {
      this.installManager.mergeApk(this.context, this.task);
    } else {
      verified = DownloadFileChecker.getInstance().check(this.task);
      // A full file that fails the check stops here: nothing is posted, so neither an install nor
      // a retry follows.
      if (verified) {
        this.installManager.mainHandler.post(new InstallMissionTaskRunnable(this));
      }
    }

  }

}
