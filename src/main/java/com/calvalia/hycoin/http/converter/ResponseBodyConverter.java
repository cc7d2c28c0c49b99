package com.calvalia.hycoin.http.converter;

import b.ad;

import c.e;

import java.lang.reflect.Type;

final class ResponseBodyConverter<T> implements e<ad, T> {
    private Type type;

    ResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public T b(ad value) {
        // The finally block closes the body even when parsing throws, so failed parses also
        // release it.
        try {
            return com.a.a.a_2.a(value.d(), type);
        } finally {
            value.close();
        }
    }

}
