/*
 * Steps a page implements: layout resource, view setup, listener binding, and submitting or
 * loading data.
 */
package com.calvalia.hycoin.app.base.view;

import android.view.View;

public interface PageContract {
    /**
     * 设置页面layoutId
     */
    int getLayoutId();

    /**
     * 视图初始化
     */
    void initView(View root);

    /**
     * 控件绑定事件
     */
    void bindListeners();

    /**
     * 数据提交或加载
     */
    void onSubmit();
}
