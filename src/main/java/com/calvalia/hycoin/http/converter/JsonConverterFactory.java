package com.calvalia.hycoin.http.converter;

import b.ab;
import b.ad;
import b.v;

import c.e;
import c.n;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

public class JsonConverterFactory extends e.a_2 {
    private static final v mediaType = v.a("application/json; charset=UTF-8");
    private static final Charset charset = Charset.forName("UTF-8");

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public e<ad, ?> a(Type type, Annotation[] annotations, n retrofit) {
        // Every response type goes through ResponseBodyConverter, whatever the declared type or
        // annotations.
        return new ResponseBodyConverter<>(type);
    }

    @Override
    public e<?, ab> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, n retrofit) {
        // Every request body uses this fixed media type; the mediaType string and charset both
        // name UTF-8, so header and bytes agree.
        return new RequestBodyConverter<>(mediaType, charset);
    }
}
