package com.qihoo.appstore.common.task;

import android.os.AsyncTask;

class CleanTask extends AsyncTask<Void, Void, Void> {

	final ApkCleaner owner;
	
	CleanTask(ApkCleaner o) {
		this.owner = o;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		owner.deleteApkFiles();
		return null;
	}

}
