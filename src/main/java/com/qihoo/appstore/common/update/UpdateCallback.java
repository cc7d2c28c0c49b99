/*
 * Listener for one update request. onQueryResult sees the parsed query and returns a code;
 * onUpdateFinished reports the outcome.
 */
package com.qihoo.appstore.common.update;

import com.qihoo.appstore.common.model.AppUpdate;

public interface UpdateCallback {
	/**
	 * A return of 2 makes the engine skip automatic processing. Any other value continues with the
	 * request's first update info.
	 */
	int onQueryResult(UpdateRequest request ,Boolean[] results);
	void onUpdateFinished(boolean success, int status, UpdateRequest request,
			AppUpdate updateInfo);
}
