package com.calvalia.hycoin.http.converter;

import b.ab;
import b.v;

import c.e;

import java.nio.charset.Charset;

final class RequestBodyConverter<T> implements e<T, ab> {
    private v mediaType;
    private Charset charset;

    RequestBodyConverter(v mediaType, Charset charset) {
        this.mediaType = mediaType;
        this.charset = charset;
    }

    @Override
    public ab b(T value) {
        // Encodes with the charset passed in, which the factory keeps equal to the media type's
        // declared charset.
        return ab.a(mediaType, com.a.a.a_2.a(value).getBytes(charset));
    }
}
