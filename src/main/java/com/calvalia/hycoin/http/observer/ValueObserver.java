/*
 * Base RxJava Observer that ties a stream's lifetime to a BaseView. The subscription is handed to
 * the view so it can dispose it, and both terminal events hide loading. With a null view every
 * callback here does nothing.
 */
package com.calvalia.hycoin.http.observer;

import com.calvalia.hycoin.app.base.view.BaseView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer bound to a view, which may be null: the view keeps the subscription, hides its
 * loading when the stream ends and gets its errors.
 */
public abstract class ValueObserver<T> implements Observer<T> {

    protected final BaseView view;

    public ValueObserver(BaseView view) {
        this.view = view;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Without a view the disposable is not kept anywhere, so the stream runs until it ends by
        // itself.
        if (view != null) view.addDisposable(d);
    }

    @Override
    public void onError(Throwable e) {
        if (view != null) {
            // RxJava never calls onComplete after onError, so this is the only place loading ends
            // when the stream fails.
            view.hideLoading();
            view.onError(e);
        }
    }

    @Override
    public void onComplete() {
        if (view != null) view.hideLoading();
    }
}
