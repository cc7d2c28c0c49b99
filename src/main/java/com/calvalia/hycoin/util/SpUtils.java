/*
 * Reads and writes SharedPreferences values, picking the typed getter or putter by the runtime
 * type of the default or stored value. A key must be read with a default of the same type it was
 * written with, because the default's type alone chooses the getter.
 */
package com.calvalia.hycoin.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by value type (String, Boolean, Integer, Long, Float); without a file name
 * the app's default file is used.
 */
public class SpUtils {

    /**
     * Every overload without a file name uses this file; a caller that passes its own name gets a
     * separate store.
     */
    private static final String DEFAULT_FILE = "com.calvalia.hycoin.prefs";

    public static Object get(Context context, String key, Object defaultValue) {
        return get(context, DEFAULT_FILE, key, defaultValue);
    }

    public static Object get(Context context, String file, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // Each instanceof tests a different boxed type. Anything else, including a null default,
        // falls through to getString.
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Float) return sp.getFloat(key, (Float) defaultValue);
        return sp.getString(key, (String) defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        put(context, DEFAULT_FILE, key, value);
    }

    public static void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, String.valueOf(value));
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // right after put already sees the value.
        editor.apply();
    }

    public static void remove(Context context, String file, String key) {
        // remove always needs an explicit file name; to clear a key written by the short put, pass
        // the same name that DEFAULT_FILE holds.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
