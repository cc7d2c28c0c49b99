/*
 * Helpers for the update flow. One opens the store app on a package page, one builds the update
 * query URL, and a periodic main-thread job starts the daemon service. schedulePeriodic and
 * PeriodicRunnable share currentFrequency and periodicTask through mainHandler.
 */
package com.qihoo.appstore.common.update;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.qihoo.appstore.common.util.ApkUtils;
import com.qihoo.appstore.common.util.AppContext;
import com.qihoo.appstore.common.util.DeviceIdUtils;
import com.qihoo.appstore.common.util.Logger;
import com.qihoo.appstore.common.util.Md5Utils;
import com.qihoo.appstore.common.util.PrefUtils;
import com.qihoo.appstore.common.util.ProcessUtils;

public class UpdateUtils {
	
	static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Return codes: 0 when the store was launched, -1 for an empty package and -2 when the store
	 * is not installed. It returns -3 on any exception, and -4 when the stored signature flag is
	 * false or unset. That flag is written by UpdateWorker.checkSignature after a successful
	 * query, so before one succeeds the result is -4.
	 */
	public static int startAppStoreToUpdate(Context context, String packageName, boolean autoDownload) {
		try {
			boolean isAppStoreSignatureCorrect = (Boolean) PrefUtils.getPref("pref_key_is_appstore_signature_correct", false);

			if (isAppStoreSignatureCorrect) {
				if (TextUtils.isEmpty(packageName)) {
					return -1;
				} else {
					if (!ApkUtils.isInstalled(context, "com.qihoo.appstore")) {
						return -2;
					} else {
						Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.qihoo.appstore");
						intent.putExtra("from_out_side_start_type", 1302);
						intent.putExtra("startype", 1302);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Store builds below version code 199801 get search-style extras. Newer
						// builds get the package name and the autoDownload flag.
						if (isOldVersion(context)) {
							intent.putExtra("activityKey", "appInfo");
							intent.putExtra("search_content", packageName);
							intent.putExtra("exit_directly",true);
							context.startActivity(intent);
						} else {
							intent.putExtra("start_activity_index", 30);
							intent.putExtra("from_out_side", packageName);
							intent.putExtra("pkg_name", packageName);
							intent.putExtra("auto_download", autoDownload);
							intent.putExtra("exit_directly",true);
							context.startActivity(intent);
						}
						return 0;
					}
				}
			} else {
				return -4;
			}
		} catch (Exception e) {
			if (Logger.isDebug()) {
				Log.e("UpdateUtils", "startAppStoreToUpdate fail", e);
			}
			return -3;
		}
	}

	  /**
	   * Appends query parameters straight onto the base, so the base must end in "?" or "&". The
	   * installed version code is sent twice.
	   */
	  public static String buildUpdateUrl(Context context, String packageName)
	  {
	    StringBuilder queryUrl = new StringBuilder(getUpdateUrlBase());

	    queryUrl.append("package=").append(packageName);
	    int versionCode = DeviceIdUtils.getVersionCode(context, packageName);
	    queryUrl.append("&version=").append(versionCode);
	    queryUrl.append("&apk_version=").append(versionCode);
	    queryUrl.append("&os=").append(Build.VERSION.SDK_INT);
	    queryUrl.append("&md5=").append(Md5Utils.getPackageMd5(context, packageName));
	    queryUrl.append("&m=").append(DeviceIdUtils.getImeiMd5(context));
	    queryUrl.append("&m2=").append(DeviceIdUtils.getStoredImei(context));
	    queryUrl.append("&sdk_version=").append("7.0.3");
	    queryUrl.append("&pst=").append(2001);
	    queryUrl.append("&src=update");
	    int zs = 0;
	    // When the store is installed, its versionName is added, and zs is 1 if the daemon process
	    // is not running and 2 if it is. Otherwise zs is sent as 0.
	    if (ApkUtils.isInstalled(AppContext.getContext(), "com.qihoo.appstore"))
	    {
	      ApkUtils.getVersionCodeOf("com.qihoo.appstore");
	      PackageInfo appStorePackageInfo = ApkUtils.getInstalledInfo(context, "com.qihoo.appstore");
	      // Stays empty when no package info is returned, giving "&v=".
	      String versionNameOfMarket = "";
	      if (appStorePackageInfo != null) {
	        versionNameOfMarket = appStorePackageInfo.versionName;
	      }
	      queryUrl.append("&v=").append(versionNameOfMarket);
	      if (!ProcessUtils.isProcessRunning("com.qihoo.daemon")) {
	        queryUrl.append("&zs=").append(1);
	        zs = 1;
	      }
	      else {
	        queryUrl.append("&zs=").append(2);
	        zs = 2;
	      }
	    }
	    else
	    {
	      queryUrl.append("&zs=").append(zs);
	    }

	    return queryUrl.toString();
	  }
	  
	  private static String getUpdateUrlBase() {
		// The system property "hycoin.update.base" overrides the built-in base when it is set.
		return System.getProperty("hycoin.update.base", "http://update.example/index/upgrade?");
	  }
	  
	  /**
	   * Stays -1 until schedulePeriodic runs. PeriodicRunnable keeps rescheduling only while this
	   * is not negative.
	   */
	  static int currentFrequency = -1;
	  static Runnable periodicTask = new PeriodicRunnable();

	  /**
	   * Removing first keeps at most one pending run. Frequency 3 gives an interval of 86,400,000
	   * / 3 = 28,800,000 ms, which is 8 hours. Callers must pass at least 1, and
	   * CloudControlManager ensures this.
	   */
	  public static void schedulePeriodic(int frequency) {
		  mainHandler.removeCallbacks(periodicTask);
		  currentFrequency = frequency;
		  long interval = DateUtils.DAY_IN_MILLIS / currentFrequency;
		  mainHandler.postDelayed(periodicTask, interval);
	  }

	  /**
	   * Makes two independent attempts: an explicit service intent to the store package, and an
	   * insert into its content provider. Each failure is caught and printed only in debug, so one
	   * failing does not stop the other.
	   */
	  public static void startDaemonService(Context context, int startType) {
	    try {
	      Intent intent = new Intent();
	      intent.setAction("com.qihoo.appstore.ACTION_DAEMON_CORE_SERVICE");
	      intent.setPackage("com.qihoo.appstore");
	      intent.putExtra("startType", startType);
	      intent.putExtra("start_type_app_package_name", context.getPackageName());
	      context.startService(intent);
	    } catch (Exception e) {
	      if (Logger.isDebug()) e.printStackTrace(); 
	    }
	    try {
	      ContentValues values = new ContentValues();
	      values.put("startType", startType);
	      values.put("start_type_app_package_name", context.getPackageName());
	      Uri uri = Uri.parse("content://com.qihoo.appstore.account.syncprovider/startapp");
	      context.getContentResolver().insert(uri, values);
	    } catch (Exception e) {
	      if (Logger.isDebug()) e.printStackTrace();
	    }
	  }

	  /**
	   * Returns true when the store's version code is below 199801, and also when the store is not
	   * installed.
	   */
	  private static boolean isOldVersion(Context context)
	  {
	    PackageManager pm = context.getPackageManager();
	    int versionCode = 0;
	    try {
	      versionCode = pm.getPackageInfo("com.qihoo.appstore", 0).versionCode;
	      if (versionCode >= 199801) {
	        return false;
	      }
	      return true;
	    } catch (PackageManager.NameNotFoundException e) {
	      e.printStackTrace();
	    }return true;
	  }
}
