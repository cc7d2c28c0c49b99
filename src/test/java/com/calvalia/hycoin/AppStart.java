/*
 * Drives the whole app under Robolectric against a locally started ApiServer. Each launch begins
 * with the launcher intent, builds that activity, idles the main looper, and logs the top-bar
 * title. It then follows the next activity the application started, until none is started or five
 * screens have been shown. On MainActivity it also polls the looper until the home banner fills,
 * then prints both banner counts. Everything happens inside one test method, so state stored by
 * the first launch is still there for the second.
 */
package com.calvalia.hycoin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calvalia.hycoin.app.LauncherActivity;
import com.calvalia.hycoin.app.biz.main.MainActivity;
import com.calvalia.hycoin.stub.ApiServer;
import com.youth.banner.Banner;

import java.net.BindException;
import java.net.URI;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the API stand-in on the port hycoin.api.base names, then
 * launches the app from LauncherActivity as Android would, twice, and prints each screen it
 * reaches with its title, and the home screen's banner counts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The port comes from the base URL's explicit port: a base naming port 8080 gives 8080,
        // and one without a port gives -1. If the property is unset, URI.create(null) throws
        // NullPointerException.
        int port = URI.create(System.getProperty("hycoin.api.base")).getPort();
        try {
            ApiServer.start(port);
            System.out.println("API server on port " + port);
        } catch (BindException e) {
            System.out.println("API server: port " + port + " already served");
        }
        // Two launches let the second one follow whatever path the stored state from the first one
        // leads to.
        for (int launch = 1; launch <= 2; launch++) {
            System.out.println("Launch " + launch);
            Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), LauncherActivity.class.getName());
            // The cap of five keeps two screens that start each other from looping forever. A null
            // next, when nothing was started, ends the chain early.
            for (int screens = 0; next != null && screens < 5; screens++) {
                // Intents taken from getNextStartedActivity must name a component, because
                // getComponent() is dereferenced directly here.
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(cls, next).setup().get();
                // Advancing the looper clock by a second runs delayed posts, so a screen that
                // forwards itself after a delay gets to start its successor.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
                TextView title = activity.findViewById(R.id.vc_topbar_title);
                View bar = activity.findViewById(R.id.base_layout_topbar);
                // The title is printed only when both views exist and the bar is actually shown;
                // any other case prints the fallback text.
                System.out.println("  " + cls.getSimpleName() + ": "
                        + (bar != null && bar.isShown() && title != null ? title.getText() : "(no title bar)"));
                if (activity instanceof MainActivity) {
                    Banner banner = activity.findViewById(R.id.home_banner);
                    // Banner data arrives asynchronously. This loop polls at most 250 times with
                    // 20 ms sleeps, about five seconds, and idles the main looper each round so
                    // posted callbacks run. If the wait times out, the count printed is simply 0.
                    for (int i = 0; i < 250 && banner.getChildCount() == 0; i++) {
                        shadowOf(Looper.getMainLooper()).idle();
                        Thread.sleep(20);
                    }
                    // The bottom pager may have no adapter yet, and that is reported as 0 bottom
                    // banners.
                    PagerAdapter bottom = ((ViewPager) activity.findViewById(R.id.home_viewpager)).getAdapter();
                    System.out.println("    home banners: " + banner.getChildCount() + " top, "
                            + (bottom == null ? 0 : bottom.getCount()) + " bottom");
                }
                // This consumes the application-wide record of the next started activity, so each
                // started screen is visited only once.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
    }
}
