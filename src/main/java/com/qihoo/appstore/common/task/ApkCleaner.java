/*
 * Deletes APK files from the default download directory on a background thread. The shared
 * ApkCleaner starts a CleanTask, which calls back into deleteApkFiles off the main thread.
 * startClean launches a new task only when none has run yet or the last one has finished, so
 * cleans never overlap.
 */
package com.qihoo.appstore.common.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.appstore.common.download.DownloadPathProvider;

import java.io.File;

public class ApkCleaner {
	private static ApkCleaner instance = new ApkCleaner();
	private AsyncTask<Void, Void, Void> cleanTask;

	public static ApkCleaner getInstance(){
		return instance;
	}
	
	private AsyncTask<Void, Void, Void> createTask(){
		return new CleanTask(this);
	}

	/**
	 * Runs on the CleanTask worker thread and checks only files directly inside the directory.
	 * Delete results are ignored, and exceptions are printed rather than thrown.
	 */
	final void deleteApkFiles(){
		String dirPath = DownloadPathProvider.getInstance().getDefaultDir();
		File dirFile = new File(dirPath);
		if (dirFile != null) {
			try {
				if(dirFile.exists()){
					File[] files = dirFile.listFiles();
					if(files != null && files.length > 0){
						for(File file : files){
							if(file.exists()){
								// The match is a plain suffix test with no dot, so a name like
								// "myapk" is deleted too.
								if(!TextUtils.isEmpty(file.getName()) && file.getName().endsWith("apk")){
									file.delete();
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public void startClean(){
		// A pending or running task blocks a new one. An AsyncTask can execute only once, so a
		// finished task is replaced rather than re-executed.
		if(cleanTask == null || cleanTask.getStatus() == AsyncTask.Status.FINISHED){
			cleanTask = createTask();
			cleanTask.execute();
		}
	}
	
}
