/*
 * Robolectric tests of the intro pager and the main screen. Each test builds a real activity,
 * clicks its views and then checks the started intent, the shown tab fragment, a toast or a dialog
 * through the shared Ui helpers. Every test starts logged out, because the session lives in a
 * process-wide singleton that an earlier test may have left logged in, and web tab URLs then end
 * with an empty tkn value.
 */
package com.calvalia.hycoin.ui;

import static com.calvalia.hycoin.ui.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.app.biz.account.SettingActivity;
import com.calvalia.hycoin.app.biz.home.HomeFragment;
import com.calvalia.hycoin.app.biz.main.IntroduceActivity;
import com.calvalia.hycoin.app.biz.main.MainActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    @Before
    public void logout() {
        login(null);
    }

    @Test
    public void introLastPageOpensMainAndCloses() {
        IntroduceActivity intro = Robolectric.setupActivity(IntroduceActivity.class);
        // Posted main-looper work is drained so the pager has attached all three page fragments
        // before they are counted.
        idle();
        List<Fragment> pages = intro.getSupportFragmentManager().getFragments();
        assertEquals(3, pages.size());
        // Only the last page reacts to a tap, so pages 0 and 1 must carry no click listener on
        // their image.
        for (int i = 0; i < 2; i++) {
            assertFalse(pages.get(i).getView().findViewById(R.id.intro_img).hasOnClickListeners());
        }
        pages.get(2).getView().findViewById(R.id.intro_img).performClick();
        // started idles and pops the next started intent, which must target MainActivity; the
        // intro must also finish so that back does not return to it.
        started(MainActivity.class);
        assertTrue(intro.isFinishing());
    }

    /** The one fragment shown in the tab area: "home", or the URL its web page loaded. */
    private static String shownTab(MainActivity main) {
        String shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Fragments in another container, or hidden by a tab switch, are skipped; assertNull
            // fails as soon as a second visible tab fragment is found.
            if (f.getId() != R.id.main_content || f.isHidden()) continue;
            assertNull(shown);
            // Web tabs are identified by the URL their WebView last loaded rather than by fragment
            // class.
            shown = f instanceof HomeFragment ? "home"
                    : shadowOf((WebView) f.getView().findViewById(R.id.base_layout_web_webview)).getLastLoadedUrl();
        }
        return shown;
    }

    @Test
    public void tabsKeepFragmentsTitlesAndSettingsButton() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewGroup tabs = main.findViewById(R.id.maintab);
        TextView title = main.getTopbar().findViewById(R.id.vc_topbar_title);
        View settings = main.getTopbar().findViewById(R.id.vc_topbar_right_layout);
        assertEquals("home", shownTab(main));
        // The three arrays line up by index. For example, step 0 clicks tab 2 and expects the
        // acc_title title and the appProfile page, and step 3 clicks tab 0 and expects gl_name and
        // the home fragment.
        int[] order = {2, 1, 2, 0};
        int[] titles = {R.string.acc_title, R.string.act_title, R.string.acc_title, R.string.gl_name};
        String[] pages = {ROOT + "appProfile?tkn=", ROOT + "appActivity?tkn=", ROOT + "appProfile?tkn=", "home"};
        List<Fragment> kept = null;
        for (int i = 0; i < order.length; i++) {
            tabs.getChildAt(order[i]).performClick();
            idle();
            assertEquals(main.getString(titles[i]), title.getText().toString());
            assertEquals(pages[i], shownTab(main));
            // Exactly one tab is selected, the one just clicked.
            for (int t = 0; t < 3; t++) assertEquals(t == order[i], tabs.getChildAt(t).isSelected());
            // The settings button is shown only on tab 2, and there it must open SettingActivity.
            assertEquals(order[i] == 2 ? View.VISIBLE : View.GONE, settings.getVisibility());
            if (order[i] == 2) {
                settings.performClick();
                started(SettingActivity.class);
            }
            // By the second click all three tab fragments exist; the final comparison checks that
            // revisiting tabs adds no new fragments.
            if (i == 1) kept = main.getSupportFragmentManager().getFragments();
        }
        assertEquals(kept, main.getSupportFragmentManager().getFragments());
    }

    @Test
    public void backOnceWarns() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown returns true so the first back press is consumed: it only shows the warning
        // toast and the activity keeps running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void firstUseDialogLinksAndButtonOnlyUntilAgreed() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The first-use dialog is a fragment shown at startup, so dialog idles before looking it
        // up by tag.
        Dialog dialog = dialog(main, "firstDialog").getDialog();
        assertTrue(dialog.isShowing());
        // Each agreement link opens WebActivity with its protocol page while the dialog stays
        // open.
        dialog.findViewById(R.id.dlg_first_use_agree).performClick();
        web("appHybProtocol");
        dialog.findViewById(R.id.dlg_first_recharge_agree).performClick();
        web("appHybProtocol?type=recharge");
        dialog.findViewById(R.id.dlg_alert_btn_right).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // After agreeing, a new MainActivity shows no dialog under that tag, so the agreement
        // outlives the activity.
        assertNull(dialog(Robolectric.setupActivity(MainActivity.class), "firstDialog"));
    }
}
