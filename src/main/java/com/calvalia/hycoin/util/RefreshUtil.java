/*
 * Applies default settings to two kinds of view. It turns on both pull-to-refresh and load-more on
 * a SmartRefreshLayout, and enables DOM storage and a page fitted to the screen width on a
 * WebView's settings.
 */
package com.calvalia.hycoin.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RefreshUtil {

    public static void init(SmartRefreshLayout refreshLayout) {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
    }

    /**
     * Settings shared by the app's web pages; the caller turns JavaScript on.
     */
    public static WebSettings initSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The settings are returned so the caller can keep configuring the same object.
        return settings;
    }
}
