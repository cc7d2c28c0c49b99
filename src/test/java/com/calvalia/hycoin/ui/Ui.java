/*
 * Static helpers that the screen tests import: they drain the main looper, set the shared session,
 * and assert which activity or web page a click started, or which dialog fragment is shown.
 */
package com.calvalia.hycoin.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.calvalia.hycoin.app.biz.web.WebActivity;
import com.calvalia.hycoin.app.session.SessionManager;
import com.calvalia.hycoin.app.session.UserInfo;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the screen tests. */
final class Ui {
    static final String ROOT = "https://www.webapp.example/test/#/";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // The main looper is paused under Robolectric, so posted work runs only here; every lookup
        // helper below calls it first.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in with the token, or out with null (the session is a singleton shared by tests). */
    static void login(String token) {
        UserInfo user = new UserInfo();
        user.token = token;
        SessionManager.getInstance().saveUser(app(), user);
    }

    static Intent started(Class<?> cls) {
        idle();
        // getNextStartedActivity removes the intent it returns, so each start can be asserted
        // once; when nothing started, the null intent fails with a NullPointerException.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Asserts the next started screen is a web page of this url. */
    static void web(String url) {
        assertEquals(url, started(WebActivity.class).getStringExtra("wurl"));
    }

    static DialogFragment dialog(FragmentActivity activity, String tag) {
        idle();
        // Gives null when no fragment has the tag, which tests use to prove a dialog is absent.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
