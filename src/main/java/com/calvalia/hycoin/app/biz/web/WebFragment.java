/*
 * Shows a page in a WebView and lets the page drive its host's chrome. reloadPage loads the url
 * with a token parameter and a Referer header, first from bindListeners and again whenever the
 * fragment is shown after being hidden. PageClient intercepts every navigation. http links load in
 * the same WebView, hyblife: links toggle the host's bars or open login, and other schemes go to
 * the system. ChromeClient turns JavaScript alerts into toasts and confirms into a MsgDialog. The
 * WebHost calls are forwarded to the host set by setHost and dropped when none is set.
 */
package com.calvalia.hycoin.app.biz.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.app.base.BaseFragment;
import com.calvalia.hycoin.app.base.exception.BaseException;
import com.calvalia.hycoin.app.biz.account.LoginActivity;
import com.calvalia.hycoin.app.session.SessionManager;
import com.calvalia.hycoin.app.session.UserInfo;
import com.calvalia.hycoin.custom.dialog.MsgDialog;
import com.calvalia.hycoin.util.ActivityRouter;
import com.calvalia.hycoin.util.Logger;
import com.calvalia.hycoin.util.RefreshUtil;
import com.calvalia.hycoin.util.StringUtils;
import com.calvalia.hycoin.util.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

public class WebFragment extends BaseFragment implements WebHost {

    private WebView webView;
    private LinearLayout loadingLayout;
    private Animation loadingAnim;
    private TextView debugText;
    /**
     * Set through setHost; it may stay null, and then the bar and status bar calls do nothing.
     */
    private WebHost host;
    private String url;
    /**
     * showLoading stays true until the first onPageFinished. It gates hiding the loading overlay
     * and whether reloadPage also calls reload.
     */
    private boolean fromHome, showLoading;

    /**
     * Sent with every loadUrl made here, including the intercepted http navigations.
     */
    private Map<String, String> headers;

    public static WebFragment newInstance(String url, boolean fromHome) {
        Bundle bundle = new Bundle();
        bundle.putString("wurl", url);
        bundle.putBoolean("wfhome", fromHome);
        WebFragment frg = new WebFragment();
        frg.setArguments(bundle);
        return frg;
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public WebFragment setHost(WebHost host) {
        this.host = host;
        return this;
    }

    @Override
    public void setStatusBarColor(int colorRes) {
        if (null != host) host.setStatusBarColor(colorRes);
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        if (null != host) host.setToolbarVisible(visible);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_webview;
    }

    @Override
    public void onSubmit() {

    }

    @Override
    public void onInitArguments(Bundle extras) {
        showLoading = true;
        url = extras.getString("wurl", "https://www.webapp.example/test/#/");
        // A value that is not a URL is treated as a page name, so "appProfile" becomes the base
        // address followed by appProfile.
        if (!StringUtils.isUrl(url)) url = "https://www.webapp.example/test/#/" + url;
        fromHome = extras.getBoolean("wfhome", false);
        headers = new HashMap<>();
        headers.put("Referer", "https://www.webapp.example");
    }

    @Override
    public void bindListeners() {
        reloadPage();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(View root) {
        loadingLayout = (LinearLayout) root.findViewById(R.id.base_layout_web_loading);
        ImageView loadingImg = (ImageView) root.findViewById(R.id.base_layout_web_loading_img);
        debugText = (TextView) root.findViewById(R.id.base_layout_web_debug);
        webView = (WebView) root.findViewById(R.id.base_layout_web_webview);

        debugText.setVisibility(View.GONE);

        // PageClient handles navigation and page-finish callbacks, and ChromeClient handles
        // JavaScript alert and confirm.
        WebSettings settings = RefreshUtil.initSettings(webView);
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());

        loadingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_anim);
        loadingImg.setAnimation(loadingAnim);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // MainActivity hides and shows tab fragments, so each return to a web tab reloads the page
        // with the current login state.
        if (!hidden) reloadPage();
    }

    private void reloadPage() {
        // webView is assigned only in initView, so calls made before the view exists are skipped.
        if (null != webView) {
            UserInfo userInfo = SessionManager.getInstance().getUser(getActivity());
            Map<String, Object> params = new ArrayMap<>();
            // The token is sent only for a logged-in user and an https page on the app host; for
            // example, a logged-in user opening another host gets an empty tkn. home=true is added
            // only when fromHome is set.
            params.put("tkn", userInfo.isLoggedIn() && isAppHost(url) ? userInfo.token : "");
            if (fromHome) {
                params.put("home", "true");
            }
            // History, cache and child views are cleared before every load, so each reload starts
            // from a fresh page.
            webView.clearHistory();
            webView.clearCache(true);
            webView.removeAllViews();

            webView.loadUrl(UrlBuilder.build(url, params), headers);
            // After the first page has finished, showLoading is false, so later loads also trigger
            // a reload.
            if (!showLoading) webView.reload();
        }
    }

    /**
     * Matches only an https scheme, compared case-insensitively, and the same host as the base
     * address; path and port are ignored. A null url or a url without a host returns false.
     */
    private static boolean isAppHost(String pageUrl) {
        if (null == pageUrl) return false;
        Uri page = Uri.parse(pageUrl);
        Uri app = Uri.parse("https://www.webapp.example");
        return "https".equalsIgnoreCase(page.getScheme())
                && null != page.getHost()
                && page.getHost().equalsIgnoreCase(app.getHost());
    }

    private void handleUrlAction(String url) {
        // hyblife: links are handled here only when a host is set. With no host they fall to the
        // else branch and go to the system like any other scheme. Unlisted hyblife actions do
        // nothing.
        if (url.startsWith("hyblife:") && null != host) {
            switch (url) {
                case "hyblife://action/ohide":
                    // The bars are hidden first and the color is set after, because hiding in
                    // MainActivity leaves the status bar color as it was. ohide tints with
                    // appColor (dark mode) and whide with white (light mode).
                    setToolbarVisible(false);
                    setStatusBarColor(R.color.appColor);
                    break;

                case "hyblife://action/whide":
                    setToolbarVisible(false);
                    setStatusBarColor(R.color.white);
                    break;

                case "hyblife://action/show":
                case "hyblife://action/showTop":
                    // Both show actions restore the bars; MainActivity also resets the status bar
                    // to white.
                    setToolbarVisible(true);
                    break;

                case "hyblife://action/login":
                    ActivityRouter.start(getBaseActivity(), LoginActivity.class);
                    break;
            }
        } else {
            // Non-hyblife schemes are handed to the system. If no app can take the intent, the
            // exception is caught and reported through onError.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (Exception e) {
                onError(new BaseException("无法打开此应用"));
            }
        }
    }

    private boolean handleNavigation(String url) {
        // The prefix test covers both http and https. These loads are redone through loadUrl so
        // the Referer header goes along.
        if (url.startsWith("http")) {
            webView.loadUrl(url, headers);
        } else handleUrlAction(url);
        // Always returns true, so the WebView never navigates on its own, and every link passes
        // through the branches above.
        return true;
    }

    private class PageClient extends WebViewClient {
        //接口弃用
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The string overload serves older platforms; both overloads route through
            // handleNavigation.
            return handleNavigation(url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            return handleNavigation(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.tag("web").log("onPageFinished %s", url);
            // Only the first finished load hides the overlay, after a 1000 ms delay; later loads
            // and redirects skip this block.
            if (showLoading) {
                showLoading = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingAnim.cancel();
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        }
    }

    private class ChromeClient extends WebChromeClient{
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert is confirmed at once, so the page's script continues without waiting for
            // the user.
            showToast(message);
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // Returning true below defers the result; it is resolved only when the dialog's
            // negative or positive button is clicked.
            MsgDialog dialog = MsgDialog.newInstance(message, true)
                    .setNegativeText(getString(R.string.nav_cancel))
                    .setPositiveText(getString(R.string.nav_ensure))
                    .setListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    result.cancel();
                                    break;
                                case DialogInterface.BUTTON_POSITIVE:
                                    result.confirm();
                                    break;
                            }
                        }
                    });
            dialog.show(getFragmentManager(), "JSConfirm");
            return true;
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Logger.tag("web").log("onProgressChanged %d", newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
