/*
 * Builds a plain fragment page. It inflates base_layout, hides its top bar and reveals the base
 * stub. It then inflates the subclass layout into the content FrameLayout and passes that frame to
 * initView. Listener binding is left to AbsFragment's onViewCreated.
 */
package com.calvalia.hycoin.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.custom.Topbar;

public abstract class BaseFragment extends AbsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_layout, container, false);
        topbar = (Topbar) view.findViewById(R.id.base_layout_topbar);
        topbar.setLeft(0, null).setVisibility(View.GONE);

        ((ViewStub) view.findViewById(R.id.base_stub_base)).setVisibility(View.VISIBLE);

        FrameLayout contentFrame = (FrameLayout) view.findViewById(R.id.base_layout_base_sv);
        View child = contentFrame;
        int layoutId = getLayoutId();
        // A layout id of 0 or less skips inflation, and initView receives the empty frame.
        // Inflating into a root also returns the root, so child is the frame in both cases.
        if (layoutId > 0) {
            LayoutInflater factory = LayoutInflater.from(getActivity());
            child = factory.inflate(layoutId, contentFrame);
        }
        initView(child);

        return view;
    }
}
