package com.calvalia.hycoin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvalia.hycoin.app.LauncherActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: launches the app from LauncherActivity as Android would, twice,
 * and prints each screen it reaches with its title.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        for (int launch = 1; launch <= 2; launch++) {
            System.out.println("Launch " + launch);
            Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), LauncherActivity.class.getName());
            for (int screens = 0; next != null && screens < 5; screens++) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(cls, next).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
                TextView title = activity.findViewById(R.id.vc_topbar_title);
                View bar = activity.findViewById(R.id.base_layout_topbar);
                System.out.println("  " + cls.getSimpleName() + ": "
                        + (bar != null && bar.isShown() && title != null ? title.getText() : "(no title bar)"));
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
    }
}
