/*
 * RxJava observer for BaseBody streams that adds a loading indicator to ValueObserver. Subscribing
 * registers the disposable and shows loading, each emitted body goes to onSuccess, and the parent
 * hides loading on completion or error.
 */
package com.calvalia.hycoin.http.observer;

import com.calvalia.hycoin.app.base.view.BaseView;
import com.calvalia.hycoin.http.bean.BaseBody;

import io.reactivex.disposables.Disposable;

/**
 * Observer of an API request: shows the view's loading while it runs and hands the accepted
 * body to onSuccess.
 */
public abstract class BodyObserver extends ValueObserver<BaseBody> {

    public BodyObserver(BaseView view) {
        super(view);
    }

    public abstract void onSuccess(BaseBody body);

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        if (view != null) view.showLoading();
    }

    @Override
    public void onNext(BaseBody body) {
        // No result check is made here, so every emitted body reaches onSuccess.
        onSuccess(body);
    }
}
