/*
 * Drives LoginActivity against ApiServer through its input fields and buttons. It checks local
 * validation order, server error messages shown as toasts, and a successful login that fills the
 * token and stores the user. For code login, it puts Rx computation timing on a TestScheduler and
 * reads the sent code from captured stdout. Finally it checks which page each link opens.
 */
package com.calvalia.hycoin.net;

import static com.calvalia.hycoin.net.Api.click;
import static com.calvalia.hycoin.net.Api.started;
import static com.calvalia.hycoin.net.Api.type;
import static com.calvalia.hycoin.net.Api.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.app.biz.account.LoginActivity;
import com.calvalia.hycoin.app.biz.main.MainActivity;
import com.calvalia.hycoin.app.biz.web.WebActivity;
import com.calvalia.hycoin.custom.InputView;
import com.calvalia.hycoin.http.bean.RequestParams;
import com.calvalia.hycoin.util.SpUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Password login, SMS-code login, agreement and register links; server messages. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * A fresh LoginActivity is built before each test, after the session and client have been
     * reset.
     */
    private LoginActivity a;

    @Before
    public void setUp() throws Exception {
        Api.setUp();
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void assertToast(int res) {
        assertEquals(a.getString(res), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordLoginChecksFieldsFirstThenSavesTokenAndOpensMain() throws Exception {
        // "1380000" has only seven digits and is rejected as a phone number. The password check is
        // reached only once the phone is valid.
        type(a, R.id.login_input_phone, "1380000");
        click(a, R.id.login_tv_btn);
        assertToast(R.string.login_err_phone);
        type(a, R.id.login_input_phone, Api.PHONE);
        click(a, R.id.login_tv_btn);
        assertToast(R.string.login_input_pwd);
        assertNull("no request before the checks pass", ShadowDialog.getLatestDialog());

        type(a, R.id.login_input_pwd, "wrong");
        click(a, R.id.login_tv_btn);
        // The server's message text is shown verbatim. It arrives asynchronously, so the test
        // waits for it instead of asserting at once.
        waitFor(() -> "wrong phone number or password".equals(ShadowToast.getTextOfLatestToast()));

        type(a, R.id.login_input_pwd, Api.PWD);
        click(a, R.id.login_tv_btn);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertToast(R.string.login_success);
        // On success, the static RequestParams.token is filled and the stored user string contains
        // that same token.
        assertFalse(RequestParams.token.isEmpty());
        assertTrue(((String) SpUtils.get(a, "com.calvalia.hycoin.data", "user", "")).contains(RequestParams.token));
    }

    @Test
    public void codeLoginNeedsASentCodeCountsDownAndLogsIn() throws Exception {
        // Timed Rx work on the computation scheduler now advances only when the test moves this
        // virtual clock.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // Output is captured because the sent code is read from console text that the server
        // prints, matched further down.
        System.setOut(new PrintStream(console, true));
        try {
            TextView getCode = a.findViewById(R.id.login_input_get_msg);
            // The top-bar right button switches to code login, which reveals the get-code button.
            click(a, R.id.vc_topbar_right_layout);
            assertEquals(View.VISIBLE, getCode.getVisibility());
            type(a, R.id.login_input_phone, Api.PHONE);
            type(a, R.id.login_input_pwd, "123456");
            click(a, R.id.login_tv_btn);
            // A code typed before any code was requested is rejected locally, and no request is
            // made.
            assertToast(R.string.login_err_msgcode);
            assertNull("no request without a code", ShadowDialog.getLatestDialog());

            click(a, R.id.login_input_get_msg);
            waitFor(() -> "code sent".equals(ShadowToast.getTextOfLatestToast()));
            // triggerActions runs only actions due at the current virtual time, so the countdown
            // shows its first value of 60 seconds.
            clock.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(a.getString(R.string.unit_second_format, 60), getCode.getText().toString());
            assertFalse(getCode.isEnabled());
            // Moving the clock a full 60 seconds ends the countdown, which re-enables the button
            // and restores its label.
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(getCode.isEnabled());
            assertEquals(a.getString(R.string.login_get_msg), getCode.getText().toString());

            // Back in code mode returns to password mode, hiding the get-code button and restoring
            // the password hint, instead of closing the screen.
            a.onBackPressed();
            assertEquals(View.GONE, getCode.getVisibility());
            assertEquals(a.getString(R.string.login_input_pwd), ((InputView) a.findViewById(R.id.login_input_pwd)).getEditText().getHint());
            // Switching back to code mode lets the code already sent be used for the final login.
            click(a, R.id.vc_topbar_right_layout);

            // find() takes the first six-digit code printed for this phone.
            Matcher code = Pattern.compile("check_code " + Api.PHONE + ": (\\d{6})").matcher(console.toString());
            assertTrue(code.find());
            type(a, R.id.login_input_pwd, code.group(1));
            click(a, R.id.login_tv_btn);
            assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
            assertFalse(RequestParams.token.isEmpty());
        } finally {
            // Both restorations run even when an assertion fails, so later tests see the real
            // stdout and default Rx schedulers.
            System.setOut(out);
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void agreementAndRegisterLinksOpenTheirPages() {
        click(a, R.id.login_tv_agreement);
        // The click helper idles first, so the page started by the link is already recorded on the
        // activity's shadow.
        Intent agreement = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("appHybProtocol", agreement.getStringExtra("wurl"));
        click(a, R.id.login_tv_register);
        assertEquals("login/appRegister", shadowOf(a).getNextStartedActivity().getStringExtra("wurl"));
    }
}
