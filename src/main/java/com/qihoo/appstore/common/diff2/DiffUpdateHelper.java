/*
 * Installs a downloaded update by trying installers in a fixed order and stopping at the first
 * that succeeds. EarlyInstaller is tried first. Tasks of type 1 stop there; others go on to
 * FallbackInstaller and finally to a version-based install. That last step needs a package name,
 * taken from the task or read from the APK archive.
 */
package com.qihoo.appstore.common.diff2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.qihoo.appstore.common.task.DownloadInfo;
import com.qihoo.appstore.common.util.ApkUtils;
import com.qihoo.appstore.common.util.Logger;

public class DiffUpdateHelper {

	/**
	 * Returns the task's packageName. When that is empty and a file path is set, it returns the
	 * name parsed from the archive at that path instead. It returns null for a null task or when
	 * neither source yields a name.
	 */
	private static String getPackageName(DownloadInfo task){
		String pkgName = null;
		if(task != null){
			pkgName = task.packageName;
			if(TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(task.filePath)){
				PackageInfo info = ApkUtils.getArchiveInfo(task.filePath);
				if(info != null && !TextUtils.isEmpty(info.packageName)){
					pkgName = info.packageName;
				}
			}
		}
		return pkgName;
	}
	
	/**
	 * 安装差量升级包
	 */
	public static boolean install(Context context, DownloadInfo download) {
		if(EarlyInstaller.tryInstall(context, download.filePath)){
			return true;
		}
		// A type 1 task is limited to the first installer, so a failure there returns false
		// without trying the others.
		if(download.type == 1){
			return false;
		}
		if(FallbackInstaller.tryInstall(context, download.filePath)){
			return true;
		}
		
		// The version-based install cannot run without a package name, so an empty one ends the
		// chain with false.
		String pkgName  = getPackageName(download);
		if(TextUtils.isEmpty(pkgName)){
			Logger.d("DiffUpdate", "pkgName is empty");
			return false;
		}
		return ApkUtils.installByVersion(context, download.filePath, pkgName);
	}
}
