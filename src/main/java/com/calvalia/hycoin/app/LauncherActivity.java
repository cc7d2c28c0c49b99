/*
 * Splash screen that hides the top bar and sizes the launcher image to the screen width. After a
 * 1000 ms delay it routes to either the intro or the main screen. The Handler field holds the
 * pending navigation so that onDestroy can cancel it. BaseLayoutActivity's onCreate calls initView
 * before bindListeners, so the image is laid out before the timer starts.
 */
package com.calvalia.hycoin.app;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.util.ActivityRouter;
import com.calvalia.hycoin.util.ScreenUtils;
import com.calvalia.hycoin.app.base.BaseLayoutActivity;
import com.calvalia.hycoin.app.biz.main.IntroduceActivity;
import com.calvalia.hycoin.app.biz.main.MainActivity;
import com.calvalia.hycoin.app.service.HttpLoadService;
import com.calvalia.hycoin.app.session.SessionManager;

public class LauncherActivity extends BaseLayoutActivity {

    private final Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void initView(View view) {
        getTopbar().setVisibility(View.GONE);
        ImageView launcherImg = (ImageView) findViewById(R.id.launcher_img);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) launcherImg.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(this);
        // Height keeps a 114:1080 ratio to width. A 1080-pixel-wide screen gives 114, and a
        // 720-pixel screen gives 720*114/1080 = 76 under integer division.
        params.height = params.width * 114 / 1080;
        launcherImg.setLayoutParams(params);
        launcherImg.setImageResource(R.drawable.img_launcher);

    }

    @Override
    public void bindListeners() {
        // HttpLoadService starts only for a logged-in session. The navigation below runs either
        // way after 1000 ms, unless the screen is left first.
        if (SessionManager.getInstance().isLoggedIn(this)) {
            HttpLoadService.start(this);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateNext();
            }
        }, 1000);
    }

    private void navigateNext() {
        Class nextActivity;
        // checkFirstIntro returns the stored flag before setting it to true. The first launch
        // therefore sees false and opens IntroduceActivity, and later launches open MainActivity.
        if (!SessionManager.getInstance().checkFirstIntro(this)) {
            nextActivity = IntroduceActivity.class;
        } else {
            nextActivity = MainActivity.class;
        }
        // The next screen is started first, and then this activity is finished through the router
        // that BaseActivity registered it with.
        ActivityRouter.start(this, nextActivity);
        ActivityRouter.getInstance().finish(this);
    }

    @Override
    protected void onDestroy() {
        // Leaving during the splash drops the pending navigation.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onSubmit() {

    }
}
