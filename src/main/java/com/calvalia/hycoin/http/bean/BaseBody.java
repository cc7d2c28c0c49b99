/*
 * Holds a response's result, msg and data string; parseData returns null when data is null or
 * empty, and otherwise parses it through JsonUtils.
 */
package com.calvalia.hycoin.http.bean;

import android.support.annotation.Keep;

import com.calvalia.hycoin.util.JsonUtils;

public class BaseBody {
    @Keep
    public int result;
    @Keep
    public String msg;
    @Keep
    public String data;

    public <T> T parseData(Class<T> classOfT) {
        if (data == null || "".equals(data)) {
            return null;
        }
        return JsonUtils.fromJson(data,classOfT);
    }
}
