/*
 * Exercises the shared page bases by hosting small subclasses in a bare BaseLayoutActivity. Each
 * fragment is added to the host's base container and the main looper is drained. A ListFragment
 * subclass checks its rows and optional header, and synthetic drags check paging through the
 * private listPresenter. A RefreshFragment subclass checks that its layout sits inside the refresh
 * scroll view.
 */
package com.calvalia.hycoin.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.app.base.helper.ListHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageBasesTest {

    /**
     * This host supplies a layout id of 0 and empty hooks, so only the base layout's views,
     * including base_layout_base_sv, are available to hold fragments.
     */
    public static class Host extends BaseLayoutActivity {
        public int getLayoutId() { return 0; }
        public void initView(View v) { }
        public void bindListeners() { }
        public void onSubmit() { }
    }

    /**
     * This page holds three fixed rows, an optional header set by the test before show(), and a
     * count of onSubmit calls that the paging assertions read.
     */
    public static class Page extends ListFragment {
        View header;
        int submits;
        final BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(
                android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")) {
            protected void convert(BaseViewHolder h, String item) { ((TextView) h.getView(android.R.id.text1)).setText(item); }
        };
        public View getHeaderView() { return header; }
        public BaseQuickAdapter getAdapter() { return adapter; }
        public RecyclerView.LayoutManager getLayoutManager() { return new LinearLayoutManager(getContext()); }
        public int getLayoutId() { return 0; }
        public void onSubmit() { submits++; }
    }

    /**
     * Its layout is the platform simple_list_item_1, whose root TextView has the id text1. The
     * last test looks for that id.
     */
    public static class Scroll extends RefreshFragment {
        public int getLayoutId() { return android.R.layout.simple_list_item_1; }
        public void initView(View v) { }
        public void bindListeners() { }
        public void onSubmit() { }
    }

    /**
     * commitNow attaches the fragment and creates its view before returning, and the idle runs
     * anything the view posted, so assertions can read children right away.
     */
    private static <F extends Fragment> F show(F f) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.base_layout_base_sv, f).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return f;
    }

    /**
     * This reads the private field by name, so renaming listPresenter in ListFragment breaks these
     * tests at runtime rather than at compile time.
     */
    private static int pageOf(Page p) throws Exception {
        Field f = ListFragment.class.getDeclaredField("listPresenter");
        f.setAccessible(true);
        return ((ListHelper) f.get(p)).page;
    }

    /**
     * The three events are down at fromY, then move and up at toY, 50 ms apart at x=100. For
     * example, drag(v, 400, 100) is a 300-pixel upward swipe.
     */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 100, i == 0 ? fromY : toY, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void listPageShowsItemsAndHeaderAndPagesOnPulls() throws Exception {
        Page page = new Page();
        page.header = new TextView(RuntimeEnvironment.getApplication());
        show(page);
        RecyclerView list = page.getView().findViewById(R.id.base_layout_list_recyclerview);
        // All three rows fit on screen, so the RecyclerView has three children in adapter order,
        // and index 2 is "c".
        assertEquals(3, list.getChildCount());
        assertEquals("c", ((TextView) list.getChildAt(2)).getText().toString());
        ViewGroup headerFrame = page.getView().findViewById(R.id.base_layout_list_header);
        assertEquals(View.VISIBLE, headerFrame.getVisibility());
        assertSame(page.header, headerFrame.getChildAt(0));

        // The upward swipe loads more, moving the page from 1 to 2 with one submit. The downward
        // swipe that follows refreshes, putting the page back to 1 and submitting again.
        drag(page.getRefreshLayout(), 400, 100);
        assertEquals(2, pageOf(page));
        assertEquals(1, page.submits);
        drag(page.getRefreshLayout(), 100, 400);
        assertEquals(1, pageOf(page));
        assertEquals(2, page.submits);
    }

    @Test
    public void listPageWithoutHeaderHidesHeaderFrame() {
        Page page = show(new Page());
        assertEquals(View.GONE, page.getView().findViewById(R.id.base_layout_list_header).getVisibility());
    }

    @Test
    public void refreshPageShowsLayoutInScrollView() {
        View view = show(new Scroll()).getView();
        ViewGroup sv = view.findViewById(R.id.base_layout_refresh_sv);
        // The scroll view is a direct child of base_layout_srl, and the fragment's own layout is
        // its first child.
        assertSame(view.findViewById(R.id.base_layout_srl), sv.getParent());
        assertEquals(android.R.id.text1, sv.getChildAt(0).getId());
        assertEquals(View.VISIBLE, sv.getChildAt(0).getVisibility());
    }
}
