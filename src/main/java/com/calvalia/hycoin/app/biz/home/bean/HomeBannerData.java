/*
 * Plain data holder with two lists of banner entries, top and bottom, each carrying an img and a
 * url string.
 */
package com.calvalia.hycoin.app.biz.home.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class HomeBannerData {

    @Keep
    public static class BannerData {
        public String img;
        public String url;
    }

    public List<BannerData> top;
    public List<BannerData> bottom;
}
