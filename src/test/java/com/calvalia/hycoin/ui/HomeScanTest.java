/*
 * Checks the home menu's entries, the camera-permission flow before scanning, and what a decoded
 * QR code opens. Each test begins with login(null) and a fresh MainActivity, then clicks home_menu
 * children by position. Permission answers are delivered straight to the RxPermissions fragment
 * found by its tag.
 */
package com.calvalia.hycoin.ui;

import static com.calvalia.hycoin.ui.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.app.biz.account.LoginActivity;
import com.calvalia.hycoin.app.biz.home.PayCodeActivity;
import com.calvalia.hycoin.app.biz.home.ScanQrCodeActivity;
import com.calvalia.hycoin.app.biz.main.MainActivity;
import com.calvalia.hycoin.custom.dialog.MsgDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScanTest {
    private MainActivity main;
    /**
     * Children are addressed by index: 0 is the pay code, 1 is scan, 2 is recharge and 3 is
     * transfer. Reordering the menu breaks these tests.
     */
    private ViewGroup menu;

    @Before
    public void openMain() {
        login(null);
        main = Robolectric.setupActivity(MainActivity.class);
        menu = main.findViewById(R.id.home_menu);
    }

    @Test
    public void menuNeedsLoginForPayCodeAndScan() {
        // Before login("t1"), both the pay code and scan lead to LoginActivity.
        menu.getChildAt(0).performClick();
        started(LoginActivity.class);
        menu.getChildAt(1).performClick();
        started(LoginActivity.class);
        login("t1");
        menu.getChildAt(0).performClick();
        started(PayCodeActivity.class);
        menu.getChildAt(2).performClick();
        web("appProfile/appMyGold/appRecharge");
        menu.getChildAt(3).performClick();
        web("appProfile/appMyGold/appTranPay?way=5");
    }

    @Test
    public void scanWithCameraPermissionOpensScanner() {
        login("t1");
        // With the permission already granted, scan opens the scanner directly, with no dialog.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        menu.getChildAt(1).performClick();
        started(ScanQrCodeActivity.class);
    }

    /** Without the permission: explanation dialog, then the request; granted opens the scanner, refused tells so. */
    @Test
    public void scanWithoutPermissionExplainsThenRequests() {
        login("t1");
        // The permission stays denied at the shadow level for both rounds. Only the answer given
        // to the fragment differs between them.
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        askCamera(PackageManager.PERMISSION_GRANTED);
        started(ScanQrCodeActivity.class);
        askCamera(PackageManager.PERMISSION_DENIED);
        // After a refusal, no activity starts and a toast explains why.
        idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(main.getString(R.string.permissions_no_camera_denied), ShadowToast.getTextOfLatestToast());
    }

    private void askCamera(int answer) {
        // Each round expects the explanation dialog first. Pressing its right button is what
        // triggers the CAMERA request.
        menu.getChildAt(1).performClick();
        Dialog dialog = dialog(main, MsgDialog.TAG).getDialog();
        assertEquals(main.getString(R.string.permissions_no_camera),
                ((TextView) dialog.findViewById(R.id.dlg_alert_text)).getText().toString());
        dialog.findViewById(R.id.dlg_alert_btn_right).performClick();
        idle();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        shadowOf(app()).clearNextStartedActivities(); // the system's permission screen
        ((RxPermissions.RxPermissionsFragment) main.getSupportFragmentManager().findFragmentByTag("RxPermissions"))
                .onRequestPermissionsResult(42, new String[]{Manifest.permission.CAMERA}, new int[]{answer});
    }

    @Test
    public void decodedUserIdOpensTransferElseWebPage() {
        ScanQrCodeActivity scan = Robolectric.setupActivity(ScanQrCodeActivity.class);
        // A decoded value made only of digits, such as "10086", opens the transfer page with that
        // id, and the scanner finishes.
        scan.handleDecode(new Result("10086", null, null, BarcodeFormat.QR_CODE), null, 1f);
        web("appProfile/appMyGold/appTranPay/appTranPayTo?way=5&twoCode=true&id=10086");
        assertTrue(scan.isFinishing());
        scan = Robolectric.setupActivity(ScanQrCodeActivity.class);
        // Any other text, such as a URL, is opened as a web page unchanged.
        scan.handleDecode(new Result("https://pay.example/u/10086", null, null, BarcodeFormat.QR_CODE), null, 1f);
        web("https://pay.example/u/10086");
    }
}
