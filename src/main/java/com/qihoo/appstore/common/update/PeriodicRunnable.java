/*
 * Repeating main-thread job that starts the daemon service with start type 20031. It then reposts
 * itself after one day divided by currentFrequency, for as long as currentFrequency is not
 * negative.
 */
package com.qihoo.appstore.common.update;

import android.text.format.DateUtils;

import com.qihoo.appstore.common.util.AppContext;

final class PeriodicRunnable implements Runnable {
	@Override
	public void run() {
		UpdateUtils.startDaemonService(AppContext.getContext(), 20031);
		if (UpdateUtils.currentFrequency >= 0) {
			long interval = DateUtils.DAY_IN_MILLIS / UpdateUtils.currentFrequency;
			UpdateUtils.mainHandler.postDelayed(this, interval);
		}
	}
}
