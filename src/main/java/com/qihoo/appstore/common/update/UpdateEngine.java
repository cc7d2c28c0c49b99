/*
 * Coordinates update requests between callers, a worker thread and the download manager. init must
 * run first: it creates the worker thread and handler and registers this engine as a download
 * observer. addTask queues a request and returns its id. startTask posts a QueryRunnable to the
 * worker thread, and its result comes back on the main thread into handleQueryResult. Successful
 * downloads with status 1 are sent to the install manager.
 */
package com.qihoo.appstore.common.update;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.qihoo.appstore.common.InstallManager;
import com.qihoo.appstore.common.download.DownloadManager;
import com.qihoo.appstore.common.download.DownloadObserver;
import com.qihoo.appstore.common.task.DownloadInfo;
import com.qihoo.appstore.common.model.AppUpdate;
import com.qihoo.appstore.common.util.AppContext;
import com.qihoo.appstore.common.util.Logger;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Single shared instance; the request list is read and changed without locking, so callers should
 * stay on one thread.
 */
public class UpdateEngine implements DownloadObserver {

	private String tag = "UpdateEngine";

	HandlerThread workThread;
	Handler workHandler;
	UpdateWorker worker = new UpdateWorker();
	Handler mainHandler = new Handler(Looper.getMainLooper());

	private static UpdateEngine instance = new UpdateEngine();

	public static UpdateEngine getInstance() {
		return instance;
	}

	/**
	 * Needs workHandler, which is null until init has run.
	 */
	private void scheduleQuery(UpdateRequest request) {
		Logger.check(request != null);
		if (request != null) {
			// The one-element array is shared by the runnables and the listener, so onQueryResult
			// can set results[0] and the engine can read it back.
			final Boolean[] results = new Boolean[] { false };
			workHandler.post(new QueryRunnable(this, request, results));
		}
	}

	/**
	 * With a listener return of 2 and results[0] true, the engine reports failure with status 2
	 * and no update info. A return of 2 with results[0] false does nothing more. Any other return
	 * processes updateInfos.get(0), the first info parsed for this request.
	 */
	void handleQueryResult(UpdateRequest request, Boolean[] results) {
		Logger.d("UpdateEngine", request.packageName
				+ ": onQueryUpdateInfoSucess");
		int handled = request.listener.onQueryResult(request, results);
		if (2 == handled) {
			if (results[0]) {
				request.listener.onUpdateFinished(false, 2, request, null);
				return;
			}
		} else {
			worker.processUpdateInfo(request.updateInfos.get(0));
		}
	}

	/**
	 * A request stays live until removeTask or a handled result clears its listener.
	 */
	final boolean isTaskValid(UpdateRequest request) {
		return request != null && request.listener != null;
	}

	private int requestCounter;
	private List<UpdateRequest> pendingTasks = new ArrayList<>();

	/**
	 * Ids come from a counter that starts at 0 and rises by one per call. The request is only
	 * queued here; nothing runs until startTask.
	 */
	public int addTask(String apkId, UpdateCallback listener) {
		Logger.check(workThread != null, "please call UpdateEngine.init()");
		UpdateRequest request = new UpdateRequest();
		request.packageName = apkId;
		request.requestId = requestCounter++;
		request.listener = listener;
		pendingTasks.add(request);
		return request.requestId;
	}

	/**
	 * Finds the first request with a matching id. Its listener is cleared before removal, so a
	 * query already in flight is dropped by isTaskValid when it returns. An unknown id does
	 * nothing.
	 */
	public void removeTask(int requestId) {
		UpdateRequest requestToRemove = null;
		if (pendingTasks != null && pendingTasks.size() > 0) {
			for (Iterator<UpdateRequest> iterator = pendingTasks.iterator(); iterator
					.hasNext();) {
				UpdateRequest updateRequest = iterator.next();
				if (updateRequest != null
						&& updateRequest.requestId == requestId) {
					requestToRemove = updateRequest;
					break;
				}
			}
		}

		if (requestToRemove != null) {
			requestToRemove.listener = null;
			pendingTasks.remove(requestToRemove);
		}
	}

	public void init(Context context) {
		workThread = new HandlerThread("query-update-info");
		// The thread must be started before getLooper, or the handler could not be created.
		workThread.start();
		workHandler = new Handler(workThread.getLooper());
		DownloadManager.getInstance().addListener(this);
	}

	/**
	 * An unknown id does nothing. A found request stays in pendingTasks, so it can be started
	 * again.
	 */
	public void startTask(Context context, int requestId) {
		UpdateRequest requestToStart = null;
		if (pendingTasks != null && pendingTasks.size() > 0) {
			for (Iterator<UpdateRequest> iterator = pendingTasks.iterator(); iterator
					.hasNext();) {
				UpdateRequest updateRequest = iterator.next();
				if (updateRequest != null
						&& updateRequest.requestId == requestId) {
					requestToStart = updateRequest;
					break;
				}
			}
		}
		if (requestToStart != null) {
			scheduleQuery(requestToStart);
		}
	}

	@Override
	public void onProgressChanged(DownloadInfo downloadInfo) {
	}

	@Override
	public void onDownloadChanged(DownloadInfo downloadInfo,
			boolean success) {
		if (downloadInfo == null) {
			return;
		}
		Logger.d(tag, "onDownloadChange " + downloadInfo.statusCode + " "
				+ downloadInfo.downloadedSize + " " + downloadInfo.fileSize
				+ " " + downloadInfo.url);
		// Only an HTTP 200 result on an enabled task whose status is 1 leads to an install;
		// everything else is ignored.
		if (downloadInfo.statusCode == HttpURLConnection.HTTP_OK) {
			if (!downloadInfo.enabled) {
				return;
			}
			if (1 == downloadInfo.status) {
				InstallManager.getInstance().install(AppContext.getContext(),
						downloadInfo);
			}
		}
	}

	public boolean handleUpdateInfo(AppUpdate updateInfo) {
		return worker.processUpdateInfo(updateInfo);
	}
}
