package com.calvalia.hycoin.http.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Prefs hold two kinds of entry: url.host() mapped to comma-joined cookie keys, and "cookie_" plus
 * key mapped to a hex-encoded cookie. The cookies map mirrors them in memory.
 */
public class SharedPrefsCookieStore implements CookieStore {
    private final SharedPreferences prefs;
    private final Map<String, ConcurrentHashMap<String, Cookie>> cookies;

    public SharedPrefsCookieStore(Context context) {
        prefs = context.getSharedPreferences("hyb_cookie", Context.MODE_PRIVATE);
        cookies = new ArrayMap<>();
        Map<String, ?> prefsMap = prefs.getAll();
        for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
            //index entries map a host to its comma-separated cookie keys
            if (entry.getValue() != null && !entry.getKey().startsWith("cookie_")) {
                String[] cookieNames = TextUtils.split((String) entry.getValue(), ",");
                for (String name : cookieNames) {
                    String encodedCookie = prefs.getString("cookie_" + name, null);
                    if (encodedCookie != null) {
                        Cookie decodedCookie = SerializableCookie.decodeCookie(encodedCookie);
                        if (decodedCookie != null) {
                            if (!cookies.containsKey(entry.getKey())) {
                                cookies.put(entry.getKey(), new ConcurrentHashMap<String, Cookie>());
                            }
                            cookies.get(entry.getKey()).put(name, decodedCookie);
                        }
                    }
                }
            }
        }
    }

    /**
     * key => cookie name + "@" + domain
     */
    private String cookieKey(Cookie cookie) {
        // Name and domain together, e.g. "sid@host", so the same name from two domains keeps two
        // entries.
        return cookie.name() + "@" + cookie.domain();
    }

    private void addCookie(HttpUrl url, Cookie cookie) {
        //存入Map
        if (!cookies.containsKey(url.host())) {
            cookies.put(url.host(), new ConcurrentHashMap<String, Cookie>());
        }

        //是否已经过期
        if (isExpired(cookie)) {
            removeCookie(url, cookie);
            return;
        }
        persistCookie(url, cookie, cookieKey(cookie));
    }

    private void persistCookie(HttpUrl url, Cookie cookie, String key) {
        // The index is rebuilt from the in-memory key set after the put, so it lists every key
        // including the new one. apply writes to disk asynchronously; memory is already current.
        cookies.get(url.host()).put(key, cookie);

        SharedPreferences.Editor prefsWriter = prefs.edit();
        prefsWriter.putString(url.host(), TextUtils.join(",", cookies.get(url.host()).keySet()));
        prefsWriter.putString("cookie_" + key, SerializableCookie.encodeCookie(url.host(), cookie));
        prefsWriter.apply();
    }

    /**
     * Does nothing when either url.host() or the key is unknown.
     */
    private synchronized void removeCookie(HttpUrl uri, Cookie cookie) {
        if (!cookies.containsKey(uri.host())) {
            return;
        }
        String key = cookieKey(cookie);
        if (!cookies.get(uri.host()).containsKey(key)) {
            return;
        }
        cookies.get(uri.host()).remove(key);

        SharedPreferences.Editor prefsWriter = prefs.edit();
        if (prefs.contains("cookie_" + key))
            prefsWriter.remove("cookie_" + key);

        prefsWriter.putString(uri.host(), TextUtils.join(",", cookies.get(uri.host()).keySet()));
        prefsWriter.apply();
    }

    private static boolean isExpired(Cookie cookie) {
        // Compares expiresAt() with epoch milliseconds; a value equal to now still counts as live.
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    @Override
    public List<Cookie> loadCookies(HttpUrl url) {
        ArrayList<Cookie> ret = new ArrayList<>();
        if (!cookies.containsKey(url.host())) {
            return ret;
        }

        // Any expired cookie drops every stored cookie for url.host(); live cookies met in this loop
        // are still returned this time.
        for (Cookie cookie : cookies.get(url.host()).values()) {
            if (isExpired(cookie)) {
                removeCookiesForUrl(url);
            } else {
                ret.add(cookie);
            }
        }
        return ret;
    }

    @Override
    public void saveCookies(HttpUrl url, List<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            addCookie(url, cookie);
        }
    }

    /**
     * Clears the whole "hyb_cookie" preferences file, not just cookie entries, and always returns
     * true.
     */
    public boolean clearAll() {
        cookies.clear();
        SharedPreferences.Editor prefsWriter = prefs.edit();
        prefsWriter.clear();
        prefsWriter.apply();
        return true;
    }

    /**
     * Returns false when url.host() has no entry.
     */
    public boolean removeCookiesForUrl(HttpUrl uri) {
        if (!cookies.containsKey(uri.host())) {
            return false;
        }

        // Remove all cookies (+ index) which match given host (but not its subdomains)
        Set<String> toRemove = cookies.remove(uri.host()).keySet();

        SharedPreferences.Editor prefsWriter = prefs.edit();
        for (String name : toRemove) {
            if (prefs.contains("cookie_" + name))
                prefsWriter.remove("cookie_" + name);
        }
        prefsWriter.remove(uri.host());
        prefsWriter.apply();
        return true;
    }
}
