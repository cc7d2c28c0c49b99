/*
 * Does the blocking work behind UpdateEngine. queryUpdateInfo runs on the worker thread: it
 * fetches the update response over HTTP and parses it into the request and the cloud config.
 * processUpdateInfo turns an AppUpdate into either an install or a queued download. checkSignature
 * records whether the store's signature is valid for later launches.
 */
package com.qihoo.appstore.common.update;

import android.text.TextUtils;

import com.qihoo.appstore.common.InstallManager;
import com.qihoo.appstore.common.diff.DiffUpdateManager;
import com.qihoo.appstore.common.download.DownloadManager;
import com.qihoo.appstore.common.task.DownloadInfo;
import com.qihoo.appstore.common.model.AppUpdate;
import com.qihoo.appstore.common.util.AppContext;
import com.qihoo.appstore.common.util.FileUtils;
import com.qihoo.appstore.common.util.Logger;
import com.qihoo.appstore.common.util.PermissionUtils;
import com.qihoo.appstore.common.util.PrefUtils;
import com.qihoo.appstore.common.util.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateWorker {
	
	/**
	 * Stores the result under the pref key that startAppStoreToUpdate reads.
	 */
	public boolean checkSignature(){
		boolean isSigMatched = PermissionUtils.hasValidSignature("com.qihoo.appstore", null);

		PrefUtils.putPref("pref_key_is_appstore_signature_correct", isSigMatched);
		return isSigMatched;
	}
	
	  /**
	   * Starts the daemon service with type 2001 on every call. It builds the query URL once and
	   * caches it on the request. Returns true only when a non-empty response parses as JSON;
	   * otherwise it returns false, which leads to QueryFailedRunnable.
	   */
	  public boolean queryUpdateInfo(UpdateRequest updateRequest) {
	    UpdateUtils.startDaemonService(AppContext.getContext(), 2001);

	    if (TextUtils.isEmpty(updateRequest.queryUrl)) {
	      updateRequest.queryUrl = UpdateUtils.buildUpdateUrl(AppContext.getContext().getApplicationContext(), updateRequest.packageName);
	      Logger.d("UpdateWorker", "updateTask.queryUrl: " + updateRequest.queryUrl);
	    }
	    if ((updateRequest != null) && (!TextUtils.isEmpty(updateRequest.queryUrl))) {
	      HttpClient http = new HttpClient(true);
	      String response = http.get(updateRequest.queryUrl);
	      if (!TextUtils.isEmpty(response)) {
	        JSONObject jsonObject = null;
	        try {
	          jsonObject = new JSONObject(response);
	          // Update info is parsed before the cloud config, and the config's main-thread work
	          // is posted only after that.
	          updateRequest.parseUpdateInfo(jsonObject);
	          CloudControlManager.getInstance().parseConfig(jsonObject);
	          Logger.d("UpdateWorker", "queryUpdateInfo response = " + response);
	          return true;
	        }
	        catch (JSONException e) {
	          e.printStackTrace();
	        }
	      }
	    }
	    return false;
	  }

	  /**
	   * Reuses the download task already known under the update's key, or builds a new one. The
	   * method always returns true.
	   */
	  public boolean processUpdateInfo(AppUpdate updateInfo) {
	    DownloadInfo task = DownloadManager.getInstance().getTask(updateInfo.getKey());
	    if (task == null) {
	      task = updateInfo.toDownloadTask();
	    }
	    // While the diff engine is not ready, a task that has a file and a pending URL is reset to
	    // the pending source, dropping its file.
	    if ((!DiffUpdateManager.getInstance().isReady()) && (task.hasFilePath()) && !TextUtils.isEmpty(task.pendingUrl)) {
	      task.reset();
	    }
	    // An existing valid file is installed directly; anything else is queued for download.
	    if (!TextUtils.isEmpty(task.filePath) && FileUtils.isValidFile(task.filePath)) {
	      InstallManager.getInstance().install(AppContext.getContext(), task);
	    } else {
	      DownloadManager.getInstance().addTask(task);
	    }
	    return true;
	  }
}
