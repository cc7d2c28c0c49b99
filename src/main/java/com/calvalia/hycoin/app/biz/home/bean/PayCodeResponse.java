/*
 * Plain data holder carrying a single url string.
 */
package com.calvalia.hycoin.app.biz.home.bean;

import android.support.annotation.Keep;

@Keep
public class PayCodeResponse {
    public String url;
}
