/*
 * State of one update query: target package, query URL, id, listener and the update infos parsed
 * from responses.
 */
package com.qihoo.appstore.common.update;

import android.text.TextUtils;

import com.qihoo.appstore.common.model.AppUpdate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UpdateRequest {
	public String packageName;
	public String queryUrl;
	boolean autoDownload = true;
	public List<AppUpdate> updateInfos = new ArrayList<AppUpdate>();
	public int requestId;
	public UpdateCallback listener;

	/**
	 * Each call appends a new AppUpdate rather than replacing one. When the response has no apkId,
	 * the request's package name is used instead.
	 */
	public void parseUpdateInfo(JSONObject jsonObject) {
		AppUpdate updateInfo = new AppUpdate();
		updateInfo.parseJson(jsonObject);
		if (TextUtils.isEmpty(updateInfo.apkId)) {
			updateInfo.apkId = this.packageName;
		}
		updateInfos.add(updateInfo);
	}
}
