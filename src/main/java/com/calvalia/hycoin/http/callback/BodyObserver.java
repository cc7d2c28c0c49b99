/*
 * Turns Retrofit's Callback for BaseBody replies into two abstract hooks. onResponse sorts each
 * reply into onSuccess or onFailure, and transport failures reported by Retrofit go to the same
 * onFailure(Throwable). The view is only held for subclasses; nothing here shows or hides loading.
 */
package com.calvalia.hycoin.http.callback;

import com.calvalia.hycoin.app.base.exception.BaseException;
import com.calvalia.hycoin.app.base.view.BaseView;
import com.calvalia.hycoin.http.bean.BaseBody;
import com.calvalia.hycoin.http.exception.ApiException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for a BaseBody: result 1 goes to onSuccess, anything else to onFailure.
 */
public abstract class BodyObserver implements Callback<BaseBody> {

    protected final BaseView view;

    public BodyObserver(BaseView view) {
        this.view = view;
    }

    public abstract void onSuccess(BaseBody body);

    public abstract void onFailure(Throwable t);

    @Override
    public void onResponse(Call<BaseBody> call, Response<BaseBody> response) {
        // Retrofit gives a null body for a non-2xx status or an empty reply, and that case is
        // reported as a BaseException instead of being passed on.
        BaseBody body = response.body();
        if (body == null) {
            onFailure(new BaseException("response is null"));
        } else if (body.result != 1) {
            onFailure(new ApiException(body));
        } else {
            onSuccess(body);
        }
    }

    @Override
    public void onFailure(Call<BaseBody> call, Throwable t) {
        onFailure(t);
    }
}
