package com.calvalia.hycoin.app;

import a.a.d.e;
import a.a.j;
import a.a.l;

import android.arch.lifecycle.o;

import com.calvalia.hycoin.app.base.exception.BaseException;
import com.calvalia.hycoin.http.UserApi;
import com.calvalia.hycoin.http.RetrofitClient;
import com.calvalia.hycoin.http.rx.RxSchedulers;
import com.calvalia.hycoin.http.bean.BaseBody;
import com.calvalia.hycoin.http.bean.RequestParams;
import com.calvalia.hycoin.http.exception.ApiException;

public class AppViewModel extends o {

    private UserApi httpService = RetrofitClient.getApi();

    /**
     * Posts params.getParams() through UserApi and maps every reply. Only a body whose result is 1
     * is passed on; anything else becomes an error.
     */
    public j<BaseBody> request(final RequestParams params) {
        return httpService
                .postUser(params.getParams())
                .a(RxSchedulers.observableSchedulers())
                .a(RxSchedulers.observableSchedulers())
                .a(new e<BaseBody, l<BaseBody>>() {
                    @Override
                    public l<BaseBody> a(BaseBody body) {
                        // A missing body fails with BaseException. A result other than 1 fails
                        // with ApiException, which carries the body.
                        if (body == null) {
                            return j.a(new BaseException("response is null"));
                        } else if (body.result != 1) {
                            return j.a(new ApiException(body));
                        } else {
                            return j.a(body);
                        }
                    }
                });
    }

}
