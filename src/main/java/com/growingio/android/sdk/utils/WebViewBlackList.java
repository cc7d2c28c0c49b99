/*
 * Reports whether an object's class, or any superclass below android.webkit.WebView, has a name
 * listed in blackList. The climb stops at WebView or Object, so those classes and anything above
 * them are never matched.
 */
package com.growingio.android.sdk.utils;

public class WebViewBlackList {

  public static final String blackList[] = {
      "com.meitu.webview.core.CommonWebView",
      "com.youzan.sdk.web.plugin.YouzanBrowser"
  };

  public static boolean isBlackList(Object webView) {
    Class clazz = webView.getClass();
    boolean reachedBaseClass = false;
    while (true) {
      reachedBaseClass = clazz.getName().equals("android.webkit.WebView");
      if (reachedBaseClass) break;

      reachedBaseClass = clazz.getName().equals("java.lang.Object");
      if (reachedBaseClass) break;

      for (String token : blackList) {
        if (clazz.getName().equals(token)) return true;
      }

      clazz = clazz.getSuperclass();
    }
    return false;
  }
}
