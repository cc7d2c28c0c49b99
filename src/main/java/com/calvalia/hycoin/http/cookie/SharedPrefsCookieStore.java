package com.calvalia.hycoin.http.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import b.l;
import b.t;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Prefs hold two kinds of entry: url.f() mapped to comma-joined cookie keys, and "cookie_" plus
 * key mapped to a hex-encoded cookie. The cookies map mirrors them in memory.
 */
public class SharedPrefsCookieStore implements CookieStore {
    private final SharedPreferences prefs;
    private final Map<String, ConcurrentHashMap<String, l>> cookies;

    public SharedPrefsCookieStore(Context context) {
        prefs = context.getSharedPreferences("hyb_cookie", 0);
        cookies = new ArrayMap<>();
        Map<String, ?> prefsMap = prefs.getAll();
        for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
            //index entries map a host to its comma-separated cookie keys
            if (entry.getValue() != null && !((String) entry.getKey()).startsWith("cookie_")) {
                String[] cookieNames = TextUtils.split((String) entry.getValue(), ",");
                for (String name : cookieNames) {
                    String encodedCookie = prefs.getString("cookie_" + name, null);
                    if (encodedCookie != null) {
                        l decodedCookie = SerializableCookie.decodeCookie(encodedCookie);
                        if (decodedCookie != null) {
                            if (!cookies.containsKey(entry.getKey())) {
                                cookies.put(entry.getKey(), new ConcurrentHashMap<String, l>());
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
    private String cookieKey(l cookie) {
        // Name and domain together, e.g. "sid@host", so the same name from two domains keeps two
        // entries.
        return cookie.a() + "@" + cookie.d();
    }

    private void addCookie(t url, l cookie) {
        //存入Map
        if (!cookies.containsKey(url.f())) {
            cookies.put(url.f(), new ConcurrentHashMap<String, l>());
        }

        //是否已经过期
        if (isExpired(cookie)) {
            removeCookie(url, cookie);
            return;
        }
        persistCookie(url, cookie, cookieKey(cookie));
    }

    private void persistCookie(t url, l cookie, String key) {
        // The index is rebuilt from the in-memory key set after the put, so it lists every key
        // including the new one. apply writes to disk asynchronously; memory is already current.
        cookies.get(url.f()).put(key, cookie);

        SharedPreferences.Editor prefsWriter = prefs.edit();
        prefsWriter.putString(url.f(), TextUtils.join(",", cookies.get(url.f()).keySet()));
        prefsWriter.putString("cookie_" + key, SerializableCookie.encodeCookie(url.f(), cookie));
        prefsWriter.apply();
    }

    /**
     * Does nothing when either url.f() or the key is unknown.
     */
    private synchronized void removeCookie(t uri, l cookie) {
        if (!cookies.containsKey(uri.f())) {
            return;
        }
        String key = cookieKey(cookie);
        if (!cookies.get(uri.f()).containsKey(key)) {
            return;
        }
        cookies.get(uri.f()).remove(key);

        SharedPreferences.Editor prefsWriter = prefs.edit();
        if (prefs.contains("cookie_" + key))
            prefsWriter.remove("cookie_" + key);

        prefsWriter.putString(uri.f(), TextUtils.join(",", cookies.get(uri.f()).keySet()));
        prefsWriter.apply();
    }

    private static boolean isExpired(l cookie) {
        // Compares c() with epoch milliseconds; a value equal to now still counts as live.
        return cookie.c() < System.currentTimeMillis();
    }

    @Override
    public List<l> loadCookies(t url) {
        ArrayList<l> ret = new ArrayList<>();
        if (!cookies.containsKey(url.f())) {
            return ret;
        }

        // Any expired cookie drops every stored cookie for url.f(); live cookies met in this loop
        // are still returned this time.
        for (l cookie : cookies.get(url.f()).values()) {
            if (isExpired(cookie)) {
                removeCookiesForUrl(url);
            } else {
                ret.add(cookie);
            }
        }
        return ret;
    }

    @Override
    public void saveCookies(t url, List<l> lcookies) {
        for (l cookie : lcookies) {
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
     * Returns false when url.f() has no entry.
     */
    public boolean removeCookiesForUrl(t uri) {
        if (!cookies.containsKey(uri.f())) {
            return false;
        }

        // Remove all cookies (+ index) which match given host (but not its subdomains)
        Set<String> toRemove = cookies.remove(uri.f()).keySet();

        SharedPreferences.Editor prefsWriter = prefs.edit();
        for (String name : toRemove) {
            if (prefs.contains("cookie_" + name))
                prefsWriter.remove("cookie_" + name);
        }
        prefsWriter.remove(uri.f());
        prefsWriter.apply();
        return true;
    }
}
