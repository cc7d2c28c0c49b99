/*
 * Returns the system wall-clock time in milliseconds through one method.
 */
package com.calvalia.hycoin.util;

public class TimeUtils {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
