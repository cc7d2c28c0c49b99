/*
 * Shared update entry point. init stores a prompt colour and the application context and starts
 * the update engine once; autoUpdate then queues a task per package with this helper as the
 * callback. As that callback, onQueryResult decides whether to go on to download, and
 * onUpdateFinished reports the end state. Each outcome is shown as a coloured toast. init must run
 * before autoUpdate, because autoUpdate uses the context AppContext holds.
 */
package com.qihoo.appstore.common.updatesdk.lib;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.qihoo.appstore.common.model.AppUpdate;
import com.qihoo.appstore.common.update.UpdateCallback;
import com.qihoo.appstore.common.update.UpdateEngine;
import com.qihoo.appstore.common.update.UpdateRequest;
import com.qihoo.appstore.common.util.AppContext;

/** The SDK's entry point: init once, then autoUpdate(package) checks, downloads and installs. */
public class UpdateHelper implements UpdateCallback {

	private static UpdateHelper instance = new UpdateHelper();
	private boolean initialized;
	private int color;

	public static UpdateHelper getInstance() {
		return instance;
	}

	/** color: the text colour of the SDK's prompts */
	public void init(Context context, int color) {
		// The colour and context are refreshed on every call, but the engine is initialised only
		// the first time.
		this.color = color;
		// The application context is stored instead of the caller's, so an activity passed in is
		// not kept alive here.
		AppContext.setContext(context.getApplicationContext());
		if (!initialized) {
			initialized = true;
			UpdateEngine.getInstance().init(context);
		}
	}

	public void autoUpdate(String packageName) {
		UpdateEngine engine = UpdateEngine.getInstance();
		// addTask registers the package with this helper as its callback, and startTask runs the
		// task that addTask returns.
		engine.startTask(AppContext.getContext(), engine.addTask(packageName, this));
	}

	/** a new version goes to the engine to download and install (any value but 2); none: 2 with results[0] set */
	@Override
	public int onQueryResult(UpdateRequest request, Boolean[] results) {
		// Only the first entry of updateInfos is checked, and an empty list counts as no new
		// version.
		if (!request.updateInfos.isEmpty() && request.updateInfos.get(0).newVersion) {
			tell("发现新版本，正在下载更新");
			return 1;
		}
		// results[0] is an out-parameter the caller reads along with the returned code.
		results[0] = true;
		return 2;
	}

	/** status 2: no new version; -1: the query failed */
	@Override
	public void onUpdateFinished(boolean success, int status, UpdateRequest request, AppUpdate updateInfo) {
		tell(status == 2 ? "当前已是最新版本" : "检查更新失败，请稍后重试");
	}

	private void tell(String text) {
		SpannableString s = new SpannableString(text);
		// The span runs from 0 to the text length, so every character takes the colour from init.
		// Before init, color is 0, which is fully transparent.
		s.setSpan(new ForegroundColorSpan(color), 0, text.length(), 0);
		Toast.makeText(AppContext.getContext(), s, Toast.LENGTH_SHORT).show();
	}
}
