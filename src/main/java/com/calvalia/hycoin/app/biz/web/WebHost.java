/*
 * Callbacks that let a web page change its host's status bar and toolbar.
 */
package com.calvalia.hycoin.app.biz.web;

public interface WebHost {

    void setStatusBarColor(int colorRes);

    void setToolbarVisible(boolean visible);
}
