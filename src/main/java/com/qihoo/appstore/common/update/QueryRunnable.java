/*
 * Runs on the engine's worker thread and performs the blocking query for one request. On success
 * it refreshes the stored signature check before posting HandleResultRunnable; on failure it posts
 * QueryFailedRunnable. Either way the result reaches the main thread carrying this runnable's
 * engine, request and shared results array.
 */
package com.qihoo.appstore.common.update;

import android.os.Handler;

class QueryRunnable implements Runnable {

	final UpdateEngine engine;
	final UpdateRequest request;
	final Boolean[] results;

	QueryRunnable(UpdateEngine engine, UpdateRequest request, Boolean[] results) {
		this.engine = engine;
		this.request = request;
		this.results = results;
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
