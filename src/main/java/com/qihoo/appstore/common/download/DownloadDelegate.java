/*
 * Default listener for downloads queued by DownloadManager.addTask. It records a thread id when
 * created. For calls from any other thread, it reposts progress and finish events to the main
 * looper as ProgressNotifyRunnable and FinishNotifyRunnable, which notify the manager's observers.
 * isAlreadyDownloaded decides whether a file on disk is complete, partial or to be discarded.
 */
package com.qihoo.appstore.common.download;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.appstore.common.util.Clock;
import com.qihoo.appstore.common.util.FileUtils;
import com.qihoo.appstore.common.util.Logger;
import com.qihoo.appstore.common.util.downloader.BaseDownloadInfo;
import com.qihoo.appstore.common.util.downloader.DownloadListener;

public class DownloadDelegate implements DownloadListener {
    private String TAG = "CommonDownloadDelegate";
    private final Handler handler;
    private final long mainThreadId;

    public DownloadDelegate() {
        handler = new Handler(Looper.getMainLooper());
        mainThreadId = Clock.mainThreadId();
    }

    public int onProgressChanged(BaseDownloadInfo info) {
        Logger.log(TAG, "CommonDownloadDelegate onProgressChanged" + " " + info.statusCode + " " + info.downloadedSize + " " + info.fileSize + " " + info.url);

        // A call made on the recorded thread is not forwarded at all, so observers hear only about
        // events from other threads.
        if (Thread.currentThread().getId() != mainThreadId) {
            handler.post(new ProgressNotifyRunnable(this, info));
        }
        return 0;
    }

    /**
     * 已下载大小等于总大小时校验文件，通过则视为已下载完成；
     * 小于总大小时记录已下载大小；其余情况删除文件并从头下载
     */
    public boolean isAlreadyDownloaded(BaseDownloadInfo info) {
        long fileSize = FileUtils.getFileSize(info.filePath);
        // Worked cases with info.fileSize 1000. A 1000-byte file that passes the check is
        // complete, and one that fails falls through and is deleted. A 600-byte file sets
        // downloadedSize to 600, a 1200-byte file is deleted, and a size of 0 gives downloadedSize
        // 0.
        if (fileSize > 0) {
            if (fileSize == info.fileSize) {
                if (DownloadFileChecker.getInstance().check(info)) {
                    info.downloadedSize = info.fileSize;
                    return true;
                }
            } else if (fileSize <= info.fileSize) {
                info.downloadedSize = fileSize;
                return false;
            }
            FileUtils.deleteFile(info.filePath);
        }
        info.downloadedSize = 0;
        return false;
    }

    public int onFinishDownload(BaseDownloadInfo info, boolean success) {
        if (Thread.currentThread().getId() != mainThreadId) {
            Logger.log(TAG, "onFinishDownload " + FileUtils.getFileSize(info.filePath));
            handler.post(new FinishNotifyRunnable(this, success, info));
        }
        return 0;
    }
}
