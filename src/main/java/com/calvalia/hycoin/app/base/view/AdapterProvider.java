/*
 * Supplies the adapter and layout manager that ListHelper attaches to its RecyclerView during
 * construction.
 */
package com.calvalia.hycoin.app.base.view;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface AdapterProvider {

    /**
     * 声明一个BaseQuickAdapter
     * @return 返回一个实例
     */
    public BaseQuickAdapter getAdapter();

    /**
     * 声明一个RecyclerView布局管理
     * @return 返回一个实例
     */
    public RecyclerView.LayoutManager getLayoutManager();
}
