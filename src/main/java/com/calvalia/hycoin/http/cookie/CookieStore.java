/*
 * Contract for saving the cookies a response sets and loading them per URL.
 */
package com.calvalia.hycoin.http.cookie;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import java.util.List;

public interface CookieStore {

    void saveCookies(HttpUrl url, List<Cookie> cookies);

    List<Cookie> loadCookies(HttpUrl url);

}
