/*
 * Activity base that runs after BaseActivity has set base_layout. It reveals the base stub,
 * inflates getLayoutId() into the content FrameLayout, and then calls initView followed by
 * bindListeners.
 */
package com.calvalia.hycoin.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.calvalia.hycoin.R;

public abstract class BaseLayoutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((ViewStub) findViewById(R.id.base_stub_base)).setVisibility(View.VISIBLE);

        FrameLayout contentFrame = (FrameLayout) findViewById(R.id.base_layout_base_sv);
        View child = contentFrame;
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            LayoutInflater factory = LayoutInflater.from(this);
            // Inflating with a root attaches the layout and returns that root. initView therefore
            // always receives contentFrame, whether or not a layout was inflated.
            child = factory.inflate(layoutId, contentFrame);
        }
        initView(child);
        bindListeners();
    }

}
