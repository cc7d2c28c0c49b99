/*
 * Retries a failed patch install as a fresh download. InstallManager.mergeApk posts it to the main
 * handler, where it resets the task and queues it again, because DownloadManager.addTask asserts
 * that it runs on the main thread.
 */
package com.qihoo.appstore.common;

import com.qihoo.appstore.common.download.DownloadManager;
import com.qihoo.appstore.common.task.DownloadInfo;
import com.qihoo.appstore.common.util.Logger;

class DownloadMissionRunnable implements Runnable {
  final InstallManager  installManager;
  final DownloadInfo task;

  DownloadMissionRunnable(InstallManager manager, DownloadInfo info) {
    this.installManager = manager;
    this.task = info;
  }

  @Override
  public void run() {
    Logger.log("DiffUpdate", "InstallMissionRunable() download 1");
    this.task.reset();
    DownloadManager.getInstance().addTask(task);
  }
}
