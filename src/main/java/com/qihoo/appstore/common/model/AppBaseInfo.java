/*
 * Fills a base app record from a JSON object with download URL, logo, MD5, size, ids and name.
 * Subclasses extend parseJson by calling it first and then reading their own keys.
 */
package com.qihoo.appstore.common.model;

import android.text.TextUtils;

import com.qihoo.appstore.common.util.Logger;

import org.json.JSONObject;

public class AppBaseInfo {

	public String apkId;
	public long itemId;
	public String appName = "";
	public long size;
	public String apkMd5;
	public String downUrl;
	public String logoUrl;

	public boolean parseJson(JSONObject jo) {
		downUrl = jo.optString("down_url");
		// optString gives an empty string for a missing key, so an absent or empty "down_url"
		// falls back to "download_url".
		if (TextUtils.isEmpty(downUrl)) {
			downUrl = jo.optString("download_url");
		}
		logoUrl = jo.optString("logo_url");
		apkMd5 = jo.optString("apk_md5");
		size = jo.optLong("size");
		apkId = jo.optString("apkid");
		itemId = jo.optLong("id");
		appName = jo.optString("name");
		return true;
	}

	/**
	 * Returns null here; VersionInfo overrides it to build a real key.
	 */
	public String getKey() {
		Logger.check(false);
		return null;
	}
}
