/*
 * Declares two form-encoded POSTs to the same user.php endpoint, with fields taken from a map: one
 * returns an Rx Observable, the other a Retrofit Call.
 */
package com.calvalia.hycoin.http;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.calvalia.hycoin.http.bean.BaseBody;

import java.util.Map;

public interface UserApi {
    @FormUrlEncoded
    @POST("user.php")
    Observable<BaseBody> postUser(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("user.php")
    Call<BaseBody> checkLogin(@FieldMap Map<String, Object> map);
}
