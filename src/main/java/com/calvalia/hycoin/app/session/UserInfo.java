/*
 * Plain user record that counts as logged in exactly when its token is non-empty.
 */
package com.calvalia.hycoin.app.session;

import com.calvalia.hycoin.util.StringUtils;

/**
* 描述：用户信息
*/

public class UserInfo {

    public String account;
    public String token;

    public boolean isLoggedIn() {
        return !StringUtils.isEmpty(this.token);
    }

}
