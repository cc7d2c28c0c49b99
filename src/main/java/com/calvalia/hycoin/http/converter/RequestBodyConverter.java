/*
 * Serializes any value with fastjson and wraps the UTF-8 bytes of that JSON text in a request body
 * tagged with the media type the factory passed in.
 */
package com.calvalia.hycoin.http.converter;

import com.alibaba.fastjson.JSON;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

import java.nio.charset.Charset;

final class RequestBodyConverter<T> implements Converter<T, RequestBody> {
    private MediaType mediaType;
    private Charset charset;

    RequestBodyConverter(MediaType mediaType, Charset charset) {
        this.mediaType = mediaType;
        this.charset = charset;
    }

    @Override
    public RequestBody convert(T value) {
        return RequestBody.create(mediaType, JSON.toJSONString(value).getBytes(charset));
    }
}
