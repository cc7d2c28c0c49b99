package com.qihoo.appstore.common.download;

import com.qihoo.appstore.common.task.DownloadInfo;
import com.qihoo.appstore.common.util.downloader.BaseDownloadInfo;

import java.util.Iterator;

class FinishNotifyRunnable implements Runnable {
    final boolean success;
    final BaseDownloadInfo task;
    final DownloadDelegate delegate;

    FinishNotifyRunnable(DownloadDelegate delegate, boolean success, BaseDownloadInfo task) {
        this.delegate = delegate;
        this.success = success;
        this.task = task;
    }

    @Override
    public void run() {
        if (success) {
            task.statusCode = 200;
        }

        DownloadManager manager = DownloadManager.getInstance();
        Iterator iterator = manager.listeners.iterator();

        while (iterator.hasNext()) {
            DownloadObserver listener = (DownloadObserver) iterator.next();
            if (listener == null) {
                continue;
            }
            listener.onDownloadChanged((DownloadInfo) task, success);
        }
    }
}
