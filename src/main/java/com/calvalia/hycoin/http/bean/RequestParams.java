/*
 * Starts each request's field map with act, then the shared token as tkn when it is non-empty. It
 * adds the current time in whole seconds as str, and a sgns value computed from act and that same
 * time. put chains extra fields onto the map.
 */
package com.calvalia.hycoin.http.bean;

import android.support.v4.util.ArrayMap;

import com.calvalia.hycoin.util.ChannelUtils;
import com.calvalia.hycoin.util.StringUtils;
import com.calvalia.hycoin.util.TimeUtils;

import java.util.Map;

public class RequestParams {
    private Map<String, Object> params;
    public static String token;

    public RequestParams(String act) {
        params = new ArrayMap<>();
        params.put("act", act);
        if (!StringUtils.isEmpty(token))
            params.put("tkn", token);

        String time = String.valueOf(TimeUtils.currentTimeMillis()/1000L);
        params.put("str", time);
        params.put("sgns",ChannelUtils.sign(act,time));
    }

    public RequestParams put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
