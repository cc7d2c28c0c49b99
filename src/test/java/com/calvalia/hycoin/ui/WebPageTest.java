/*
 * Tests WebActivity, the screen that wraps one WebView. Each test opens it with an intent carrying
 * url, title and a home flag, keeps the activity and its WebView in fields, and then calls the
 * WebView's client callbacks directly. It checks the loaded URL, the Referer header, the top bar
 * and status bar, toasts, dialogs and started intents. Because open replaces both fields, later
 * steps always act on the screen opened last.
 */
package com.calvalia.hycoin.ui;

import static com.calvalia.hycoin.ui.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.app.biz.account.HelpActivity;
import com.calvalia.hycoin.app.biz.account.LoginActivity;
import com.calvalia.hycoin.app.biz.main.MainActivity;
import com.calvalia.hycoin.app.biz.web.WebActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * Set by each open call; the WebView is kept because every client callback takes it as its
     * first argument.
     */
    private WebActivity page;
    private WebView webView;

    @Before
    public void logout() {
        login(null);
    }

    private ShadowWebView open(String url, boolean home) {
        // wurl may be a path, which the page puts under ROOT, or a full URL that is loaded as
        // given apart from the tkn query.
        return open(new Intent(app(), WebActivity.class).putExtra("wurl", url).putExtra("wtitle", "T").putExtra("wfhome", home));
    }

    private ShadowWebView open(Intent intent) {
        // setup runs create, start and resume, so the first URL is already loaded when the shadow
        // is returned.
        page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        webView = page.findViewById(R.id.base_layout_web_webview);
        return shadowOf(webView);
    }

    @Test
    public void pathUnderRootTokenOnlyForHttpsAppHostAndLoadingHides() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Logging in after the main screen is built still puts the token in the page URL, because
        // WebActivity reads it when it opens.
        login("t1");
        main.findViewById(R.id.home_app_reward).performClick();
        ShadowWebView web = open(started(WebActivity.class));
        String url = web.getLastLoadedUrl();
        // Only the parts of the points URL are asserted, not the order of its query parameters.
        assertTrue(url, url.startsWith(ROOT + "appProfile/appPoints?") && url.contains("tkn=t1") && url.contains("home=true"));
        assertEquals("https://www.webapp.example", web.getLastAdditionalHttpHeaders().get("Referer"));
        View loading = page.findViewById(R.id.base_layout_web_loading);
        // onPageFinished does not hide the loading view at once. It is hidden by posted work
        // within one second of looper time.
        web.getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, loading.getVisibility());
        // Plain http on the app host and https on another host both get an empty tkn, even while
        // logged in.
        assertEquals("http://www.webapp.example/a?tkn=", open("http://www.webapp.example/a", false).getLastLoadedUrl());
        assertEquals("https://other.example/a?tkn=", open("https://other.example/a", false).getLastLoadedUrl());
        Robolectric.setupActivity(HelpActivity.class).findViewById(R.id.help_ll_agreement).performClick();
        // A page opened from help gets the token too, since it is also an https page under ROOT.
        assertEquals(ROOT + "appHybProtocol?tkn=t1", open(started(WebActivity.class)).getLastLoadedUrl());
        login(null);
        assertEquals(ROOT + "appProfile?tkn=", open("appProfile", false).getLastLoadedUrl());
    }

    @Test
    public void httpLinksReloadWithHeadersAndActionsRun() {
        ShadowWebView web = open("appProfile", false);
        WebViewClient client = web.getWebViewClient();
        // Returning true means the page handles the link itself: it reloads the link in the same
        // WebView with the Referer header.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://x.example/p"));
        assertEquals("http://x.example/p", web.getLastLoadedUrl());
        assertEquals("https://www.webapp.example", web.getLastAdditionalHttpHeaders().get("Referer"));
        // hyblife action links are commands. ohide hides the top bar and sets the status bar to
        // appColor; show brings the top bar back. A 0 color means the status bar is not checked.
        String[] actions = {"ohide", "show"};
        int[] colors = {R.color.appColor, 0};
        for (int i = 0; i < actions.length; i++) {
            client.shouldOverrideUrlLoading(webView, "hyblife://action/" + actions[i]);
            assertEquals(actions[i], colors[i] == 0 ? View.VISIBLE : View.GONE, page.getTopbar().getVisibility());
            if (colors[i] != 0) assertEquals(ContextCompat.getColor(page, colors[i]), page.getWindow().getStatusBarColor());
        }
        client.shouldOverrideUrlLoading(webView, "hyblife://action/login");
        started(LoginActivity.class);
    }

    @Test
    public void outsideSchemeOpensAppOrLogsError() {
        WebViewClient client = open("appProfile", false).getWebViewClient();
        // With checkActivities on, an intent that no activity resolves is not started, so the
        // first weixin link starts nothing and only the ViewHelper log message appears.
        shadowOf(app()).checkActivities(true);
        client.shouldOverrideUrlLoading(webView, "weixin://pay");
        idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("无法打开此应用", ShadowLog.getLogsForTag("ViewHelper").get(0).msg);
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = app.activityInfo.name = "pay.app";
        // Once a package resolves a VIEW intent for that URI, the same link starts it with the URI
        // as data.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://pay")), app);
        client.shouldOverrideUrlLoading(webView, "weixin://pay");
        idle();
        assertEquals(Uri.parse("weixin://pay"), shadowOf(app()).getNextStartedActivity().getData());
    }

    @Test
    public void jsAlertToastsAndConfirmAsks() {
        WebChromeClient chrome = open("appProfile", false).getWebChromeClient();
        final boolean[] confirmed = {false};
        // The JsResult callback stores getResult in the array, because a lambda cannot assign a
        // local; an alert must toast the message and confirm at once.
        assertTrue(chrome.onJsAlert(webView, "u", "hello", new JsResult(r -> confirmed[0] = r.getResult())));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertTrue(confirmed[0]);
        // The left button cancels and the right one confirms. Each pass uses a new JsResult and a
        // new JSConfirm dialog, which must close after the click.
        for (int button : new int[]{R.id.dlg_alert_btn_left, R.id.dlg_alert_btn_right}) {
            confirmed[0] = false;
            JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
            assertTrue(chrome.onJsConfirm(webView, "u", "sure?", result));
            Dialog dialog = dialog(page, "JSConfirm").getDialog();
            assertEquals("sure?", ((TextView) dialog.findViewById(R.id.dlg_alert_text)).getText().toString());
            dialog.findViewById(button).performClick();
            idle();
            boolean ok = button == R.id.dlg_alert_btn_right;
            assertEquals(ok, confirmed[0]);
            assertEquals(!ok, shadowOf(result).wasCancelled());
            assertFalse(dialog.isShowing());
        }
    }
}
