/*
 * Returns false at once on Android N and later, so the caller can try another install path. On
 * older releases the result is that of the file-URI install.
 */
package com.qihoo.appstore.common.diff2;

import android.content.Context;
import android.os.Build;

import com.qihoo.appstore.common.util.ApkUtils;

/** Before Android 7.0 the installer takes a plain file:// URI. */
public class EarlyInstaller {

	public static boolean tryInstall(Context context, String apkPath) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.N
				&& ApkUtils.installWithFileUri(context, apkPath, 0, null);
	}
}
