/*
 * Horizontal bar of tabs built in two phases: addTab only records a title and an icon, and
 * buildTabs later turns each recorded entry into a MainTabItem view in insertion order. Each
 * item's index is its position in the views list, and a click calls selectTab with that index.
 * selectTab asks the OnTabSelectListener first, then marks the item with that index as selected
 * and clears all the others. The setters return this, so a caller can chain setTabStyle, addTab
 * and setOnTabSelectListener before calling buildTabs.
 */
package com.calvalia.hycoin.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calvalia.hycoin.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义主体工具栏
 */

public class MainTabBar extends LinearLayout {
    public static class TabEntry {
        private String title;
        private Drawable icon;

        TabEntry(String title, Drawable icon) {
            this.title = title;
            this.icon = icon;
        }
    }

    public interface OnTabSelectListener {
        /**
         * Returning false vetoes the change and leaves the current selection as it is.
         */
        boolean canSelectTab(int index);
    }

    private List<TabEntry> tabs = new ArrayList<>();
    private List<MainTabItem> views = new ArrayList<>();
    private ColorStateList tabColor;
    private float tabTextSize;
    private OnTabSelectListener listener;

    public MainTabBar(Context context) {
        this(context, null);
    }

    public MainTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainTabBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        tabColor = ContextCompat.getColorStateList(getContext(), R.color.main_selector);
        // The default size is in sp, because MainTabItem applies it with COMPLEX_UNIT_SP.
        tabTextSize = 14;
    }

    /**
     * Only tabs built afterwards are affected, since buildTabs reads these fields when it creates
     * the Builder.
     */
    public MainTabBar setTabStyle(@ColorRes int colorRes, float textSize) {
        tabColor = ContextCompat.getColorStateList(getContext(), colorRes);
        tabTextSize = textSize;
        return this;
    }


    public MainTabBar addTab(@StringRes int titleRes, @DrawableRes int iconRes) {
        tabs.add(new TabEntry(getContext().getString(titleRes), ContextCompat.getDrawable(getContext(), iconRes)));
        return this;
    }

    public MainTabBar setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public void buildTabs() {
        if (tabs.size() < 1) {
            // Building with no recorded tabs is treated as a setup error rather than producing an
            // empty bar.
            throw new RuntimeException("TabItems is null");
        }

        MainTabItem.Builder builder = new MainTabItem.Builder(tabColor, tabTextSize);
        for (TabEntry entry : tabs) {
            final MainTabItem item = builder.setTitle(entry.title)
                    .setIcon(entry.icon)
                    .setIndex(views.size())
                    .build(getContext());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    selectTab(item.getIndex());
                }
            });
            addView(item);
            views.add(item);
        }
    }

    public void selectTab(int index) {
        // Without a listener nothing is ever selected, not even by clicks, and no tab is selected
        // until selectTab is first called.
        if (listener != null && listener.canSelectTab(index)) {
            for (MainTabItem item : views) {
                item.setSelected(item.getIndex() == index);
            }
        }
    }
}
