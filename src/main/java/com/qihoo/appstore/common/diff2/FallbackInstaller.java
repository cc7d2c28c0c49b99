/*
 * Calls ApkUtils.install with the app's own package name as the last argument. Any exception it
 * throws becomes false, so callers see failure only as a return value.
 */
package com.qihoo.appstore.common.diff2;

import android.content.Context;

import com.qihoo.appstore.common.util.ApkUtils;

/** Installs through the host app's own FileProvider; false when the host has none. */
public class FallbackInstaller {

	public static boolean tryInstall(Context context, String apkPath) {
		try {
			return ApkUtils.install(context, apkPath, 0, context.getPackageName());
		} catch (Exception e) {
			return false;
		}
	}
}
