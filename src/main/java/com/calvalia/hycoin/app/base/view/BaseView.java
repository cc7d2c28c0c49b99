/*
 * Callbacks a presenter drives on its view: error reporting, subscription tracking and the loading
 * indicator.
 */
package com.calvalia.hycoin.app.base.view;

public interface BaseView {
    /**
     * 错误回调
     */
    void onError(Throwable e);

    /**
     * Presenter的声明周期绑定
     */
    void addDisposable(io.reactivex.disposables.Disposable d);

    /**
     * 显示loading
     */
    void showLoading();

    /**
     * 隐藏loading
     */
    void hideLoading();
}
