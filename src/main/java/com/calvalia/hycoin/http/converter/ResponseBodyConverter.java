/*
 * Reads the whole response body as a string and has fastjson parse it into the type Retrofit asked
 * for; the body is closed even when parsing throws.
 */
package com.calvalia.hycoin.http.converter;

import com.alibaba.fastjson.JSON;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;
import java.lang.reflect.Type;

final class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private Type type;

    ResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            return JSON.parseObject(value.string(), type);
        } finally {
            value.close();
        }
    }

}
