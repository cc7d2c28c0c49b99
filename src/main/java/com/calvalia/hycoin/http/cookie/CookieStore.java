package com.calvalia.hycoin.http.cookie;

import b.l;
import b.t;

import java.util.List;

/**
 * Storage behind StoreCookieJar; implementations decide persistence and expiry handling per URL.
 */
public interface CookieStore {

    void saveCookies(t url, List<l> cookies);

    List<l> loadCookies(t url);

}
