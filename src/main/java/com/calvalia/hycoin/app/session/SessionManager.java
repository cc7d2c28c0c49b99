/*
 * Process-wide holder of the logged-in user. The user is cached in memory and stored as JSON under
 * "user" in the "com.calvalia.hycoin.data" SpUtils store. saveUser, and getUser once a user is
 * found, set the static RequestParams.token to the current user's token, which is empty after
 * logout. The class also keeps one-shot first-run flags for the intro and agreement screens.
 */
package com.calvalia.hycoin.app.session;

import android.content.Context;

import com.calvalia.hycoin.util.JsonUtils;
import com.calvalia.hycoin.util.SpUtils;
import com.calvalia.hycoin.util.StringUtils;
import com.calvalia.hycoin.http.bean.RequestParams;

public class SessionManager {

    private static SessionManager instance;

    private UserInfo user;

    private SessionManager() {

    }

    /**
     * Creates the single instance lazily on the first call.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null user or one with an empty token counts as a logout. The cache becomes an empty
     * UserInfo, the token is cleared and the stored JSON is removed.
     */
    public synchronized void saveUser(Context context, UserInfo userInfo) {
        if (userInfo != null && userInfo.isLoggedIn()) {
            this.user = userInfo;
            RequestParams.token = this.user.token;
            SpUtils.put(context, "com.calvalia.hycoin.data", "user", JsonUtils.toJson(userInfo));
        } else {
            this.user = new UserInfo();
            RequestParams.token = "";
            SpUtils.remove(context, "com.calvalia.hycoin.data", "user");
        }
    }

    public boolean isLoggedIn(Context context) {
        return getUser(context).isLoggedIn();
    }

    public synchronized UserInfo getUser(Context context) {
        // Storage is read only while the cache is null. Once saveUser has run, the cache is never
        // null, so later calls return it directly.
        if (user == null) {
            String userJson = (String) SpUtils.get(context, "com.calvalia.hycoin.data", "user", "");
            if (StringUtils.isEmpty(userJson)) {
                // With nothing stored, a fresh empty UserInfo is returned without caching it or
                // changing RequestParams.token.
                return new UserInfo();
            } else {
                user = JsonUtils.fromJson(userJson, UserInfo.class);
            }
        }
        // Covers fromJson yielding null: the token is cleared and an empty user is returned.
        if (user == null) {
            RequestParams.token = "";
            return new UserInfo();
        }
        RequestParams.token = user.token;
        return user;
    }

    public boolean checkFirstIntro(Context context) {
        // Returns the previous flag and then stores true, so the first call returns false and
        // later calls return true.
        boolean first = (boolean) SpUtils.get(context, "first_intro", false);
        SpUtils.put(context, "first_intro", true);
        return first;
    }

    public boolean checkFirstAgree(Context context) {
        boolean first = (boolean) SpUtils.get(context, "first_agree", false);
        SpUtils.put(context, "first_agree", true);
        return first;
    }

}
