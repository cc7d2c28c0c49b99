/*
 * Helpers the network tests call from @Before and from test bodies. setUp starts ApiServer on the
 * port in hycoin.api.base, rebuilds the Retrofit client, and clears the saved user. Several
 * helpers poll the main looper because responses arrive asynchronously. login() drives the real
 * LoginActivity with the fixed phone and password, then returns the activity it started.
 */
package com.calvalia.hycoin.net;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.app.biz.account.LoginActivity;
import com.calvalia.hycoin.app.session.SessionManager;
import com.calvalia.hycoin.custom.InputView;
import com.calvalia.hycoin.http.RetrofitClient;
import com.calvalia.hycoin.stub.ApiServer;

import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared by the network tests: the API stand-in, a client per test, waits, typing, a login. */
final class Api {
    /**
     * BASE is null if the system property is unset, and then URI.create in setUp fails.
     */
    static final String BASE = System.getProperty("hycoin.api.base");
    static final String PHONE = "13800000001", PWD = "hycoin01";
    private static boolean serverStarted;

    /** Serves the API once a JVM (another test class may serve it already), then starts clean. */
    static void setUp() throws Exception {
        if (!serverStarted) {
            try {
                ApiServer.start(URI.create(BASE).getPort());
            } catch (BindException servedAlready) {
                // the port is served by a server started elsewhere in this JVM
            }
            // The flag is set even when binding failed, so later calls never try to start the
            // server again.
            serverStarted = true;
        }
        restart();
        // Saving a null user makes every test begin logged out, whatever an earlier test stored.
        SessionManager.getInstance().saveUser(app(), null);
    }

    /** As after an app restart: a new client whose cookie jar reads this test's preferences. */
    static void restart() throws Exception {
        // The static field is found by name, so renaming it in RetrofitClient breaks every network
        // test. Nulling it comes before init so that a client is built for the current
        // application.
        Field retrofit = RetrofitClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
        RetrofitClient.init(app());
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * This polls for up to 250 rounds of 20 ms, about five seconds, idling the main looper each
     * round so response callbacks run. One last idle and check follow, and the assertion fails
     * with "timed out".
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The next activity started, waiting for it. */
    static Intent started() throws InterruptedException {
        // peek waits without consuming, and the get that follows then removes the intent it
        // returns.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    static void type(Activity a, int inputView, String text) {
        ((InputView) a.findViewById(inputView)).getEditText().setText(text);
    }

    /**
     * Idling after the click runs what the click posted, before the caller makes its assertions.
     */
    static void click(Activity a, int view) {
        a.findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in on the Login screen as a user would; returns the screen it opens. */
    static Intent login() throws InterruptedException {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.login_input_phone, PHONE);
        type(a, R.id.login_input_pwd, PWD);
        click(a, R.id.login_tv_btn);
        // If logging in starts no activity, started() fails the calling test with "timed out".
        return started();
    }
}
