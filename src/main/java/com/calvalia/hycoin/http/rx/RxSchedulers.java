package com.calvalia.hycoin.http.rx;

import a.a.e_2;
import a.a.f_2;
import a.a.g_2;
import a.a.j;
import a.a.l;
import a.a.m;

public final class RxSchedulers {
    /**
     * Returns a new transformer per call, applying the same two calls as flowableSchedulers.
     */
    public static <T> m<T, T> observableSchedulers() {
        return new m<T, T>() {
            @Override
            public l<T> a(j<T> upstream) {
                return upstream.b(a.a.h.a_2.b())
                        .a(a.a.a.b.a_2.a());
            }
        };
    }

    /**
     * Kept identical to observableSchedulers so both stream kinds get the same setup.
     */
    public static <T> g_2<T, T> flowableSchedulers() {
        return new g_2<T, T>() {
            @Override
            public f_2<T> a(e_2<T> upstream) {
                return upstream.b(a.a.h.a_2.b())
                        .a(a.a.a.b.a_2.a());
            }
        };
    }
}
