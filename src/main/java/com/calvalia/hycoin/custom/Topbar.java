/*
 * Top bar with a title plus a left and a right area, each area holding an icon and a text, all
 * inflated from one layout. The setters can be chained, and each one changes only the parts its
 * arguments supply. An icon resource of 0 or below, or an empty text, counts as absent. setColors
 * colors the background, the title and both texts, and tints the left icon, from color resources.
 */
package com.calvalia.hycoin.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvalia.hycoin.R;

/**
 * 自定义顶部栏
 */

public class Topbar extends FrameLayout {
    private TextView title;

    private LinearLayout leftLayout;
    private AppCompatImageView leftIcon;
    private TextView leftText;

    private LinearLayout rightLayout;
    private AppCompatImageView rightIcon;
    private TextView rightText;

    public Topbar(Context context) {
        this(context, null);
    }

    public Topbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Topbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Topbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_topbar, this);

        title = (TextView) findViewById(R.id.vc_topbar_title);

        leftLayout = (LinearLayout) findViewById(R.id.vc_topbar_left_layout);
        leftIcon = (AppCompatImageView) findViewById(R.id.vc_topbar_left_icon);
        leftText = (TextView) findViewById(R.id.vc_topbar_left_tv);

        rightLayout = (LinearLayout) findViewById(R.id.vc_topbar_right_layout);
        rightIcon = (AppCompatImageView) findViewById(R.id.vc_topbar_right_icon);
        rightText = (TextView) findViewById(R.id.vc_topbar_right_tv);
    }

    /**
     * Takes color resource ids, not color values; the right icon is not tinted here.
     */
    public Topbar setColors(@ColorRes int colorBackground, @ColorRes int colorTitle, @ColorRes int colorText) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorBackground));
        title.setTextColor(ContextCompat.getColor(getContext(), colorTitle));
        leftText.setTextColor(ContextCompat.getColor(getContext(), colorText));
        rightText.setTextColor(ContextCompat.getColor(getContext(), colorText));
        leftIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorText)));
        return this;
    }

    /**
     * For example, setLeft(0, "Back") sets the text and keeps the layout's icon, while setLeft(0,
     * null) hides the whole area with GONE. This method only ever hides the area and never sets it
     * VISIBLE again.
     */
    public Topbar setLeft(@DrawableRes int iconRes, String text) {
        if (iconRes > 0) {
            leftIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), iconRes));
        }
        if (!TextUtils.isEmpty(text)) {
            leftText.setText(text);
        }

        if (iconRes <= 0 && TextUtils.isEmpty(text)) {
            leftLayout.setVisibility(GONE);
        }
        return this;
    }

    /**
     * Unlike setLeft, each call works out visibility from its own arguments alone, so the area and
     * both children can be shown again after being hidden. For example, setRight(0, "Save", l)
     * shows the text, hides the icon and attaches l.
     */
    public Topbar setRight(@DrawableRes int iconRes, String text, View.OnClickListener listener) {
        if (iconRes <= 0 && TextUtils.isEmpty(text)) {
            rightLayout.setVisibility(GONE);
        } else {
            rightLayout.setVisibility(VISIBLE);
        }

        if (iconRes > 0) {
            rightIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), iconRes));
            rightIcon.setVisibility(VISIBLE);
        } else {
            rightIcon.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(text)) {
            rightText.setText(text);
            rightText.setVisibility(VISIBLE);
        } else {
            rightText.setVisibility(GONE);
        }

        // A null listener leaves any earlier click listener attached.
        if (listener != null) {
            rightLayout.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Clicks go to the whole left area, so both the icon and the text respond; a null listener
     * keeps the existing one.
     */
    public Topbar setLeftClickListener(View.OnClickListener listener) {
        if (listener != null) {
            leftLayout.setOnClickListener(listener);
        }

        return this;
    }

    public Topbar setTitle(String text) {
        // Empty or null text keeps the current title instead of clearing it.
        if (!TextUtils.isEmpty(text)) {
            title.setText(text);
        }
        return this;
    }
}
