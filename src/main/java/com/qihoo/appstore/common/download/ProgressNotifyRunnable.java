package com.qihoo.appstore.common.download;

import com.qihoo.appstore.common.task.DownloadInfo;
import com.qihoo.appstore.common.util.downloader.BaseDownloadInfo;

import java.util.List;

class ProgressNotifyRunnable implements Runnable {
    final BaseDownloadInfo task;
    final DownloadDelegate delegate;

    ProgressNotifyRunnable(DownloadDelegate dd, BaseDownloadInfo task) {
        this.delegate = dd;
        this.task = task;
    }

    @Override
    public void run() {
        DownloadManager manager = DownloadManager.getInstance();
        for (DownloadObserver listener : (List<DownloadObserver>) manager.listeners) {
            if (listener == null) {
                continue;
            }
            listener.onProgressChanged((DownloadInfo) this.task);
        }
    }
}
