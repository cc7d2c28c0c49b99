/*
 * Checks where LauncherActivity goes on start. A first launch leads to the intro and a later one
 * to main. With a saved token, the launch also starts HttpLoadService with the login-check action.
 */
package com.calvalia.hycoin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calvalia.hycoin.app.biz.main.IntroduceActivity;
import com.calvalia.hycoin.app.biz.main.MainActivity;
import com.calvalia.hycoin.app.service.HttpLoadService;
import com.calvalia.hycoin.app.session.SessionManager;
import com.calvalia.hycoin.app.session.UserInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * This asserts that nothing starts during setup itself, then advances the clock one second and
     * returns whatever was started, or null if nothing was.
     */
    private Intent launch() {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void firstLaunchOpensIntroThenMain() {
        // Both launches share the application's stored state within this test. The first call
        // reaches IntroduceActivity and the second reaches MainActivity, so the order of these two
        // asserts matters.
        assertEquals(IntroduceActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void loggedInLaunchStartsLoginCheck() {
        UserInfo user = new UserInfo();
        user.token = "t1";
        SessionManager.getInstance().saveUser(org.robolectric.RuntimeEnvironment.getApplication(), user);
        // The service intent is read right after setup, with no idling, so the login check is
        // started synchronously during creation.
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent service = shadowOf(controller.get()).getNextStartedService();
        assertEquals(HttpLoadService.class.getName(), service.getComponent().getClassName());
        assertEquals("com.calvalia.hycoin.service.http.islogin", service.getAction());
    }
}
