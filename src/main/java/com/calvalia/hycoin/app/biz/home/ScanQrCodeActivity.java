/*
 * A zxing CaptureActivity screen that sets up its own top bar and hands the base class its
 * SurfaceView. Each decoded code passes through handleDecode, which turns a user id into a
 * transfer path, opens the result in the in-app web view and closes this screen. onResume connects
 * the scanner overlay to the base class's cameraManager.
 */
package com.calvalia.hycoin.app.biz.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.custom.Topbar;
import com.calvalia.hycoin.util.ActivityRouter;
import com.calvalia.hycoin.util.StringUtils;
import com.google.zxing.Result;
import com.google.zxing.client.android.AutoScannerView;
import com.google.zxing.client.android.CaptureActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ScanQrCodeActivity extends CaptureActivity {

    private SurfaceView surfaceView;
    private AutoScannerView scannerView;

    @Override
    public void handleDecode(Result result, Bitmap barcode, float scaleFactor) {
        String scanResult = result.getText();
        // An empty result is ignored, so the scanner stays open for another attempt.
        if (StringUtils.isEmpty(scanResult)) return;
        // Text that passes isUserId is added to the end of the transfer path, so an id X becomes
        // "...&id=X". Any other text is passed to openWeb unchanged.
        if (StringUtils.isUserId(scanResult)) {// 识别结果是用户ID，处理为转账二维码
            scanResult = "appProfile/appMyGold/appTranPay/appTranPayTo?way=5&twoCode=true&id=" + scanResult;
        }
        ActivityRouter.openWeb(this, "", scanResult);
        // The screen is closed after opening the result, so going back does not return to the
        // scanner.
        ActivityRouter.getInstance().finish(this);
    }

    @Override
    public SurfaceView getSurfaceView() {
        // If the field is not set yet, the view is looked up by id instead.
        return surfaceView == null ? (SurfaceView) findViewById(R.id.scan_surfaceview) : surfaceView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sacn_qrcode);
        Topbar topbar = findViewById(R.id.scan_topbar);
        topbar.setTitle(getString(R.string.home_scan))
                .setColors(R.color.white, R.color.textDark, R.color.textLight)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        onBackPressed();
                    }
                });
        surfaceView = findViewById(R.id.scan_surfaceview);
        scannerView = findViewById(R.id.scan_scanner_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume so the overlay gets the cameraManager the base class holds at
        // that point.
        scannerView.setCameraManager(cameraManager);
    }
}
