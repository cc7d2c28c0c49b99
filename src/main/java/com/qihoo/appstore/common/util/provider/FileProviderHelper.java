/*
 * Maps a File to a content URI through the support FileProvider, deriving the provider authority
 * from the package name the caller passes.
 */
package com.qihoo.appstore.common.util.provider;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileProviderHelper {

  /** callers pass the package name; the manifest's FileProvider authority is packageName + ".fileprovider" */
  public static Uri getUriForFile(Context context, String packageName, File file) {
    return FileProvider.getUriForFile(context, packageName + ".fileprovider", file);
  }
}
