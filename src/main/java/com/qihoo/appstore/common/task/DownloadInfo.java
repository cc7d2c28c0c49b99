package com.qihoo.appstore.common.task;

import android.text.TextUtils;

import com.qihoo.appstore.common.util.net.BaseDownloadInfo;

import java.util.concurrent.Future;

public class DownloadInfo extends BaseDownloadInfo {
	public String md5;
	public boolean enabled = true;

	public int type;

	public int status;
	public String title;

	public String filePath;
	public long fileSize;
	
	public String pendingUrl;
	public long pendingSize;
	public String pendingMd5;
	
	public String packageName;

	public Future future;

	public boolean hasFilePath(){
		return !TextUtils.isEmpty(filePath);
	}

	public void reset(){
		url = pendingUrl;
		totalSize = pendingSize;
		fileMd5 = pendingMd5;

		localPath = null;
		filePath = null;
		md5 = null;
		fileSize = 0;
		pendingUrl = null;
		pendingMd5 = null;
		pendingSize = 0;
	}
}
