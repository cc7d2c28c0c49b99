/*
 * Base for quick list adapters with BaseViewHolder; it passes 0 as the layout resource id.
 */
package com.calvalia.hycoin.custom.adapter.list;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    protected BaseAdapter() {
        super(0);
    }
}
