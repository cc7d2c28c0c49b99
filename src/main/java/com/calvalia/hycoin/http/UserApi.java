package com.calvalia.hycoin.http;

import a.a.j;

import c.b.d;
import c.b.e;
import c.b.o;

import com.calvalia.hycoin.http.bean.BaseBody;

import java.util.Map;

/**
 * Endpoint path user.php is resolved against the base URL given in RetrofitClient.init.
 */
public interface UserApi {
    @e
    @o(a = "user.php")
    j<BaseBody> postUser(@d Map<String, Object> map);
}
