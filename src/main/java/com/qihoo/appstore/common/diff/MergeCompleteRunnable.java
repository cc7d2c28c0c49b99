/*
 * Runs on the main thread after a verified .so download and stores the file's new path and MD5 in
 * the old or new slot of the manager's patchInfo. Saving and then loading again makes the
 * in-memory fields match what was written to disk.
 */
package com.qihoo.appstore.common.diff;

import com.qihoo.appstore.common.util.PatchFileUtils;

class MergeCompleteRunnable implements Runnable {
    final MergeDownloadListener listener;
    final String baseName;

    MergeCompleteRunnable(MergeDownloadListener listener, String baseName) {
        this.listener = listener;
        this.baseName = baseName;
    }

    @Override
    public void run() {
        if (listener.isOldSo) {
            listener.manager.patchInfo.oldSoFile = PatchFileUtils.getSoPath(baseName);
            listener.manager.patchInfo.oldSoMd5 = listener.md5;
        } else {
            listener.manager.patchInfo.newSoFile = PatchFileUtils.getSoPath(baseName);
            listener.manager.patchInfo.newSoMd5 = listener.md5;
        }
        listener.manager.patchInfo.save();
        listener.manager.patchInfo.load();
    }
}
