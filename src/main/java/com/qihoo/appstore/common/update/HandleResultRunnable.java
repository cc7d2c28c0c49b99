package com.qihoo.appstore.common.update;

class HandleResultRunnable implements Runnable {

	final QueryRunnable query;

	HandleResultRunnable(QueryRunnable r) {
		query = r;
	}

	@Override
	public void run() {
		if (query.engine.isTaskValid(query.request)) {
			query.engine.handleQueryResult(query.request, query.results);
			query.request.listener = null ;
		}
	}
}
