// Stand-in for the zxing Android client's camera manager (not served): the camera is a device, so opening and closing it does nothing here.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.view.SurfaceHolder;

public class CameraManager {
    public CameraManager(Context context) {
    }

    public void openDriver(SurfaceHolder holder) {
    }

    public void closeDriver() {
    }
}
