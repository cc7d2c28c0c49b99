/*
 * Checks WebViewBlackList.isBlackList: a plain WebView or an anonymous subclass of it is not
 * listed, a CommonWebView and any subclass of it is, and an object that is not a WebView gives
 * false.
 */
package com.growingio.android.sdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.WebView;

import com.meitu.webview.core.CommonWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewBlackListTest {

    @Test
    public void onlyBlackListedWebViewsAndTheirSubclassesAreListed() {
        Context c = RuntimeEnvironment.getApplication();
        assertFalse(WebViewBlackList.isBlackList(new WebView(c)));
        assertFalse(WebViewBlackList.isBlackList(new WebView(c) { }));
        assertTrue(WebViewBlackList.isBlackList(new CommonWebView(c)));
        assertTrue(WebViewBlackList.isBlackList(new CommonWebView(c) { }));
        assertFalse(WebViewBlackList.isBlackList("plain"));
    }
}
