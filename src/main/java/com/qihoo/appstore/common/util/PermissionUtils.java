/*
 * Checks whether an installed package is signed by a certificate whose lowercased MD5 appears in a
 * caller list. When that list is null, the built-in whitelist is used instead.
 */
package com.qihoo.appstore.common.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
  private static String tag = "AndroidPermissionUtils";


  /**
   * Entries are lowercased so they match the lowercased digests computed in hasValidSignature.
   */
  private static final ArrayList whitelistHashes = new ArrayList();

  static {
    whitelistHashes.add("3093DC0F7CE2079D807D78A798231E9B".toLowerCase());
    whitelistHashes.add("CA45263BC938DA16EF1B069C95E61BA2".toLowerCase());
  }

  public static boolean hasValidSignature(String pkgName, List signatures) {
    try {
      PackageInfo pi = AppContext.getContext().getPackageManager().
          getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
      if (pi != null) {
        Signature currSig = null;
        if (pi.signatures != null) {
          // One matching signature is enough. A non-null caller list replaces the whitelist
          // entirely, so an empty list never matches. A package that is not installed, or has no
          // signatures, gives false.
          for (int i = 0; i < pi.signatures.length; i++) {
            currSig = pi.signatures[i];
            String currSigMd5 = Md5Utils.bytesToMd5(currSig.toByteArray()).toLowerCase();
            if (signatures != null) {
              if (signatures.contains(currSigMd5)) {
                return true;
              }
            } else {
              if (whitelistHashes.contains(currSigMd5)) {
                return true;
              }
            }
          }

        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      if (Logger.isDebug()) {
        e.printStackTrace();
      }
    }
    return false;
  }
}
