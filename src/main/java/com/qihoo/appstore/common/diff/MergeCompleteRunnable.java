package com.qihoo.appstore.common.diff;

import com.qihoo.appstore.common.util.PatchFileUtils;

class MergeCompleteRunnable implements Runnable {
    final MergeDownloadListener dd;
    final String path;

    MergeCompleteRunnable(MergeDownloadListener dd, String baseName) {
        this.dd = dd;
        this.path = baseName;
    }

    @Override
    public void run() {
        if (dd.isOldSo) {
            dd.dd.patchInfo.oldSoFile = PatchFileUtils.getSoPath(path);
            dd.dd.patchInfo.oldSoMd5 = dd.md5;
        } else {
            dd.dd.patchInfo.newSoFile = PatchFileUtils.getSoPath(path);
            dd.dd.patchInfo.newSoMd5 = dd.md5;
        }
        dd.dd.patchInfo.save();
        dd.dd.patchInfo.load();
    }
}
