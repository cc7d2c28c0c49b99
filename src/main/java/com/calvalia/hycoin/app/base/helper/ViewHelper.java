/*
 * Supplies the shared view behaviour for a FragmentActivity. It collects RxJava subscriptions so
 * dispose can release them together. It turns errors into login redirects or toasts. It reads and
 * clears the login session. It shows a single loading dialog that it creates lazily. Presenters
 * hand subscriptions in through addDisposable, and the owner must call dispose when its lifecycle
 * ends.
 */
package com.calvalia.hycoin.app.base.helper;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import com.calvalia.hycoin.app.base.exception.BaseException;
import com.calvalia.hycoin.app.base.exception.NeedLoginException;
import com.calvalia.hycoin.app.base.view.BaseView;
import com.calvalia.hycoin.app.biz.account.LoginActivity;
import com.calvalia.hycoin.app.session.SessionManager;
import com.calvalia.hycoin.custom.dialog.LoadingDialog;
import com.calvalia.hycoin.http.bean.BaseBody;
import com.calvalia.hycoin.http.cookie.SharedPrefsCookieStore;
import com.calvalia.hycoin.http.exception.ApiException;
import com.calvalia.hycoin.util.ActivityRouter;
import com.calvalia.hycoin.util.ChannelUtils;
import com.calvalia.hycoin.util.Logger;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * Des: 视图类helper，实现BaseView接口
 */

public class ViewHelper implements BaseView {

    private FragmentActivity activity;

    /**
     * clear() disposes every subscription held, but the container stays usable, so subscriptions
     * added after dispose are still tracked.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Created on the first showLoading and reused after that, so at most one loading dialog exists
     * per helper.
     */
    private LoadingDialog dialog;

    public ViewHelper(FragmentActivity activity){
        this.activity = activity;
    }

    /**
     * 跳转登录
     */
    private void toLogin(){
        ActivityRouter.start(activity , LoginActivity.class);
    }

    /**
     * 生命周期回收
     */
    public void dispose(){
        disposables.clear();
    }

    @Override
    public void addDisposable(io.reactivex.disposables.Disposable d) {
        disposables.add(d);
    }

    public void showToast(String msg){
        ChannelUtils.showToast(activity , msg);
    }

    /**
     * Every error is logged; login-required, API and other app (BaseException) errors reach the
     * user, all others stay silent.
     */
    @Override
    public void onError(Throwable e) {
        Logger.error("ViewHelper" , e);
        if(e instanceof NeedLoginException){
            toLogin();
        }
        else if(e instanceof ApiException){
            BaseBody body = ((ApiException) e).getBody();
            // Result code 1003 ends the session: cookies and the stored user are cleared before
            // the login screen opens. Any other code shows the server's message instead.
            if(body.result != 1003){
                showToast(body.msg);
            }else {
                logout();
                toLogin();
            }
        }
        else if(e instanceof BaseException){
            showToast(e.getMessage());
        }
    }

    /**
     * 判断登陆
     */
    public boolean isLogin(){
       return SessionManager.getInstance().isLoggedIn(activity);
    }

    /**
     * 登出
     */
    public void logout(){
        new SharedPrefsCookieStore(activity).clearAll();
        SessionManager.getInstance().saveUser(activity , null);
    }

    @Override
    public void showLoading() {
        if(dialog == null){
            dialog = new LoadingDialog(activity);
        }
        // Calls made while the dialog is already visible do nothing, so overlapping loads show a
        // single dialog.
        if(dialog.isShowing()){
            return;
        }
        LoadingDialog loadingDialog = dialog;
        if(!(loadingDialog instanceof Dialog)){
            loadingDialog.show();
            return;
        }
        VdsAgent.showDialog(loadingDialog);
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading has never run, because the dialog is only created there.
        if(dialog != null){
            dialog.cancel();
        }
    }
}
