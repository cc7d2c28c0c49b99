/*
 * Delivers a download's finish to every non-null observer registered with DownloadManager, on the
 * main thread where DownloadDelegate posts it. A successful finish first sets statusCode to HTTP
 * 200 so observers see it as completed; a failed one leaves statusCode unchanged.
 */
package com.qihoo.appstore.common.download;

import com.qihoo.appstore.common.task.DownloadInfo;
import com.qihoo.appstore.common.util.downloader.BaseDownloadInfo;

import java.net.HttpURLConnection;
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
            task.statusCode = HttpURLConnection.HTTP_OK;
        }

        DownloadManager manager = DownloadManager.getInstance();
        Iterator<DownloadObserver> iterator = manager.listeners.iterator();

        while (iterator.hasNext()) {
            DownloadObserver listener = iterator.next();
            if (listener == null) {
                continue;
            }
            // The cast holds for tasks queued by addTask, which are DownloadInfo objects.
            listener.onDownloadChanged((DownloadInfo) task, success);
        }
    }
}
