/*
 * Merges diff patches with the installed APK and tracks two .so files, old and new. Their paths
 * and MD5s live in patchInfo, which init loads from disk once. downloadSoFiles fetches them
 * through DownloadManager, and MergeDownloadListener with MergeCompleteRunnable record each
 * finished file back into patchInfo on the main thread via handler. isReady reports whether both
 * recorded files match their MD5 and pass validation.
 */
package com.qihoo.appstore.common.diff;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.appstore.common.download.DownloadManager;
import com.qihoo.appstore.common.download.DownloadPathProvider;
import com.qihoo.appstore.common.task.DownloadInfo;
import com.qihoo.appstore.common.util.ApkUtils;
import com.qihoo.appstore.common.util.AppContext;
import com.qihoo.appstore.common.util.FileUtils;
import com.qihoo.appstore.common.util.Logger;
import com.qihoo.appstore.common.util.PatchFileUtils;
import com.qihoo.appstore.common.util.UrlUtils;
import com.qihoo360.mobilesafe.util.PatchUtil;

import java.io.File;

public class DiffUpdateManager {

    private static DiffUpdateManager instance = new DiffUpdateManager();
    public boolean oldSoVerified;
    public boolean newSoVerified;
    String TAG = "DiffUpdate";
    public static DiffUpdateManager getInstance() {
        return instance;
    }

    private boolean initialized = false;

    SoPatchInfo patchInfo = new SoPatchInfo();
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Deletes the patch at path, then every subdirectory beside it whose path starts with parent +
     * "/patch_merged_" + base name, then that exact path. With base name abc, both
     * patch_merged_abc and patch_merged_abc2 are removed, as is any other prefix match.
     */
    private void cleanMergedFiles(String path) {
        FileUtils.deleteFile(path);
        String baseName = FileUtils.getBaseName(path);
        File file = new File(path);
        File parentFile = file.getParentFile();
        String mergedPrefix = parentFile.getAbsolutePath() + "/patch_merged_" + baseName;
        File[] listFiles = parentFile.listFiles();
        if (listFiles != null) {
            for (File child : listFiles) {
                if (child.isDirectory() && child.getAbsolutePath().startsWith(mergedPrefix)) {
                    FileUtils.deleteDir(child.getAbsolutePath());
                }
            }
        }
        FileUtils.deleteDir(mergedPrefix);
    }

    /**
     * 下载新旧两个so文件
     */
    public void downloadSoFiles(String oldSoUrl, String newSoUrl) {
        // init must run first so that patchInfo holds the stored MD5s that downloadSo compares
        // against.
        init();
        downloadSo(oldSoUrl, patchInfo.oldSoMd5, true);
        downloadSo(newSoUrl, patchInfo.newSoMd5, false);
    }

    public void downloadSo(String url, String md5, boolean isOldSo) {
        // A download starts only if the URL yields a non-empty MD5 that differs, ignoring case,
        // from the recorded one, and the URL itself is non-empty; a file already recorded is not
        // fetched again.
        String md5FromUrl = UrlUtils.getMd5FromUrl(url);
        if (!TextUtils.isEmpty(md5FromUrl)) {
            if (!md5FromUrl.equalsIgnoreCase(md5) && !TextUtils.isEmpty(url)) {
                String savePath = DownloadPathProvider.getInstance().getDefaultDir() + "/" + UrlUtils.getFileName(url);
                FileUtils.deleteFile(savePath);
                DownloadManager.getInstance().createDownload(url, savePath, new MergeDownloadListener(this, md5FromUrl, isOldSo));
            }
        }
    }


    /**
     * 用差分包与已安装的apk合并出新apk
     */
    public boolean mergeApk(DownloadInfo info) {
        String sourceDir = "";
        // An empty sourceDir means the package is not installed; the patch is then deleted and
        // false is returned.
        PackageInfo installed = ApkUtils.getInstalledInfo(AppContext.getContext(), info.packageName);
        if (installed != null) {
            sourceDir = installed.applicationInfo.sourceDir;
        }
        Logger.log(TAG, "mergeApk " + info.url + " " + info.fileSize + " " + info.filePath);
        if (!TextUtils.isEmpty(sourceDir)) {
            File file = new File(info.filePath);
            String uniqueFilePath = FileUtils.uniqueFilePath(file.getParent() + "/merged_" + file.getName(), ".apk");
            int patchType = PatchUtil.a(info.filePath);
            String patchPath = info.filePath;
            long[] result;
            int errorCode;
            // patchType picks the merge call: 0 uses the call returning an int error code, and any
            // other value uses the one returning an array whose element 0 is taken as the error
            // code.
            if (patchType == 0) {
                errorCode = PatchUtil.b(sourceDir, uniqueFilePath, patchPath);
                Logger.log(TAG, "oldPatch error " + errorCode + " " + info.url + " " + info.filePath);
            } else {
                result = PatchUtil.a(sourceDir, uniqueFilePath, patchPath);
                errorCode = (int) result[0];
                Logger.log(TAG, "newPatch error " + result[0] + " " + result[1] + " " + result[2] + " " + result[3] + " " + result[4] + " " + result[5] + " " + info.url + " " + info.filePath);
            }
            boolean merged = PatchUtil.a(patchType, errorCode);
            Logger.log(TAG, "mergeApk mergeResult: " + merged);
            // Success needs both the merge result and a valid output file. info.filePath then
            // points at the merged APK, which callers check and install; on failure the patch is
            // deleted.
            if (merged && FileUtils.isValidFile(uniqueFilePath)) {
                info.filePath = uniqueFilePath;
            } else {
                FileUtils.deleteFile(info.filePath);
                merged = false;
            }
            // Runs on both outcomes, and its first step deletes the patch file, so the patch is
            // gone after a successful merge as well.
            cleanMergedFiles(patchPath);
            return merged;
        }
        FileUtils.deleteFile(info.filePath);
        return false;
    }

    public void init() {
        if (initialized) {
            return;
        }

        initialized = true;
        patchInfo.load();
    }

    public boolean isReady() {
        init();

        // Each side is checked only while its flag is false and only when the recorded file
        // matches its MD5; a passing validation latches the flag to true.
        if (!oldSoVerified && FileUtils.isMd5Match(patchInfo.oldSoFile, patchInfo.oldSoMd5)) {
            oldSoVerified = PatchFileUtils.isValid(patchInfo.oldSoFile);
        }

        if (!newSoVerified && FileUtils.isMd5Match(patchInfo.newSoFile, patchInfo.newSoMd5)) {
            newSoVerified = PatchFileUtils.isValid(patchInfo.newSoFile);
        }

        return (oldSoVerified && newSoVerified);
    }

}
