/*
 * Shared download registry. addTask records a DownloadInfo in tasks by title, submits a
 * DownloadRunnable with a DownloadDelegate to the executor and keeps its future for cancelTask.
 * createDownload submits a one-off download with the caller's listener and does not track it.
 * addTask, addListener and cancelTask assert the main thread, which is also where the notify
 * runnables read listeners.
 */
package com.qihoo.appstore.common.download;

import android.text.TextUtils;

import com.qihoo.appstore.common.task.DownloadInfo;
import com.qihoo.appstore.common.util.AppContext;
import com.qihoo.appstore.common.util.Logger;
import com.qihoo.appstore.common.util.Md5Utils;
import com.qihoo.appstore.common.util.SafeCheck;
import com.qihoo.appstore.common.util.downloader.DownloadListener;
import com.qihoo.appstore.common.util.downloader.DownloadRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {
    public static DownloadManager instance = new DownloadManager();
    TaskExecutor executor = new TaskExecutor();

    public List<DownloadObserver> listeners = new ArrayList<>();
    public Map<String, DownloadInfo> tasks = new HashMap<>();

    public DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return instance;
    }

    public DownloadInfo getTask(String title) {
        if (!TextUtils.isEmpty(title)) {
            return tasks.get(title);
        }
        return null;
    }

    public DownloadInfo createDownload(String url, String filePath, DownloadListener listener) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.url = url;
        // The title is the MD5 of the URL, so the same URL always gives the same title and the
        // same default file name.
        downloadInfo.title = Md5Utils.md5OfString(url);
        downloadInfo.filePath = filePath;
        if (TextUtils.isEmpty(downloadInfo.filePath)) {
            downloadInfo.filePath = DownloadPathProvider.getInstance().getDownloadPath(downloadInfo, false, false);
        }
        this.executor.getService().submit(new DownloadRunnable(AppContext.getContext(), downloadInfo, listener));
        return downloadInfo;
    }

    public void addTask(DownloadInfo task) {
        SafeCheck.assertOnMainThread("");

        SafeCheck.assertTrue(!TextUtils.isEmpty(task.url));
        // An existing task with the same title is replaced in the map.
        this.tasks.put(task.title, task);
        task.status = 1;
        if (TextUtils.isEmpty(task.filePath)) {
            task.filePath = DownloadPathProvider.getInstance().getDownloadPath(task, false, false);
        }

        // If no path could be chosen, the task stays in the map with status 1 but is never
        // submitted and has no future.
        if (TextUtils.isEmpty(task.filePath)) {
            Logger.check(false);
        } else {
            task.future = this.executor.getService().submit(new DownloadRunnable(AppContext.getContext(), task, new DownloadDelegate()));
        }
    }

    public void addListener(DownloadObserver listener) {
        SafeCheck.assertOnMainThread("");

        this.listeners.add(listener);
    }

    public void cancelTask(DownloadInfo task) {
        SafeCheck.assertOnMainThread("");
        if (task != null) {
            if (task.future != null) {
                // Only a submitted task, one with a future, is marked with status 3; cancel(true)
                // lets the running download be interrupted.
                task.status = 3;
                task.future.cancel(true);
            }
        }
    }

}
