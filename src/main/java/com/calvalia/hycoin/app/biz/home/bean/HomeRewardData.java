/*
 * Plain data holder for a numeric amount and a times string.
 */
package com.calvalia.hycoin.app.biz.home.bean;

import android.support.annotation.Keep;

@Keep
public class HomeRewardData {

    public double amount;
    public String times;
}
