/*
 * Runs posted Runnables one after another on its own looper thread, creating the Handler lazily on
 * the first execute call.
 */
package com.qihoo.appstore.common.util.thread;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkerThread extends HandlerThread {
  private Handler handler;

  public WorkerThread(String name) {
    super(name);
  }

  /** runs r on this thread, in order; call after start() */
  public synchronized void execute(Runnable r) {
    if (handler == null) {
      handler = new Handler(getLooper());
    }
    handler.post(r);
  }
}
