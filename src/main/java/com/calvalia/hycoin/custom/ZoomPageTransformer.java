/*
 * Page transformer that shrinks ViewPager pages as they move away from the center, never below 85
 * percent of full size.
 */
package com.calvalia.hycoin.custom;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.calvalia.hycoin.util.Logger;

public class ZoomPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {

        // The scale falls linearly with distance and is clamped at 0.85: position -0.1 gives 0.9,
        // and 0.5 gives 0.85. The off-screen branches use the same 0.85 floor.
        float scale = Math.max(0.85f, 1 - Math.abs(position));

        Logger.debug("zoom position = %f", position);
        // (-Infinity,-1]：页面在屏幕左侧之外
        if (position <= -1) {
            view.setScaleX(0.85f);
            view.setScaleY(0.85f);
            // (-1,1)：页面在屏幕内，按偏移缩放
        } else if (position < 0 || position >= 0 && position < 1) {
            view.setScaleX(scale);
            view.setScaleY(scale);
            // [1,+Infinity)：页面在屏幕右侧之外
        } else if (position >= 1) {
            view.setScaleX(0.85f);
            view.setScaleY(0.85f);
        }

    }
}
