/*
 * Thin wrappers over fastjson's JSON class, so callers can serialise and parse objects without
 * importing the library.
 */
package com.calvalia.hycoin.util;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }
}
