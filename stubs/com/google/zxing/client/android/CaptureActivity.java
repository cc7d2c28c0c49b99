// Stand-in for the zxing Android client's capture activity (not served): opens the camera manager on the subclass's SurfaceView while resumed; decoded results arrive through handleDecode.
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceView;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

public abstract class CaptureActivity extends Activity {
    protected CameraManager cameraManager;

    public abstract void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);

    public abstract SurfaceView getSurfaceView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraManager = new CameraManager(getApplication());
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager.openDriver(getSurfaceView().getHolder());
    }

    @Override
    protected void onPause() {
        cameraManager.closeDriver();
        super.onPause();
    }
}
