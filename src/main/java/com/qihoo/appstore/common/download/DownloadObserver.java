/*
 * Listener interface with one callback for progress updates and one for a change of download
 * state, which carries a success flag.
 */
package com.qihoo.appstore.common.download;

import com.qihoo.appstore.common.task.DownloadInfo;

/** DownloadManager's listeners, told on the main thread. */
public interface DownloadObserver {
    void onProgressChanged(DownloadInfo downloadInfo);

    void onDownloadChanged(DownloadInfo downloadInfo, boolean success);
}
