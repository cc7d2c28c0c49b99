package com.growingio.android.sdk.utils;

public class WebViewBlackList {

  public static final String blackList[] = {
      "com.meitu.webview.core.CommonWebView",
      "com.youzan.sdk.web.plugin.YouzanBrowser"
  };

  public static boolean isBlackList(Object webView) {
    Class clazz = webView.getClass();
    boolean isHasBlackParent = false;
    while (true) {
      isHasBlackParent = clazz.getName().equals("android.webkit.WebView");
      if (isHasBlackParent) break;

      isHasBlackParent = clazz.getName().equals("java.lang.Object");
      if (isHasBlackParent) break;

      for (String token : blackList) {
        if (clazz.getName().equals(token)) return true;
      }

      clazz = clazz.getSuperclass();
    }
    return false;
  }
}
