/*
 * Main-thread install for a full, non-patch file that passed its check in InstallMissionTask,
 * taking the context and task from that mission.
 */
package com.qihoo.appstore.common;

import com.qihoo.appstore.common.diff2.DiffUpdateHelper;
import com.qihoo.appstore.common.util.Logger;

class InstallMissionTaskRunnable implements Runnable {
  final InstallMissionTask  missionTask;

  InstallMissionTaskRunnable(InstallMissionTask task) {
    this.missionTask = task;
  }

  @Override
  public void run() {
    Logger.log("DiffUpdate", "InstallMissionRunable() install 3");
    DiffUpdateHelper.install(this.missionTask.context, this.missionTask.task);
  }
}
