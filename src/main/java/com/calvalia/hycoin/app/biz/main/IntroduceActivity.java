/*
 * Shows the intro screens as swipeable full-screen pages. initView hides the top bar and creates
 * one IntroduceFarg per drawable in introImages, flagging only the last one as the final page. It
 * then hands the fragments to the ViewPager through a FragmentListAdapter. bindListeners attaches
 * a page-change listener to that same ViewPager, so it depends on initView having assigned it
 * first.
 */
package com.calvalia.hycoin.app.biz.main;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.app.base.BaseLayoutActivity;
import com.calvalia.hycoin.custom.adapter.FragmentListAdapter;

import java.util.ArrayList;
import java.util.List;

//应用介绍页面
public class IntroduceActivity extends BaseLayoutActivity {

    /**
     * Array order is page order; the length fixes the page count, and only the entry at the last
     * index gets the page that leaves the intro.
     */
    private Integer[] introImages = {
            R.drawable.img_bg_intro_0,
            R.drawable.img_bg_intro_1,
            R.drawable.img_bg_intro_2
    };
    private ViewPager viewPager;


    @Override
    public int getLayoutId() {
        return R.layout.activity_introduce;
    }

    @Override
    public void onSubmit() {

    }

    @Override
    public void bindListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float offset, int offsetpix) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:

                        break;

                    case 1:

                        break;

                }
            }
        });
    }

    @Override
    public void initView(View view) {
        getTopbar().setVisibility(View.GONE);

        viewPager = (ViewPager) findViewById(R.id.intro_viewpager);
        //1.准备数据
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < introImages.length; i++) {
            // With three images, indexes 0 and 1 pass false and index 2 passes true.
            fragments.add(IntroduceFarg.newInstance(introImages[i], i == introImages.length - 1));
        }
        //2.设置ViewPager适配器
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count (3 here) keeps every intro fragment alive while swiping,
        // instead of recreating it.
        viewPager.setOffscreenPageLimit(fragments.size());
    }
}
