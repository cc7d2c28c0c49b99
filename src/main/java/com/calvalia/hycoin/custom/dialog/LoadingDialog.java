/*
 * Plain Dialog that shows a spinning image while work runs. The animation starts in onStart and is
 * cancelled in onStop, so it runs only while the dialog is on screen. The window is centered,
 * undimmed and 40% of the screen wide, and touches outside do not close it.
 */
package com.calvalia.hycoin.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.util.ScreenUtils;

public class LoadingDialog extends Dialog {

    private ImageView loadingImage;
    private TextView loadingText;
    private Animation loadingAnimation;

    public LoadingDialog(Context context) {
        super(context, R.style.DialogBase);
        setContentView(R.layout.dlg_loading);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            wlp.dimAmount = 0.0f;
            // A 1080 px screen gives (int)(0.4 * 1080) = 432 px.
            wlp.width = (int) (0.4 * ScreenUtils.getScreenWidth(context));
            window.setAttributes(wlp);
        }

        // Loaded once in the constructor and reused each time the dialog starts.
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim);
        loadingImage = findViewById(R.id.dlg_loading_img);
        loadingText = findViewById(R.id.dlg_loading_text);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadingImage.startAnimation(loadingAnimation);
    }

    @Override
    protected void onStop() {
        loadingAnimation.cancel();
        super.onStop();
    }
}
