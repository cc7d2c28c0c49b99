/*
 * Builds one shared Retrofit instance using double-checked locking. Its OkHttp client keeps
 * cookies through a preferences-backed store and has 30-second connect and read timeouts. It also
 * registers the JSON converter and an RxJava2 call adapter. init must run before getApi, because
 * retrofit stays null until then. Later init calls keep the first instance and its context.
 */
package com.calvalia.hycoin.http;

import android.content.Context;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import com.calvalia.hycoin.http.converter.JsonConverterFactory;
import com.calvalia.hycoin.http.cookie.SharedPrefsCookieStore;
import com.calvalia.hycoin.http.cookie.StoreCookieJar;

import java.util.concurrent.TimeUnit;

public class RetrofitClient {
    private static Retrofit retrofit;

    public static void init(Context context){
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();

                    builder.cookieJar(new StoreCookieJar(new SharedPrefsCookieStore(context)))   //设置Cookie缓存方式，这里是本地缓存
                            .connectTimeout(30L, TimeUnit.SECONDS)
                            .readTimeout(30L, TimeUnit.SECONDS);

                    retrofit = new Retrofit.Builder()
                            .baseUrl(System.getProperty("hycoin.api.base", "https://www.service.example/test/php/"))
                            .addConverterFactory(JsonConverterFactory.create())   //响应结果解析方式，这里是自定json解析
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(builder.build())
                            .build();
                }
            }
        }
    }

    public static UserApi getApi(){
        return retrofit.create(UserApi.class);
    }
}
