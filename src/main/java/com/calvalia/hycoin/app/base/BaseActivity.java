/*
 * Activity base for the app's pages. onCreate registers the activity with ActivityRouter and sets
 * the shared base_layout. It passes the intent extras to onExtrasReceived, then sets up the top
 * bar with the app name and a back button, and gives it a white, light-mode status bar. Toast,
 * error, loading, login and disposable calls go through a ViewHelper created with the instance.
 * onDestroy disposes that helper and unregisters the activity. Subclasses fill the content area,
 * as BaseLayoutActivity does after this onCreate returns.
 */
package com.calvalia.hycoin.app.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.util.ActivityRouter;
import com.calvalia.hycoin.app.base.helper.ViewHelper;
import com.calvalia.hycoin.app.base.view.BaseView;
import com.calvalia.hycoin.app.base.view.PageContract;
import com.calvalia.hycoin.custom.Topbar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public abstract class BaseActivity extends AppCompatActivity implements BaseView, PageContract {

    private Topbar topbar;

    /**
     * Assigned only here, at construction, so the forwarding methods below always find a helper,
     * even before onCreate.
     */
    private ViewHelper presenter = new ViewHelper(this);

    /**
     * The package-private constructor limits direct subclasses to this package, such as
     * BaseLayoutActivity.
     */
    BaseActivity() {

    }

    public void onExtrasReceived(Bundle bundle) {

    }

    public void showToast(String msg) {
        if (this.presenter != null) {
            this.presenter.showToast(msg);
        }
    }

    @Override
    public void onError(Throwable t) {
        if (this.presenter != null) {
            this.presenter.onError(t);
        }
    }

    @Override
    public void showLoading() {
        if (presenter != null) {
            presenter.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (presenter != null) {
            presenter.hideLoading();
        }
    }

    public void detachPresenter() {
        if (presenter != null) {
            presenter.dispose();
        }
    }

    public boolean isLogin() {
        return presenter != null && presenter.isLogin();
    }

    @Override
    public void addDisposable(io.reactivex.disposables.Disposable s) {
        if (presenter != null) {
            presenter.addDisposable(s);
        }
    }

    public Topbar getTopbar() {
        return topbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityRouter.getInstance().register(this);

        setContentView(R.layout.base_layout);
        Bundle extras = getIntent().getExtras();
        // onExtrasReceived runs before topbar is assigned, so overrides that call getTopbar()
        // receive null. An empty Bundle stands in when the intent has no extras.
        onExtrasReceived(extras == null ? new Bundle() : extras);
        topbar = (Topbar) findViewById(R.id.base_layout_topbar);
        topbar.setTitle(getString(R.string.gl_name))
                .setColors(R.color.white, R.color.textDark, R.color.textLight)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Records the tap with GrowingIO before the back action runs.
                        VdsAgent.onClick(this, v);
                        onBackPressed();
                    }
                });

        com.jaeger.library.StatusBarUtil.setColor(this, Color.WHITE);
        com.jaeger.library.StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onDestroy() {
        detachPresenter();

        ActivityRouter.getInstance().unregister(this);

        super.onDestroy();
    }

}
