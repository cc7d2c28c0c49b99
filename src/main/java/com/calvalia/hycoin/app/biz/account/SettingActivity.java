/*
 * Settings screen. It shows the pay-password and logout entries only when a user is logged in.
 * Tapping opens the pay-password web page or HelpActivity. Logout goes through the server. After a
 * successful logout the screen clears cookies and the saved user, hides the login-only entries,
 * and replaces the settings screens with the main screen. bindListeners and onSubmit use fields
 * that initView assigns.
 */
package com.calvalia.hycoin.app.biz.account;

import android.arch.lifecycle.ViewModelProviders;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.app.AppViewModel;
import com.calvalia.hycoin.app.base.BaseLayoutActivity;
import com.calvalia.hycoin.app.biz.main.MainActivity;
import com.calvalia.hycoin.app.session.SessionManager;
import com.calvalia.hycoin.http.bean.BaseBody;
import com.calvalia.hycoin.http.bean.RequestParams;
import com.calvalia.hycoin.http.cookie.SharedPrefsCookieStore;
import com.calvalia.hycoin.http.observer.BodyObserver;
import com.calvalia.hycoin.util.ActivityRouter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class SettingActivity extends BaseLayoutActivity{

    private LinearLayout paypwdLayout;

    private LinearLayout helpLayout;

    private TextView logoutButton;

    private AppViewModel viewModel;

    @Override
    public void bindListeners() {
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onSubmit();
            }
        });
        paypwdLayout.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityRouter.openWebPage(SettingActivity.this
                        , getString(R.string.set_paypwd_update) , "appProfile/appSetPwd/appPayPwd");
            }
        });
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityRouter.start(SettingActivity.this , HelpActivity.class);
            }
        });
    }

    @Override
    public void initView(View root) {
        getTopbar().setTitle(getString(R.string.set_title));
        paypwdLayout = (LinearLayout) findViewById(R.id.set_paypwd_ll);
        helpLayout = (LinearLayout) findViewById(R.id.set_help_ll);
        logoutButton = (TextView) findViewById(R.id.set_logout);

        // Login state is read only here. After logout, onSubmit hides both entries itself instead
        // of calling this again.
        paypwdLayout.setVisibility(isLogin() ? View.VISIBLE : View.GONE);
        logoutButton.setVisibility(isLogin() ? View.VISIBLE : View.GONE);

        // Assigned last in initView; onSubmit uses it without a null check.
        viewModel = ViewModelProviders.of(this).get(AppViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onSubmit() {
        // The logouts action carries no parameters. The local cleanup below runs only in
        // onSuccess, so a failed request leaves the local session unchanged.
        viewModel.request(new RequestParams("logouts")).subscribe(new BodyObserver(this) {
            @Override
            public void onSuccess(BaseBody body) {
                showToast(body.msg);
                // These are the same two steps as ViewHelper.logout: stored cookies are cleared
                // and the saved user is replaced with null.
                new SharedPrefsCookieStore(SettingActivity.this).clearAll();
                SessionManager.getInstance().saveUser(SettingActivity.this, null);
                logoutButton.setVisibility(View.GONE);
                paypwdLayout.setVisibility(View.GONE);
                // Every SettingActivity tracked by ActivityRouter is finished by class, then the
                // main screen starts, then this instance is finished explicitly.
                ActivityRouter.getInstance().finish(SettingActivity.class);
                ActivityRouter.start(SettingActivity.this, MainActivity.class);
                ActivityRouter.getInstance().finish(SettingActivity.this);
            }
        });
    }

}
