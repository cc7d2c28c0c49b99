/*
 * Holds control settings sent by the server and applies them. parseConfig copies the "config"
 * object of a query response into fields, then posts a CloudControlRunnable to the main looper.
 * applyCloudControl either schedules the periodic daemon start in UpdateUtils or cancels it. It
 * also starts downloading two library files when both URLs are present.
 */
package com.qihoo.appstore.common.update;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.appstore.common.diff.DiffUpdateManager;
import com.qihoo.appstore.common.util.Logger;

import org.json.JSONObject;

public class CloudControlManager {

	private static String tag = "CloudControl";
	private Handler handler = new Handler(Looper.getMainLooper());

	private static CloudControlManager instance = new CloudControlManager();

	public static CloudControlManager getInstance() {
		return instance;
	}

	public boolean keepLive;
	public int liveCount;
	String libpatchUrl;
	String libpatch1Url;

	final void applyCloudControl() {
		Logger.d(tag, "onCloudControl begin");
		if (keepLive) {
			// A liveCount of zero or less is raised to 1 so schedulePeriodic never divides by
			// zero. For example, liveCount 5 gives one run every 4.8 hours.
			liveCount = liveCount > 0 ? liveCount : 1;
			UpdateUtils.schedulePeriodic(liveCount);
		} else {
			// Removing periodicTask from the shared handler is the only way the periodic job is
			// stopped.
			UpdateUtils.mainHandler.removeCallbacks(UpdateUtils.periodicTask);
		}
		Logger.d(tag, "onCloudControl end " + libpatchUrl + " " + libpatch1Url);
		// Both URLs must be non-empty; one alone starts nothing.
		if (!TextUtils.isEmpty(libpatchUrl)
				&& !TextUtils.isEmpty(libpatch1Url)) {
			DiffUpdateManager.getInstance().downloadSoFiles(libpatchUrl,
					libpatch1Url);
		}
	}

	public boolean parseConfig(JSONObject jsonObject) {

		JSONObject config = jsonObject.optJSONObject("config");
		// Without a "config" object the fields keep their previous values, yet the runnable is
		// still posted. Missing keys default to keepLive on and liveCount 5.
		if (config != null) {
			keepLive = config.optInt("keepLive", 1) == 1;
			liveCount = config.optInt("liveCount", 5);
			libpatchUrl = config.optString("libpatch_so_url");
			libpatch1Url = config.optString("libpatch1_so_url");
		}

		handler.post(new CloudControlRunnable(this));
		// Always returns true, whatever the input held.
		return true;
	}
	
}
