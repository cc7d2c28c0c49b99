/*
 * Screen that hosts one WebFragment for a page given through intent extras. onExtrasReceived reads
 * the url, title and fromHome flag, and sets the keyboard mode. initView then titles the top bar
 * and adds a WebFragment built from those values, with this activity as its WebHost. initView
 * therefore relies on the extras having been read first.
 */
package com.calvalia.hycoin.app.biz.web;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.app.base.BaseLayoutActivity;

public class WebActivity extends BaseLayoutActivity implements WebHost {

    private String pageUrl, pageTitle;
    private boolean fromHome;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onSubmit() {

    }

    @Override
    public void onExtrasReceived(Bundle extras) {
        // Same keys as WebFragment's arguments. A missing url falls back to the base address, a
        // missing title to empty, and fromHome defaults to true here.
        pageUrl = extras.getString("wurl", "https://www.webapp.example/test/#/");
        pageTitle = extras.getString("wtitle", "");
        fromHome = extras.getBoolean("wfhome", true);

        // The keyboard starts hidden, and the window resizes when it opens so the page's input
        // fields can stay in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void setStatusBarColor(int colorRes) {
        //文字黑
        if (colorRes == R.color.white) com.jaeger.library.StatusBarUtil.setLightMode(this);
        else com.jaeger.library.StatusBarUtil.setDarkMode(this);
        // Light mode is chosen only for exactly R.color.white, and any other resource gets dark
        // mode before the tint is applied.
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, colorRes));
    }

    /**
     * There is no tab bar here, so only the top bar is toggled and the status bar color is left to
     * the caller.
     */
    @Override
    public void setToolbarVisible(boolean visible) {
        getTopbar().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void initView(View root) {
        getTopbar().setTitle(pageTitle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Passing fromHome on makes WebFragment add home=true to the page address.
        WebFragment fragment = WebFragment.newInstance(pageUrl, fromHome).setHost(this);
        transaction.add(R.id.base_layout_base_sv, fragment);
        transaction.commit();
    }
}
