/*
 * Wraps the user POST endpoint as an Observable that passes on only successful bodies. The
 * Retrofit API comes from RetrofitClient and sends the request parameters, and RxSchedulers
 * applies its thread setup. flatMap then turns a bad response into an error.
 */
package com.calvalia.hycoin.app;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import android.arch.lifecycle.ViewModel;

import com.calvalia.hycoin.app.base.exception.BaseException;
import com.calvalia.hycoin.http.UserApi;
import com.calvalia.hycoin.http.RetrofitClient;
import com.calvalia.hycoin.http.rx.RxSchedulers;
import com.calvalia.hycoin.http.bean.BaseBody;
import com.calvalia.hycoin.http.bean.RequestParams;
import com.calvalia.hycoin.http.exception.ApiException;

public class AppViewModel extends ViewModel {

    private UserApi httpService = RetrofitClient.getApi();

    public Observable<BaseBody> request(final RequestParams params) {
        // Subscribers get ApiException carrying the body when result is not 1 (for example 0),
        // BaseException when the body is null, and otherwise the body in onNext.
        return httpService
                .postUser(params.getParams())
                .compose(RxSchedulers.<BaseBody>observableSchedulers())
                .compose(RxSchedulers.<BaseBody>observableSchedulers())
                .flatMap(new Function<BaseBody, ObservableSource<BaseBody>>() {
                    @Override
                    public ObservableSource<BaseBody> apply(BaseBody body) {
                        if (body == null) {
                            return Observable.error(new BaseException("response is null"));
                        } else if (body.result != 1) {
                            return Observable.error(new ApiException(body));
                        } else {
                            return Observable.just(body);
                        }
                    }
                });
    }

}
