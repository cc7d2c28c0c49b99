package com.qihoo.appstore.common.update;

import com.qihoo.appstore.common.util.AppContext;

final class PeriodicRunnable implements Runnable {
	@Override
	public void run() {
		UpdateUtils.startDaemonService(AppContext.getContext(), 20031);
		if (UpdateUtils.currentFrequency >= 0) {
			long interval = 86400000L / UpdateUtils.currentFrequency;
			UpdateUtils.mainHandler.postDelayed(this, interval);
		}
	}
}
