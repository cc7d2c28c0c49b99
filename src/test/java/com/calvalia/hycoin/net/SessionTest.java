/*
 * Covers session life against ApiServer: logout, the HttpLoadService login check, result 1003,
 * cookie persistence, and how requests are built and signed. Sessions come from Api.login or from
 * tokens saved straight into SessionManager. Outcomes are checked through isLoggedIn, the stored
 * user, SharedPrefsCookieStore, and raw Retrofit calls.
 */
package com.calvalia.hycoin.net;

import static com.calvalia.hycoin.net.Api.app;
import static com.calvalia.hycoin.net.Api.started;
import static com.calvalia.hycoin.net.Api.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.app.biz.account.LoginActivity;
import com.calvalia.hycoin.app.biz.account.SettingActivity;
import com.calvalia.hycoin.app.biz.home.PayCodeActivity;
import com.calvalia.hycoin.app.biz.main.MainActivity;
import com.calvalia.hycoin.app.service.HttpLoadService;
import com.calvalia.hycoin.app.session.SessionManager;
import com.calvalia.hycoin.app.session.UserInfo;
import com.calvalia.hycoin.http.RetrofitClient;
import com.calvalia.hycoin.http.bean.BaseBody;
import com.calvalia.hycoin.http.bean.RequestParams;
import com.calvalia.hycoin.http.cookie.SharedPrefsCookieStore;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logout, login check, result 1003, cookies, request fields and signature. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * Cookies are stored and loaded against this URL, parsed from the same base the client uses.
     */
    private final HttpUrl api = HttpUrl.get(Api.BASE);

    @Before
    public void setUp() throws Exception {
        Api.setUp();
    }

    /**
     * This saves a user with only a token, which is enough for isLoggedIn and for the tkn field,
     * without any request.
     */
    private static void saveToken(String token) {
        UserInfo user = new UserInfo();
        user.token = token;
        SessionManager.getInstance().saveUser(app(), user);
    }

    private static boolean loggedIn() {
        return SessionManager.getInstance().isLoggedIn(app());
    }

    @Test
    public void logoutEndsTheSessionClearsCookiesAndUserAndOpensMain() throws Exception {
        Api.login();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logout = settings.findViewById(R.id.set_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(loggedIn());
        // A fresh store reading the same preferences must find no cookies, so the clearing was
        // written to storage.
        assertTrue(new SharedPrefsCookieStore(app()).loadCookies(api).isEmpty());
    }

    /** Starts HttpLoadService as the launcher does and runs the intent it was sent. */
    private static void runLoginCheck() {
        HttpLoadService.start(app());
        // Robolectric only records startService, so the recorded intent is delivered by hand, with
        // flags 0 and start id 1.
        Robolectric.buildService(HttpLoadService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
    }

    @Test
    public void loginCheckRefreshesTheTokenAndAFailureClearsTheSession() throws Exception {
        Api.login();
        String token = RequestParams.token;
        runLoginCheck();
        // A successful check replaces the stored token, so waiting until it differs from the login
        // token shows a refresh happened.
        waitFor(() -> !token.equals(SessionManager.getInstance().getUser(app()).token));
        assertTrue(loggedIn());

        // The server does not accept "stale", and the failed check then clears the session.
        saveToken("stale");
        runLoginCheck();
        waitFor(() -> !loggedIn());
    }

    @Test
    public void result1003LogsOutLocallyAndOpensLogin() throws Exception {
        Api.login();
        saveToken("stale");
        // Opening PayCodeActivity makes a request with the stale token. That request's 1003 result
        // logs out locally and starts LoginActivity.
        Robolectric.buildActivity(PayCodeActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(loggedIn());
        assertTrue(new SharedPrefsCookieStore(app()).loadCookies(api).isEmpty());
    }

    @Test
    public void cookiesOutliveARestartAndExpiredOnesAreDropped() throws Exception {
        Api.login();
        Api.restart();
        // After a restart, only cookies loaded from storage can carry the session, so a result of
        // 1 shows they were sent.
        BaseBody reward = RetrofitClient.getApi().checkLogin(new RequestParams("last_reward").getParams()).execute().body();
        assertEquals("the session cookie came back from storage", 1, reward.result);

        SharedPrefsCookieStore store = new SharedPrefsCookieStore(app());
        // expiresAt(1) is one millisecond after the epoch, long past. Saving it in place of the
        // session cookie must leave nothing loadable, either in this store or in a new one.
        Cookie expired = new Cookie.Builder().name("PHPSESSID").value("deleted").domain(api.host()).expiresAt(1).build();
        store.saveCookies(api, Collections.singletonList(expired));
        assertTrue(store.loadCookies(api).isEmpty());
        assertTrue(new SharedPrefsCookieStore(app()).loadCookies(api).isEmpty());
    }

    @Test
    public void requestsCarryActTokenSecondsAndSignatureAndAWrongSignatureIsRefused() throws Exception {
        Map<String, Object> params = new RequestParams("banner").getParams();
        // Without a saved token, a request has exactly these three fields.
        assertEquals(new HashSet<>(Arrays.asList("act", "str", "sgns")), params.keySet());
        String str = (String) params.get("str");
        // str is the current time in whole seconds, allowed to be up to four seconds off.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(str)) < 5);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("banner" + str).getBytes("UTF-8"));
        // sgns is the MD5 of act followed by str, as 32 lowercase hex digits. %032x keeps the
        // leading zeros that BigInteger drops.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), params.get("sgns"));
        saveToken("t1");
        // Once a token is saved, it goes out as tkn.
        assertEquals("t1", new RequestParams("banner").getParams().get("tkn"));

        // Replacing the signature with "0" must get a result other than 1, with a non-empty
        // message.
        BaseBody refused = RetrofitClient.getApi().checkLogin(new RequestParams("banner").put("sgns", "0").getParams()).execute().body();
        assertNotEquals(1, refused.result);
        assertFalse(refused.msg.isEmpty());
    }
}
