package com.calvalia.hycoin.http.cookie;

import b.l;
import b.m;
import b.t;

import java.util.List;

public class StoreCookieJar implements m {
    private CookieStore cookieStore;

    /**
     * Rejects null here so the synchronized methods never need to check.
     */
    public StoreCookieJar(CookieStore cookieStore) {
        if (cookieStore == null) {
            throw new IllegalArgumentException("cookieStore == null !!!");
        }
        this.cookieStore = cookieStore;
    }

    /**
     * Both methods lock this jar, so loads and saves through it never interleave on the store.
     */
    @Override
    public synchronized List<l> a(t url) {
        return cookieStore.loadCookies(url);
    }

    @Override
    public synchronized void a(t url, List<l> cookies) {
        cookieStore.saveCookies(url, cookies);
    }
}
