/*
 * Helpers for package manager queries and APK installation. installByVersion picks a URI style by
 * OS version and reaches installImpl through install or installWithFileUri. installImpl checks the
 * file and builds an ACTION_VIEW intent for the archive MIME type. It then tries the standard
 * package installer activity, then default resolution, then other system installers found by
 * resolveInstallers. Lookups swallow failures and return null, false, an empty string or -1
 * instead of throwing.
 */
package com.qihoo.appstore.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.appstore.common.util.provider.FileProviderHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApkUtils {
  static String tag = "ApkUtils";

  /**
   * Returns null when there is no package manager or the package is not installed, so callers test
   * for null instead of catching.
   */
  public static PackageInfo getPackageInfo(Context context, String pkg,
      int flag) {
    PackageManager pm = context.getPackageManager();
    PackageInfo pi = null;
    if (pm != null) {
      try {
        pi = pm.getPackageInfo(pkg, flag);
      } catch (PackageManager.NameNotFoundException e) {
      }
    }
    return pi;
  }

  public static String getAppLabel(Context context, String pkg) {
    // Starts from the package name, so when the package is not found the caught exception leaves
    // pkg as the label. Null application info gives an empty string.
    CharSequence label = pkg;
    PackageManager pm = context.getPackageManager();
    try {
      ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
      if (ai != null) {
        label = pm.getApplicationLabel(ai);
      } else
        label = null;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    return label != null ? label.toString() : "";
  }

  /**
   * 解析手机上的安装器
   * 
   * @param intent
   *            mime type : vnd.android.package-archive
   */
  private static HashMap resolveInstallers(Context context, Intent intent) {
    // Maps installer package name to activity class name. A package with several matching
    // activities keeps only the last one seen. Entries with empty names are skipped, and an
    // exception returns whatever was collected before it.
    HashMap apps = new HashMap();
    PackageManager pm = context.getPackageManager();
    if (pm != null) {
      try {
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo ri : list) {
          if (ri != null && ri.activityInfo != null
              && !TextUtils.isEmpty(ri.activityInfo.packageName)
              && !TextUtils.isEmpty(ri.activityInfo.name)) {
            apps.put(ri.activityInfo.packageName, ri.activityInfo.name);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return apps;
  }

  private static boolean startIntent(Context context, Intent intent,
      int requestCode) {
    try {
      // From an Activity the result comes back with requestCode; other contexts use plain
      // startActivity. Any throwable, such as no matching activity, reports false so the caller
      // can try the next target.
      if (context instanceof Activity) {
        ((Activity) context).startActivityForResult(intent, requestCode);
      } else {
        context.startActivity(intent);
      }
      return true;
    } catch (Throwable e) {
      return false;
    }
  }

  public static boolean install(Context context, String file, int requestCode,
      String packageName) {
    return installImpl(context, file, requestCode, true, packageName);
  }

  public static boolean installImpl(Context context, String apkPath,
      int requestCode, boolean useContentUri, String packageName) {
    Logger.debug(tag, "installImpl " + apkPath);
    if (!FileUtils.exists(apkPath)) {
      return false;
    }
    File file = new File(apkPath);
    // Only files inside the app's base directory have their mode changed; files elsewhere are left
    // as they are.
    if (file.getAbsolutePath().startsWith(AppDirs.getBaseDir(context))) {
      FileUtils.chmod(file, "755");
    }
    // An invalid archive goes to SafeCheck, which throws only when Logger.isDebug() is true;
    // otherwise installation carries on with the same file.
    if (!ApkUtils.isValidApk(apkPath)) { // 安装的文件无效
      SafeCheck.assertTrueWithMessage(false, "ApkUtils installImpl error" + apkPath);
    }
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; NO_ANIMATION is
    // set in both cases.
    if (context instanceof Activity) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    } else {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
          | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }
    intent.setDataAndType(useContentUri ? FileProviderHelper.getUriForFile(context, packageName, file) : Uri.parse("file://" + apkPath),
        "application/vnd.android.package-archive");
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    final String GOOGLE_INSTALL_APK =
        "com.android.packageinstaller.PackageInstallerActivity";
    intent.setClassName("com.android.packageinstaller",
        GOOGLE_INSTALL_APK);
    // Three tries in order, stopping at the first that starts. First is the named installer
    // activity. Next, with the component cleared, is the system's own resolution. Last comes each
    // other installer that is a system app.
    boolean started = startIntent(context, intent, requestCode);
    if (!started) {
      intent.setComponent(null);
      started = startIntent(context, intent, requestCode);
      if (!started) {
        // Fall back to any other system app that handles the install intent
        Map<String, String> applist = resolveInstallers(context, intent);
        String key, value;
        PackageInfo pi;
        for (Map.Entry<String, String> entry : applist.entrySet()) {
          if (entry != null) {
            key = entry.getKey();
            value = entry.getValue();
            if (!TextUtils.isEmpty(key)
                && !TextUtils.isEmpty(value)
                && !key.equalsIgnoreCase("com.android.packageinstaller")) {
              pi = getInstalledInfo(context, key);
              if (pi != null && isSystemApp(pi.applicationInfo)) {
                intent.setClassName(key, value);
                if (startIntent(context, intent, requestCode)) {
                  started = true;
                  break;
                }
              }
            }
          }
        }
      }
    }
    return started;
  }
  /**
   * 根据版本安装
   * @param context
   * @param filePath
   * @param packageName
   * @return
   */
  public static boolean installByVersion(Context context, String filePath, String packageName) {
    boolean isInstallSuccess = false;
    if(!TextUtils.isEmpty(packageName)) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0
        try{
          isInstallSuccess = install(context, filePath, 0, packageName);
          if(isInstallSuccess){
            return isInstallSuccess;
          }

        }catch (Exception e){
        }catch (Throwable e){
          installWithFileUri(context, filePath, 0, packageName);
          throw e;
        }
        return installWithFileUri(context, filePath, 0, packageName);
      } else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){//6.0
        isInstallSuccess = installWithFileUri(context, filePath, 0, packageName);
      }

    }else{
      Logger.debug("install", "pkgName is empty");
    }
    return isInstallSuccess;
  }
  /**
   * 判断一个应用是否是系统应用
   * 
   * @param info
   *            应用的信息
   * @return true代表是系统应用，false代表是第三方应用
   */
  public static boolean isSystemApp(ApplicationInfo info) {
    // True only when FLAG_SYSTEM is set and publicSourceDir is not under data/app, with or without
    // a leading slash. Null info gives false.
    return info != null
            && (info.flags & ApplicationInfo.FLAG_SYSTEM) > 0
            && !info.publicSourceDir.startsWith("data/app") && !info.publicSourceDir
            .startsWith("/data/app");
  }

  /**
   * Valid means the file exists and the package manager can parse it as an archive; any throwable
   * during the check gives false.
   */
  public static boolean isValidApk(String file) {
    try {
      return FileUtils.exists(file)
          && AppContext
              .getContext()
              .getPackageManager()
              .getPackageArchiveInfo(file,
                  PackageManager.GET_CONFIGURATIONS) != null;
    } catch (Throwable e) {
      e.printStackTrace();
    }

    return false;
  }

  /**
   * Splits items with TextSplitUtils and compares each part ignoring case. If items splits into
   * "a" and "B", item "b" is found. A null or empty split gives false.
   */
  public static boolean containsItem(String items, String item) {
    boolean contains = false;
    String[] parts = splitItems(items);
    if (parts != null && parts.length > 0) {
      for (String part : parts) {
        if (part != null && part.equalsIgnoreCase(item)) {
          contains = true;
          break;
        }
      }
    }
    return contains;
  }

  public static PackageInfo getArchiveInfo(String apkFile) {
    PackageManager pm = AppContext.getContext().getPackageManager();
    try {
      return pm.getPackageArchiveInfo(apkFile, 0);
    } catch (Throwable e) {
      if (Logger.isDebug()) {
        e.printStackTrace();
      }
    }
    return null;
  }

  public static boolean isInstalled(Context context, String pkg) {
    return getPackageInfo(context, pkg, 0) != null;
  }

  public static PackageInfo getInstalledInfo(Context context, String pkg) {
    return getPackageInfo(context, pkg, 0);
  }

  public static String[] splitItems(String items) {
    return TextSplitUtils.split(items);
  }

  /**
   * -1 stands for unknown: a missing package (an Exception) or any Error lands here.
   */
  public static int getVersionCodeOf(String pkg) {
    try {
      PackageInfo pi = AppContext.getContext().getPackageManager()
          .getPackageInfo(pkg, 0);
      if (pi != null) {
        return pi.versionCode;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } catch (Error e) {
      e.printStackTrace();
    }
    return -1;
  }

  /**
   * Installs with a plain file:// URI instead of a content URI.
   */
  public static boolean installWithFileUri(Context context, String file,
	      int requestCode, String packageName) {
	    return installImpl(context, file, requestCode, false, packageName);
   }
}
