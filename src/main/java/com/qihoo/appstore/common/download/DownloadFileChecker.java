/*
 * Decides whether a downloaded file is acceptable: a signature match passes at once, otherwise an
 * MD5 match of the file does, and the result is false only when both fail.
 */
package com.qihoo.appstore.common.download;

import com.qihoo.appstore.common.util.ApkUtils;
import com.qihoo.appstore.common.util.FileUtils;
import com.qihoo.appstore.common.util.Logger;
import com.qihoo.appstore.common.util.downloader.BaseDownloadInfo;

public class DownloadFileChecker {
    static DownloadFileChecker instance = new DownloadFileChecker();

    public DownloadFileChecker() {
    }

    public static DownloadFileChecker getInstance() {
        return instance;
    }

    /**
     * check is static and uses no instance state, so getInstance().check behaves the same as
     * DownloadFileChecker.check.
     */
    public static boolean check(BaseDownloadInfo task) {
        if (ApkUtils.containsItem(task.filePath, task.signature)) {
            return true;
        } else {
            Logger.log("DownloadFileChecker", "apk sign is't correct");
            if (FileUtils.isMd5Match(task.filePath, task.md5)) {
                return true;
            } else {
                Logger.log("DownloadFileChecker", "apk md5 is't correct");
                return false;
            }
        }
    }
}
