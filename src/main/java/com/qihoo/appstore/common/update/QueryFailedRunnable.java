/*
 * Reports a failed query to the request's listener with status -1, but only while the engine still
 * counts the task as valid.
 */
package com.qihoo.appstore.common.update;

class QueryFailedRunnable implements Runnable {

	final QueryRunnable query;

	QueryFailedRunnable(QueryRunnable query) {
		this.query = query;
	}

	@Override
	public void run() {
		if (query.engine.isTaskValid(query.request)) {
			query.request.listener.onUpdateFinished(false, -1, query.request, null);
			// The listener is dropped after this report, so the request no longer holds it.
			query.request.listener = null;
		}
	}
}
