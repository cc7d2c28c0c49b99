/*
 * Rebuilds AppUpdate objects from a Parcel for the Parcelable framework, which reaches this class
 * through AppUpdate.CREATOR. The typed helpers back the untyped createFromParcel and newArray.
 */
package com.qihoo.appstore.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AppUpdateCreator implements Parcelable.Creator {
	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing either side shifts
	 * every later value. The parseJson patch check is not rerun, so the diff fields come back
	 * exactly as written.
	 */
	public AppUpdate readFromParcel(Parcel in) {
		AppUpdate au = new AppUpdate();
		au.apkId = in.readString();
		au.appName = in.readString();
		au.size = in.readLong();
		au.apkMd5 = in.readString();
		au.signatureMd5 = in.readString();
		au.downUrl = in.readString();
		au.logoUrl = in.readString();
		au.versionName = in.readString();
		au.versionCode = in.readInt();
		au.itemId = in.readLong();
		au.diffUrl = in.readString();
		au.diffMd5 = in.readString();
		au.saveSize = in.readLong();
		au.updateText = in.readString();
		au.newVersion = in.readInt() == 1;
		return au;
	}

	public AppUpdate[] newArrayOf(int size) {
		return new AppUpdate[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return readFromParcel(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newArrayOf(size);
	}
}
