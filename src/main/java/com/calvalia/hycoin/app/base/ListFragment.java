/*
 * Fragment base for paged lists. onCreateView inflates base_layout with the list stub, wraps its
 * SmartRefreshLayout and RecyclerView in a ListHelper, and then runs initView and bindListeners.
 * Pull-to-refresh resets ListHelper's page to 1 and load-more increments it. Both then call the
 * subclass's onSubmit. initView hides the top bar and shows the header container only when
 * getHeaderView supplies a view.
 */
package com.calvalia.hycoin.app.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.app.base.helper.ListHelper;
import com.calvalia.hycoin.app.base.view.AdapterProvider;
import com.calvalia.hycoin.custom.Topbar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public abstract class ListFragment extends AbsFragment implements AdapterProvider {

    /**
     * Created in onCreateView. getRefreshLayout and both listeners dereference it, so they need
     * onCreateView to have run.
     */
    private ListHelper listPresenter;

    /**
     * The default returns null, which makes initView hide the header container; overrides supply a
     * header view.
     */
    public View getHeaderView() {
        return null;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return listPresenter.getRefreshLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_layout, container, false);
        topbar = (Topbar) view.findViewById(R.id.base_layout_topbar);
        ViewStub stubList = (ViewStub) view.findViewById(R.id.base_stub_list);
        // ViewStub.inflate replaces the stub with its layout, so the refresh layout, recycler view
        // and header container can only be found after this call.
        stubList.inflate();

        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.base_layout_list_refresh);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.base_layout_list_recyclerview);

        listPresenter = new ListHelper(this, refreshLayout, recyclerView);

        // initView receives the refresh layout, so the header container must lie inside its
        // subtree for the lookup to succeed.
        initView(refreshLayout);
        bindListeners();

        return view;
    }

    @Override
    public void bindListeners() {

        // The adapter's own load-more is turned off, and paging is driven by the refresh layout's
        // load-more callback instead.
        if (getAdapter() != null) {
            getAdapter().setEnableLoadMore(false);
        }

        // Refresh restarts from the first page
        getRefreshLayout().setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                listPresenter.page = 1;
                onSubmit();
            }
        });
        // Loading more advances to the next page
        getRefreshLayout().setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page changes before onSubmit runs. After a refresh sets page 1, two
                // load-mores leave it at 2 and then 3 when onSubmit is called.
                listPresenter.page++;
                onSubmit();
            }
        });
    }

    @Override
    public void initView(View view) {
        getTopbar().setVisibility(View.GONE);
        FrameLayout headerContainer = (FrameLayout) view.findViewById(R.id.base_layout_list_header);
        View header = getHeaderView();
        if (header != null) {
            headerContainer.addView(header);
            headerContainer.setVisibility(View.VISIBLE);
        } else {
            headerContainer.setVisibility(View.GONE);
        }
    }

}
