/*
 * Keeps one SmartRefreshLayout, set up once through RefreshUtil at construction, plus a public
 * page counter that starts at 1 for callers to advance.
 */
package com.calvalia.hycoin.app.base.helper;

import com.calvalia.hycoin.util.RefreshUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RefreshHelper {
    public int page = 1;

    private SmartRefreshLayout refreshLayout;

    public RefreshHelper(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        RefreshUtil.init(this.refreshLayout);
    }

    public SmartRefreshLayout getRefreshLayout() {
        return this.refreshLayout;
    }

}
