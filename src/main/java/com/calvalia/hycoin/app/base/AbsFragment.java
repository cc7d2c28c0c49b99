/*
 * Package-private fragment base that forwards toast, error, loading, login and disposable calls to
 * a ViewHelper built from the host activity. It also reports hidden, pause, resume and
 * user-visible changes to GrowingIO's VdsAgent. onCreate hands subclasses the arguments,
 * onViewCreated binds listeners, and onDestroy disposes the helper. Every forwarding call is a
 * no-op until onAttach has created the helper, and isLogin returns false in that case.
 */
package com.calvalia.hycoin.app.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calvalia.hycoin.app.base.helper.ViewHelper;
import com.calvalia.hycoin.app.base.view.BaseView;
import com.calvalia.hycoin.app.base.view.PageContract;
import com.calvalia.hycoin.custom.Topbar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
abstract class AbsFragment extends Fragment implements BaseView, PageContract {

    private BaseActivity baseActivity;

    private ViewHelper presenter;

    /**
     * Assigned by the subclasses' onCreateView from the inflated base_layout, and null before
     * that.
     */
    protected Topbar topbar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other activity fails here with a
        // ClassCastException.
        baseActivity = (BaseActivity) context;
        presenter = new ViewHelper(baseActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        // Missing arguments are replaced with an empty Bundle, so onInitArguments overrides never
        // receive null.
        onInitArguments(extras == null ? new Bundle() : extras);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView has returned the view, so listeners can reach the widgets it
        // inflated.
        bindListeners();
    }

    public void onInitArguments(Bundle bundle) {

    }

    @Override
    public void onDestroy() {
        detachPresenter();
        super.onDestroy();
    }

    @Override
    public void onError(Throwable t) {
        if (this.presenter != null) {
            this.presenter.onError(t);
        }
    }

    public void showToast(String msg) {
        if (this.presenter != null) {
            this.presenter.showToast(msg);
        }
    }

    protected BaseActivity getBaseActivity() {
        return baseActivity;
    }

    public Topbar getTopbar() {
        return topbar;
    }

    @Override
    public void showLoading() {
        if (presenter != null) {
            presenter.showLoading();
        }
    }

    public void detachPresenter() {
        if (presenter != null) {
            presenter.dispose();
        }
    }

    @Override
    public void hideLoading() {
        if (presenter != null) {
            presenter.hideLoading();
        }
    }

    /**
     * Returns false until onAttach has created the helper, whatever the session state.
     */
    public boolean isLogin() {
        return presenter != null && presenter.isLogin();
    }

    @Override
    public void addDisposable(io.reactivex.disposables.Disposable s) {
        if (presenter != null) {
            presenter.addDisposable(s);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
