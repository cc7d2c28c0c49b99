/*
 * Chooses where downloads are written: a 360Download folder under the app's cache directory,
 * created when missing, holding a file named after the task title plus the URL's extension, or
 * .apk when the URL has none.
 */
package com.qihoo.appstore.common.download;

import android.text.TextUtils;

import com.qihoo.appstore.common.task.DownloadInfo;
import com.qihoo.appstore.common.util.AppContext;
import com.qihoo.appstore.common.util.FileUtils;
import com.qihoo.appstore.common.util.Logger;
import com.qihoo.appstore.common.util.UrlUtils;

import java.io.File;

public class DownloadPathProvider {


    static DownloadPathProvider instance = new DownloadPathProvider();

    public static DownloadPathProvider getInstance() {
        return instance;
    }

    /**
     * Null arguments do nothing; the folder is created and its permission set only when it does
     * not exist yet.
     */
    public static void ensureDir(String cacheRoot, String folderName) {
        if (cacheRoot != null && folderName != null) {
            String dirPath = cacheRoot + "/" + folderName;

            File folder = new File(dirPath);
            if (!folder.exists()) {
                folder.mkdirs();

                FileUtils.setPermission(folder, "755");
            }
        }
    }

    private String getFolderName(DownloadInfo task) {
        return "360Download";
    }

    private String getCacheRoot(DownloadInfo task) {
        return AppContext.getContext().getCacheDir().getAbsolutePath();
    }

    private String getFileName(DownloadInfo task) {
        return task.title;
    }

    private String getFileExtension(DownloadInfo task) {
        String extension = UrlUtils.getExtension(task.url);
        return TextUtils.isEmpty(extension) ? ".apk" : extension;
    }


    /**
     * Example: title abc and a URL with no extension give <cache>/360Download/abc.apk. If hasSpace
     * reports too little room for task.fileSize, abc_0.apk to abc_9.apk are tried in order and the
     * first writable or not-yet-existing one is returned. If none qualifies, null is returned, and
     * DownloadManager.addTask then skips submitting.
     */
    public String getDownloadPath(DownloadInfo task, boolean isRename, boolean isUseExtraDefaultDir) {
        String defaultDir = getDefaultDir();
        String fileName = getFileName(task);
        String fileExtension = getFileExtension(task);

        String filePath = defaultDir + "/" + fileName + fileExtension;
        long size = task.fileSize;
        String parent = new File(filePath).getParent();
        if (FileUtils.hasSpace(parent, size)) {
            return filePath;
        } else {
            for (int i = 0; i < 10; ++i) {
                filePath = defaultDir + "/" + fileName + "_" + i + fileExtension;
                File file = new File(filePath);
                if (file.canWrite()) {
                    return filePath;
                }

                if (!file.exists()) {
                    return filePath;
                }
            }

            Logger.check(false);
            return null;
        }
    }

    /**
     * Called on every path lookup, so a deleted download folder is recreated the next time a path
     * is needed.
     */
    public String getDefaultDir() {
        String root = getCacheRoot(null);
        String folder = getFolderName(null);
        ensureDir(root, folder);
        return root + "/" + folder;
    }
}
