/*
 * Fragment base for pull-to-refresh pages. It inflates base_layout with the refresh stub and wraps
 * its SmartRefreshLayout in a RefreshHelper. It then inflates the subclass layout into the
 * NestedScrollView and hands the result to initView. Listener binding is left to AbsFragment's
 * onViewCreated.
 */
package com.calvalia.hycoin.app.base;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.app.base.helper.RefreshHelper;
import com.calvalia.hycoin.custom.Topbar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class RefreshFragment extends AbsFragment {

    private RefreshHelper refreshPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_layout, container, false);
        topbar = (Topbar) view.findViewById(R.id.base_layout_topbar);
        ViewStub stubRefresh = (ViewStub) view.findViewById(R.id.base_stub_refresh);
        stubRefresh.inflate();

        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.base_layout_srl);
        refreshPresenter = new RefreshHelper(refreshLayout);

        NestedScrollView baseScrollView = (NestedScrollView) view.findViewById(R.id.base_layout_refresh_sv);
        LayoutInflater factory = LayoutInflater.from(getActivity());
        // getLayoutId is used without a check here, so it must return an inflatable layout.
        // Inflating into a root returns that root, so initView receives the scroll view.
        View childView = factory.inflate(getLayoutId(), baseScrollView);

        initView(childView);

        return view;
    }
}
