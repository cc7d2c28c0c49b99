/*
 * Main screen with a three-tab bar whose selection drives showTab. showTab retitles the top bar,
 * hides every fragment created so far, lazily adds the fragment for the chosen tab, and shows it,
 * all in one transaction. Tab 0 is the native HomeFragment; tabs 1 and 2 are WebFragments with
 * this activity as their WebHost, so their pages can hide or show the top bar and tab bar and
 * recolor the status bar. Fragments are created on first selection and afterwards only hidden and
 * shown. Back presses need a second press within two seconds to exit.
 */
package com.calvalia.hycoin.app.biz.main;

import android.content.DialogInterface;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.app.base.BaseFragment;
import com.calvalia.hycoin.app.base.BaseLayoutActivity;
import com.calvalia.hycoin.app.biz.account.SettingActivity;
import com.calvalia.hycoin.app.biz.home.HomeFragment;
import com.calvalia.hycoin.app.biz.web.WebFragment;
import com.calvalia.hycoin.app.biz.web.WebHost;
import com.calvalia.hycoin.app.session.SessionManager;
import com.calvalia.hycoin.custom.MainTabBar;
import com.calvalia.hycoin.custom.dialog.FirstUseDialog;
import com.calvalia.hycoin.util.ActivityRouter;

public class MainActivity extends BaseLayoutActivity implements WebHost {

    /**
     * Each stays null until its tab is first selected and is reused afterwards.
     */
    private HomeFragment homeFragment;
    private WebFragment activityFragment, profileFragment;
    private MainTabBar tabBar;
    /**
     * Starts at 0, so the first back press always differs from it by more than 2000 ms and only
     * shows the toast.
     */
    private long lastBackPressTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onSubmit() {

    }

    private void hideFragments(FragmentTransaction transaction) {
        if (null != homeFragment) transaction.hide(homeFragment);
        if (null != activityFragment) transaction.hide(activityFragment);
        if (null != profileFragment) transaction.hide(profileFragment);
    }

    /**
     * Everything goes into one transaction, so hiding the old tab and showing the new one are
     * committed together.
     */
    private void showTab(int idx) {
        //1.toolbar处理
        updateToolbar(idx);
        //2.状态页面处理
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);

        BaseFragment targetFragment = null;
        switch (idx) {
            case 0:
                if (null == homeFragment) {
                    homeFragment = HomeFragment.newInstance();
                    // Added to main_content only once; later selections of this tab just show the
                    // existing instance.
                    transaction.add(R.id.main_content, homeFragment);
                }
                targetFragment = homeFragment;
                break;

            case 1:
                if (null == activityFragment) {
                    // Passes a relative page name; WebFragment prepends its base address when
                    // StringUtils.isUrl rejects it, and fromHome false means no home=true
                    // parameter is sent.
                    activityFragment = WebFragment.newInstance("appActivity", false).setHost(this);
                    transaction.add(R.id.main_content, activityFragment);
                }
                targetFragment = activityFragment;
                break;

            case 2:
                if (null == profileFragment) {
                    profileFragment = WebFragment.newInstance("appProfile", false).setHost(this);
                    transaction.add(R.id.main_content, profileFragment);
                }
                targetFragment = profileFragment;
                break;

            // An unknown index leaves targetFragment null, so the commit still hides all created
            // fragments and shows none.
            default:
                break;
        }

        if (null != targetFragment) transaction.show(targetFragment);

        transaction.commit();
    }

    private void updateToolbar(int idx) {
        // Colors and the right button are reset on every tab change, so the settings icon added
        // for tab 2 does not linger on tabs 0 and 1.
        getTopbar().setColors(R.color.white, R.color.textDark, R.color.white);
        getTopbar().setRight(0, null, null);
        String title = getString(R.string.gl_name);
        switch (idx) {
            // Any index other than 1 or 2 falls through here and keeps the app name as the title.
            default:
            case 0:
                //首页
                break;

            case 1:
                title = getString(R.string.act_title);
                //活动
                break;

            case 2:
                // Only this tab gets a right-side icon, and tapping it opens SettingActivity.
                title = getString(R.string.acc_title);
                //我的
                getTopbar().setRight(R.drawable.ic_nav_set, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityRouter.start(MainActivity.this, SettingActivity.class);
                    }
                });
                break;
        }

        getTopbar().setTitle(title);
    }

    //状态栏
    @Override
    public void setStatusBarColor(int colorRes) {
        //文字黑
        if (colorRes == R.color.white) com.jaeger.library.StatusBarUtil.setLightMode(this);
        else com.jaeger.library.StatusBarUtil.setDarkMode(this);
        // Light mode is chosen only for exactly R.color.white and dark mode for any other
        // resource; afterwards the bar is tinted with the resolved color.
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, colorRes));
    }

    /**
     * Hides or shows the top bar and the tab bar together. Hiding leaves the status bar color to
     * the caller, while showing resets it to white.
     */
    @Override
    public void setToolbarVisible(boolean visible) {
        getTopbar().setVisibility(visible ? View.VISIBLE : View.GONE);
        tabBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) setStatusBarColor(R.color.white);
    }

    @Override
    public void bindListeners() {
        // tabBar is assigned only in initView, so this needs initView to have run first.
        tabBar.selectTab(0);

        // The first-use dialog appears only when checkFirstAgree returns false.
        if (!SessionManager.getInstance().checkFirstAgree(this)) {
            FirstUseDialog dialog = FirstUseDialog.newInstance().setListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Button index 0 opens the appHybProtocol page, and index 1 opens the same
                    // page with type=recharge; any other index is ignored.
                    switch (which) {
                        case 0:
                            ActivityRouter.openWebPage(MainActivity.this, getString(R.string.first_use_agree), "appHybProtocol");
                            break;
                        case 1:
                            ActivityRouter.openWebPage(MainActivity.this, getString(R.string.first_use_agree_recharge), "appHybProtocol?type=recharge");
                            break;
                        default:
                            break;
                    }
                }
            });
            dialog.show(getSupportFragmentManager(), "firstDialog");
        }
    }

    @Override
    public void initView(View root) {
        getTopbar().setLeft(0, null);

        tabBar = (MainTabBar) findViewById(R.id.maintab);
        // canSelectTab runs showTab and then returns true, so every tap switches the content and
        // is accepted.
        tabBar.setTabStyle(R.color.main_selector, 12f)
                .addTab(R.string.home_title, R.drawable.tab_selector_home)
                .addTab(R.string.act_title, R.drawable.tab_selector_act)
                .addTab(R.string.acc_title, R.drawable.tab_selector_acc)
                .setOnTabSelectListener(new MainTabBar.OnTabSelectListener() {
                    @Override
                    public boolean canSelectTab(int idx) {
                        showTab(idx);
                        return true;
                    }
                })
                .buildTabs();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed either way, so the default finish never runs. Example: a press
        // at 10000 ms shows the toast and records the time. A press at 11500 ms (1500 apart) exits
        // the process, but at 12500 ms (2500 apart) it would toast again. Other keys go to the
        // superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            //执行双击退出程序
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else System.exit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
