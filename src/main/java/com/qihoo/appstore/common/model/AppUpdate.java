package com.qihoo.appstore.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qihoo.appstore.common.task.DownloadInfo;

import org.json.JSONObject;

public class AppUpdate extends VersionInfo implements Parcelable {

	public String diffUrl;
	public String diffMd5;
	public long saveSize;
	public String updateText;
	public boolean newVersion;

	/**
	 * Only a non-empty URL ending in ".patch" or ".patch2" counts; any other diff URL is treated
	 * as no patch.
	 */
	public boolean isPatch() {
		return  !TextUtils.isEmpty(diffUrl) && (diffUrl.endsWith(".patch") || diffUrl.endsWith(".patch2"));
	}

	@Override
	public boolean parseJson(JSONObject jo) {
		super.parseJson(jo);
		newVersion = jo.optBoolean("new_version");
		updateText = jo.optString("update_txt");
		diffUrl = jo.optString("diff_cdn_url");
		diffMd5 = jo.optString("diff_md5");
		saveSize = jo.optLong("save_size");

		// Keeps the diff only when it is a patch and saveSize is below size. For example, size
		// 8000000 with saveSize 3000000 keeps it, while saveSize 8000000 clears all three fields,
		// so hasDiff() becomes false.
		if (!isPatch() || saveSize >= size) {
			diffUrl = null;
			diffMd5 = null;
			saveSize = 0;
		}
			
		return true;
	}

	public boolean hasDiff() {
		return !TextUtils.isEmpty(diffUrl);
	}

	public DownloadInfo toDownloadTask() {
		DownloadInfo task = new DownloadInfo();
		task.packageName = apkId;
		task.status = -2;
		task.fileSize = size;
		task.downloadedSize = 0;
		task.md5 = apkMd5;
		task.signature = signatureMd5;
		// With a diff, the task fetches the patch first (url = diffUrl, fileSize = saveSize). It
		// parks the full APK's URL, MD5 and size in the pending fields. Without one, it downloads
		// the full APK and clears the pending fields.
		if(hasDiff()) {
			task.pendingUrl = downUrl;
			task.pendingMd5 = apkMd5;
			task.pendingSize = size;
			task.url = diffUrl;
			task.fileSize = saveSize;
		} else {
			task.url = downUrl;
			task.pendingUrl = null;
			task.pendingMd5 = null;
			task.pendingSize = 0;
			task.fileSize = size;
		}
		task.title = getKey();
		return task;
	}

	public static final Creator CREATOR = new AppUpdateCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order must match AppUpdateCreator.readFromParcel field by field. newVersion travels as
	 * an int, 1 or 0.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(apkId);
		parcel.writeString(appName);
		parcel.writeLong(size);
		parcel.writeString(apkMd5);
		parcel.writeString(signatureMd5);
		parcel.writeString(downUrl);
		parcel.writeString(logoUrl);
		parcel.writeString(versionName);
		parcel.writeInt(versionCode);
		parcel.writeLong(itemId);
		parcel.writeString(diffUrl);
		parcel.writeString(diffMd5);
		parcel.writeLong(saveSize);
		parcel.writeString(updateText);
		parcel.writeInt(newVersion ? 1 : 0);
	}

}
