/*
 * Debug logging helpers. tag returns a new Logger whose log formats with String.format before
 * calling Log.d, debug uses the fixed tag, and error logs a throwable at error level.
 */
package com.calvalia.hycoin.util;

import android.util.Log;

public class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public void log(String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void debug(String format, Object... args) {
        tag("hycoin").log(format, args);
    }

    public static void error(String tag, Throwable t) {
        // String.valueOf turns a null message into the text "null" for Log.e.
        Log.e(tag, String.valueOf(t.getMessage()), t);
    }
}
