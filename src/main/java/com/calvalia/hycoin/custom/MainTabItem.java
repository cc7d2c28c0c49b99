/*
 * Single tab view made of a title and an icon, created through MainTabItem.Builder. build makes a
 * new item, copies the builder's title, icon, index, text color and size into it, then calls
 * applyData to push them into the child views. Items made through the constructors alone show no
 * data, since applyData is private. setSelected passes the state on to both child views, so the
 * title's ColorStateList and any state-dependent icon drawable follow the item.
 */
package com.calvalia.hycoin.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvalia.hycoin.R;

/**
 * 自定义主页项
 */

public class MainTabItem extends FrameLayout {
    /**
     * Values stay in the builder between builds, so a reused builder carries over anything that is
     * not set again. MainTabBar sets the title, icon and index for every item.
     */
    public static class Builder {
        private String title;
        private Drawable icon;
        private int index;
        private ColorStateList textColor;
        private float textSize;

        Builder(ColorStateList textColor, float textSize) {
            this.textColor = textColor;
            this.textSize = textSize;
        }

        Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        MainTabItem build(Context context) {
            MainTabItem item = new MainTabItem(context);
            item.title = this.title;
            item.textSize = this.textSize;
            item.icon = this.icon;
            item.index = this.index;
            item.textColor = this.textColor;
            item.applyData();
            return item;
        }
    }

    private String title;
    private Drawable icon;
    private int index;
    private ColorStateList textColor;
    private float textSize;

    private TextView titleView;
    private ImageView iconView;

    public MainTabItem(Context context) {
        this(context, null);
    }

    public MainTabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_tabitem, this);
        // A width of 0 with a weight of 1 makes each item take an equal share of a horizontal
        // LinearLayout such as MainTabBar.
        setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        titleView = (TextView) findViewById(R.id.vc_tabitem_title);
        iconView = (ImageView) findViewById(R.id.vc_tabitem_icon);
    }

    private void applyData() {
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        titleView.setTextColor(textColor);
        iconView.setImageDrawable(icon);
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void setSelected(boolean selected) {
        // The title and icon are marked as well, so the title's ColorStateList switches to its
        // selected color.
        super.setSelected(selected);

        titleView.setSelected(selected);
        iconView.setSelected(selected);
    }
}
