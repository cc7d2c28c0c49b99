/*
 * Checks the settings and help screens. What settings shows depends on the session token set
 * through Ui.login before the activity is built, and help rows either start other screens or open
 * one message dialog at a time.
 */
package com.calvalia.hycoin.ui;

import static com.calvalia.hycoin.ui.Ui.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.app.biz.account.HelpActivity;
import com.calvalia.hycoin.app.biz.account.SettingActivity;
import com.calvalia.hycoin.custom.dialog.MsgDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsHelpTest {

    @Test
    public void settingsShowPayPasswordAndLogoutOnlyWhenLoggedIn() {
        // Logged out, the pay-password row and the logout button are gone, but help stays
        // reachable.
        login(null);
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.set_paypwd_ll).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.set_logout).getVisibility());
        settings.findViewById(R.id.set_help_ll).performClick();
        started(HelpActivity.class);
        // The rows are chosen when the activity is built, so a new SettingActivity is set up after
        // logging in.
        login("t1");
        settings = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.set_paypwd_ll).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.set_logout).getVisibility());
        settings.findViewById(R.id.set_paypwd_ll).performClick();
        // web compares the raw wurl extra, so the path is given without root or token.
        web("appProfile/appSetPwd/appPayPwd");
    }

    @Test
    public void helpShowsVersionAgreementAndOneHelpDialog() {
        HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
        assertEquals("当前版本：beta 0606", ((TextView) help.findViewById(R.id.help_tv_version)).getText().toString());
        help.findViewById(R.id.help_ll_agreement).performClick();
        web("appHybProtocol");
        // Both rows must show the same help text in a MsgDialog with no left button. Each dialog
        // is closed with its right button before the next tap, so the tag lookup always finds the
        // current one.
        for (int row : new int[]{R.id.help_tv_needhelp, R.id.help_ll_feedback}) {
            help.findViewById(row).performClick();
            Dialog dialog = dialog(help, MsgDialog.TAG).getDialog();
            assertEquals(help.getString(R.string.help_needhelp_text),
                    ((TextView) dialog.findViewById(R.id.dlg_alert_text)).getText().toString());
            assertEquals(View.GONE, dialog.findViewById(R.id.dlg_alert_btn_left).getVisibility());
            dialog.findViewById(R.id.dlg_alert_btn_right).performClick();
            idle();
            assertFalse(dialog.isShowing());
        }
    }
}
