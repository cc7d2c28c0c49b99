// Stand-in for the zxing Android client's camera manager (not served): the camera is a device, so this only records whether it is open and on which surface.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.view.SurfaceHolder;

public class CameraManager {
    private SurfaceHolder holder;

    public CameraManager(Context context) {
    }

    public void openDriver(SurfaceHolder holder) {
        this.holder = holder;
    }

    public void closeDriver() {
        holder = null;
    }
}
