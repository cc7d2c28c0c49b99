/*
 * Calls applyCloudControl on its manager when run, so the call can be handed to anything that runs
 * Runnables.
 */
package com.qihoo.appstore.common.update;

class CloudControlRunnable implements Runnable {

	final CloudControlManager manager;

	CloudControlRunnable(CloudControlManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.applyCloudControl();
	}
}
