// Stand-in for SmartRefreshLayout 1.x (not served): the refresh layout interface that the listeners are handed.
package com.scwang.smartrefresh.layout.api;

/**
 * This interface is empty in the stub, whereas the library's RefreshLayout declares the layout's
 * methods, such as finishRefresh.
 */
public interface RefreshLayout {
}
