/*
 * Background task that runs its owner's APK cleanup off the main thread and returns no result.
 */
package com.qihoo.appstore.common.task;

import android.os.AsyncTask;

class CleanTask extends AsyncTask<Void, Void, Void> {

	final ApkCleaner owner;
	
	CleanTask(ApkCleaner owner) {
		this.owner = owner;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		owner.deleteApkFiles();
		return null;
	}

}
