/*
 * Download record extended with update state: an enabled flag, a type and status, the target
 * package, and a pending url, size and MD5. reset() promotes the pending values to the active
 * ones.
 */
package com.qihoo.appstore.common.task;

import android.text.TextUtils;

import com.qihoo.appstore.common.util.downloader.BaseDownloadInfo;

import java.util.concurrent.Future;

public class DownloadInfo extends BaseDownloadInfo {
	public boolean enabled = true;

	public int type;

	public int status;
	public String title;

	public String pendingUrl;
	public long pendingSize;
	public String pendingMd5;
	
	public String packageName;

	public Future future;

	public boolean hasFilePath(){
		return !TextUtils.isEmpty(filePath);
	}

	/**
	 * Copies the pending values into url, fileSize and md5, then clears filePath and the pending
	 * fields, so the next download starts from the pending source. A second call in a row leaves
	 * url null and fileSize 0.
	 */
	public void reset(){
		url = pendingUrl;
		fileSize = pendingSize;
		md5 = pendingMd5;

		filePath = null;
		pendingUrl = null;
		pendingMd5 = null;
		pendingSize = 0;
	}
}
