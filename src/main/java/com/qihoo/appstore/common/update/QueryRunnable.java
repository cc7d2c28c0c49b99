package com.qihoo.appstore.common.update;

import android.os.Handler;

class QueryRunnable implements Runnable {

	final UpdateEngine engine;
	final UpdateRequest request;
	final Boolean[] results;

	QueryRunnable(UpdateEngine e, UpdateRequest r, Boolean[] b) {
		engine = e;
		request = r;
		results = b;
	}

	@Override
	public void run() {
		Handler handler;
		Runnable r;
		if (!engine.worker.queryUpdateInfo(request)) {
			handler = engine.mainHandler;
			r = new QueryFailedRunnable(this);
		} else {
			engine.worker.checkSignature();
			handler = engine.mainHandler;
			r = new HandleResultRunnable(this);
		}
		handler.post(r);
	}
}
