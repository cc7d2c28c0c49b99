/*
 * Adds no behaviour to WebView; the list check relies only on its qualified class name.
 */
package com.meitu.webview.core;

import android.content.Context;
import android.webkit.WebView;

/** A WebView under a name on WebViewBlackList. */
public class CommonWebView extends WebView {
    public CommonWebView(Context context) {
        super(context);
    }
}
