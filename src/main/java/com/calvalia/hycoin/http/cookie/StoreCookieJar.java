/*
 * Adapts a CookieStore to OkHttp's CookieJar: cookies from responses go to saveCookies, and
 * requests get loadCookies for their URL. Both methods lock on the jar, so store calls made
 * through it never overlap.
 */
package com.calvalia.hycoin.http.cookie;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.List;

public class StoreCookieJar implements CookieJar {
    private CookieStore cookieStore;

    public StoreCookieJar(CookieStore cookieStore) {
        if (cookieStore == null) {
            throw new IllegalArgumentException("cookieStore == null !!!");
        }
        this.cookieStore = cookieStore;
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookies(url);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookies(url, cookies);
    }
}
