/*
 * Adds version code, version name and signature MD5 to the base JSON fields, and keys records by
 * package id plus version.
 */
package com.qihoo.appstore.common.model;

import org.json.JSONObject;

public class VersionInfo extends AppBaseInfo {
	public int versionCode;
	public String versionName;
	public String signatureMd5;

	@Override
	public boolean parseJson(JSONObject jo) {
		super.parseJson(jo);
		versionCode = jo.optInt("version_code");
		versionName = jo.optString("version_name");
		signatureMd5 = jo.optString("signature_md5");
		return true;
	}

	@Override
	public String getKey() {
		return apkId + versionCode;
	}
}
