/*
 * Checks the login status with the server in the background and keeps the stored session in step
 * with the answer. start builds an intent carrying the islogin action, and onHandleIntent passes
 * only that action on to requestLoginStatus. The request runs as an enqueued Retrofit call, and
 * its callback updates SessionManager. A successful reply with a non-empty token overwrites the
 * token of the saved user, and a failed call saves null as the user.
 */
package com.calvalia.hycoin.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.calvalia.hycoin.util.StringUtils;
import com.calvalia.hycoin.app.biz.account.bean.LoginData;
import com.calvalia.hycoin.app.session.SessionManager;
import com.calvalia.hycoin.app.session.UserInfo;
import com.calvalia.hycoin.http.RetrofitClient;
import com.calvalia.hycoin.http.bean.BaseBody;
import com.calvalia.hycoin.http.bean.RequestParams;
import com.calvalia.hycoin.http.callback.BodyObserver;

public class HttpLoadService extends IntentService {

    public HttpLoadService() {
        super("HttpLoadService");
    }

    /**
     * Returns as soon as the call is enqueued, so the session changes happen later, inside the
     * callback rather than in this method.
     */
    private void requestLoginStatus() {
        //登录状态
        RetrofitClient.getApi().checkLogin(new RequestParams("islogin").getParams()).enqueue(new BodyObserver(null) {
            @Override
            public void onSuccess(final BaseBody body) {
                LoginData data = body.parseData(LoginData.class);
                // A reply without data or with an empty token leaves the saved user untouched.
                if (data != null && !StringUtils.isEmpty(data.tkn)) {
                    UserInfo userInfo = SessionManager.getInstance().getUser(HttpLoadService.this.getApplicationContext());
                    userInfo.token = data.tkn;
                    SessionManager.getInstance().saveUser(HttpLoadService.this.getApplicationContext(), userInfo);
                }
            }

            @Override
            public void onFailure(final Throwable t) {
                SessionManager.getInstance().saveUser(HttpLoadService.this.getApplicationContext(), null);
            }
        });

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        if ("com.calvalia.hycoin.service.http.islogin".equals(intent.getAction())) {
            requestLoginStatus();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HttpLoadService.class);
        intent.setAction("com.calvalia.hycoin.service.http.islogin");
        context.startService(intent);
    }
}
