/*
 * Main-thread step after a successful query. It runs only while the request still has a listener,
 * hands the results to the engine, then clears the listener so the request is treated as done.
 */
package com.qihoo.appstore.common.update;

class HandleResultRunnable implements Runnable {

	final QueryRunnable query;

	HandleResultRunnable(QueryRunnable query) {
		this.query = query;
	}

	@Override
	public void run() {
		if (query.engine.isTaskValid(query.request)) {
			query.engine.handleQueryResult(query.request, query.results);
			query.request.listener = null ;
		}
	}
}
