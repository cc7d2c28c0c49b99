/*
 * Data holder with one public string field, tkn, kept intact by @Keep.
 */
package com.calvalia.hycoin.app.biz.account.bean;

import android.support.annotation.Keep;

@Keep
public class LoginData {

    public String tkn;

}
