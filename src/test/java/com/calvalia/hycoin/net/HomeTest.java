/*
 * Loads the home screen and the pay code against the ApiServer data. Each test begins logged out,
 * after Api.setUp in @Before. Assertions wait with Api.waitFor until the asynchronous responses
 * have filled the views. Opened pages are identified by the "wurl" extra of the next started
 * activity.
 */
package com.calvalia.hycoin.net;

import static com.calvalia.hycoin.net.Api.started;
import static com.calvalia.hycoin.net.Api.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.app.biz.home.PayCodeActivity;
import com.calvalia.hycoin.app.biz.main.MainActivity;
import com.youth.banner.Banner;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home data (banners, last reward) and the pay code, from stubs/data/api. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        Api.setUp();
    }

    /**
     * The view with this id must be a TextView, or the cast throws.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void homeFillsBannersWhoseClicksOpenPagesAndShowsTheRewardOnceLoggedIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Banner banner = main.findViewById(R.id.home_banner);
        ViewPager pager = main.findViewById(R.id.home_viewpager);
        // This waits for two banner items and three pager items, which together show that both
        // lists from the server have been bound.
        waitFor(() -> banner.getChildCount() == 2 && pager.getChildCount() == 3);
        // Before login, the reward area shows the logged-out strings from resources.
        assertEquals(main.getString(R.string.home_reward_nologin_money), text(main, R.id.home_reward_money));
        assertEquals(main.getString(R.string.home_reward_nologin_tip), text(main, R.id.home_reward_money_tip));
        // The banner child at index 1 maps to the page with id 2.
        banner.getChildAt(1).performClick();
        assertEquals("appActivity?id=2", started().getStringExtra("wurl"));
        Set<String> pages = new HashSet<>();
        // The click order of pager children is not relied on, so the opened pages are compared as
        // a set.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            pages.add(started().getStringExtra("wurl"));
        }
        assertEquals(new HashSet<>(Arrays.asList("appActivity?id=3", "appActivity?id=4", "appActivity?id=5")), pages);

        Api.login();
        // A fresh MainActivity is built after logging in, so its home requests are made with the
        // new session.
        MainActivity loggedIn = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "+12.50".equals(text(loggedIn, R.id.home_reward_money)));
        assertEquals("2026-12-15 08:00", text(loggedIn, R.id.home_reward_time));
        assertEquals("last reward", text(loggedIn, R.id.home_reward_money_tip));
    }

    @Test
    public void payCodeLoadsTheServedQrImage() throws Exception {
        Api.login();
        ImageView qr = Robolectric.buildActivity(PayCodeActivity.class).setup().get().findViewById(R.id.paycode_img);
        waitFor(() -> qr.getTag() != null);
        // The tag set on the image view holds the loaded source in a private field named "model",
        // read here by reflection.
        Field model = qr.getTag().getClass().getDeclaredField("model");
        model.setAccessible(true);
        // URI.resolve appends the relative path when BASE ends with a slash and replaces the last
        // path segment when it does not. The expected URL follows that same rule.
        String url = URI.create(Api.BASE).resolve("qr/10001.png").toString();
        assertEquals(url, model.get(qr.getTag()));
    }
}
