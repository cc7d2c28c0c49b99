/*
 * Listener for the .so downloads started by DiffUpdateManager.downloadSo; it holds the expected
 * MD5 and whether the file is the old or the new one.
 */
package com.qihoo.appstore.common.diff;

import com.qihoo.appstore.common.util.FileUtils;
import com.qihoo.appstore.common.util.Md5Utils;
import com.qihoo.appstore.common.util.PatchFileUtils;
import com.qihoo.appstore.common.util.downloader.BaseDownloadInfo;
import com.qihoo.appstore.common.util.downloader.DownloadListener;

import java.io.File;

class MergeDownloadListener implements DownloadListener {
    final DiffUpdateManager manager;
    final String md5;
    final boolean isOldSo;

    MergeDownloadListener(DiffUpdateManager manager, String md5, boolean isOldSo) {
        this.manager = manager;
        this.md5 = md5;
        this.isOldSo = isOldSo;
    }

    @Override
    public int onProgressChanged(BaseDownloadInfo info) {
        return 0;
    }

    @Override
    public boolean isAlreadyDownloaded(BaseDownloadInfo task) {
        return false;
    }

    @Override
    public int onFinishDownload(BaseDownloadInfo task, boolean success) {
        // The success flag is ignored; only an MD5 match of the downloaded file counts. A match
        // copies the file to the .so path for its base name, deletes the download and posts
        // MergeCompleteRunnable, while a mismatch records nothing.
        if (Md5Utils.checkFile(new File(task.filePath), md5)) {
            String baseName = FileUtils.getBaseName(task.filePath);
            String soPath = PatchFileUtils.getSoPath(baseName);
            FileUtils.deleteFile(new File(soPath));
            //将文件拷贝到另一个地方
            FileUtils.copyFile(new File(task.filePath), new File(soPath));
            FileUtils.deleteFile(task.filePath);
            manager.handler.post(new MergeCompleteRunnable(this, baseName));
        }
        return 0;
    }

}
