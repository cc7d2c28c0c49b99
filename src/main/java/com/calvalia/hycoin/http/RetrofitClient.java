package com.calvalia.hycoin.http;

import android.content.Context;

import b.x;

import c.a.a.h;
import c.n;

import com.calvalia.hycoin.http.converter.JsonConverterFactory;
import com.calvalia.hycoin.http.cookie.SharedPrefsCookieStore;
import com.calvalia.hycoin.http.cookie.StoreCookieJar;

import java.util.concurrent.TimeUnit;

public class RetrofitClient {
    private static n retrofit;

    /**
     * Builds the shared instance only on the first call; later calls, even with another Context,
     * keep the first one.
     */
    public static void  init(Context ac){
        // The outer check skips locking once built; the inner one stops a thread that waited on
        // the lock from building a second instance.
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {
                    x.a_2 builder = new x.a_2();

                    builder.a(new StoreCookieJar(new SharedPrefsCookieStore(ac)))   //设置Cookie缓存方式，这里是本地缓存
                            .a(30L, TimeUnit.SECONDS)
                            .b(30L, TimeUnit.SECONDS);

                    retrofit = new n.a_2()
                            .a("https://www.service.example/test/php/")
                            .a(JsonConverterFactory.create())   //响应结果解析方式，这里是自定json解析
                            .a(h.a())
                            .a(builder.a())
                            .a();
                }
            }
        }
    }

    /**
     * Call init first: until then retrofit is null and this throws NullPointerException.
     */
    public static UserApi getApi(){
        return retrofit.a(UserApi.class);
    }
}
