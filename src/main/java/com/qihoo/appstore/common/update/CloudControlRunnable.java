package com.qihoo.appstore.common.update;

class CloudControlRunnable implements Runnable {

	final CloudControlManager manager;

	CloudControlRunnable(CloudControlManager m) {
		manager = m;
	}

	@Override
	public void run() {
		manager.applyCloudControl();
	}
}
