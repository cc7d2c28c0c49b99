/*
 * Derives device identifiers. getImeiMd5 keeps the telephony device id in memory and returns its
 * MD5. getStoredImei hashes device id, Android id and serial number together and saves the result
 * in default shared preferences, so later runs read the saved value back. getVersionCode is a
 * package lookup that gives -1 when the package is not found.
 */
package com.qihoo.appstore.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class DeviceIdUtils {
    private static String imei;
    private static String imeiCache = "360imei";

    public static int getVersionCode(Context context, String pkg) {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            if (Logger.isDebug()) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    /**
     * Reads the ro.serialno system property through reflection on android.os.SystemProperties; any
     * failure leaves the empty string.
     */
    private static String getSerialNumber() {
        String serial = "";
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            serial = (String) get.invoke(systemProperties, "ro.serialno");
        } catch (Exception e) {
        }
        return serial;
    }

    public static String getImeiMd5(Context context) {
        try {
            // The field's initial value marks "not yet read". The device id is fetched once and
            // lowercased, or replaced by a fixed default when null. An exception leaves the marker
            // in place, so the marker itself is hashed and the next call tries again.
            if ("360imei".equals(imeiCache)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imeiCache = tm.getDeviceId();
                if (imeiCache == null) {
                    imeiCache = "360_DEFAULT_IMEI";
                } else {
                    imeiCache = imeiCache.toLowerCase();
                }
            }
        } catch (Exception e) {
            if (Logger.isDebug()) {
                e.printStackTrace();
            }
        }
        return Md5Utils.stringToMd5(imeiCache).toLowerCase();
    }

    public static String getStoredImei(Context context) {
        try {
            // A non-empty saved value always wins, so the id stays fixed across runs even if its
            // inputs change. If an exception hits before saving, the method returns whatever the
            // field held, possibly the empty string just read.
            imei = PreferenceManager.getDefaultSharedPreferences(context).getString("app_store_imei", "");
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = Md5Utils.stringToMd5(tm.getDeviceId()
                    + Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                    + getSerialNumber()).toLowerCase();
            // commit writes synchronously, so the value is on disk before the method returns.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("app_store_imei", imei).commit();
        } catch (Exception e) {
            if (Logger.isDebug()) {
                e.printStackTrace();
            }
        }
        return imei;
    }
}
