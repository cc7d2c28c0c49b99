/*
 * Sets up a RecyclerView with the adapter and layout manager a provider supplies, on top of the
 * pull-to-refresh setup that RefreshHelper performs.
 */
package com.calvalia.hycoin.app.base.helper;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvalia.hycoin.app.base.view.AdapterProvider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ListHelper extends RefreshHelper implements AdapterProvider {
    private AdapterProvider provider;

    private RecyclerView recyclerView;

    public ListHelper(AdapterProvider provider, SmartRefreshLayout refreshLayout, RecyclerView recyclerView) {
        super(refreshLayout);
        this.provider = provider;
        this.recyclerView = recyclerView;
        // The provider is asked for its layout manager and adapter inside this constructor, so
        // both must already be available when ListHelper is created.
        this.recyclerView.setLayoutManager(this.getLayoutManager());
        this.recyclerView.setAdapter(this.getAdapter());
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return this.provider.getAdapter();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this.provider.getLayoutManager();
    }

}
