/*
 * Delivers a progress update for one task to every non-null DownloadManager observer, on the main
 * thread where DownloadDelegate posts it. The task is passed on as a DownloadInfo, which holds for
 * tasks queued by addTask.
 */
package com.qihoo.appstore.common.download;

import com.qihoo.appstore.common.task.DownloadInfo;
import com.qihoo.appstore.common.util.downloader.BaseDownloadInfo;

class ProgressNotifyRunnable implements Runnable {
    final BaseDownloadInfo task;
    final DownloadDelegate delegate;

    ProgressNotifyRunnable(DownloadDelegate delegate, BaseDownloadInfo task) {
        this.delegate = delegate;
        this.task = task;
    }

    @Override
    public void run() {
        DownloadManager manager = DownloadManager.getInstance();
        for (DownloadObserver listener : manager.listeners) {
            if (listener == null) {
                continue;
            }
            listener.onProgressChanged((DownloadInfo) this.task);
        }
    }
}
