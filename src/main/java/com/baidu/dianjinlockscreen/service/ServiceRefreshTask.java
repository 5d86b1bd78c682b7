/*
 * Polls both push message sources on the service's handler, then reposts itself after
 * refreshInterval. This forms a loop that LockScreenService stops with removeCallbacks.
 */
package com.baidu.dianjinlockscreen.service;

final class ServiceRefreshTask implements Runnable {

	final LockScreenService	service;

	ServiceRefreshTask(LockScreenService service) {
		this.service = service;
	}

	@Override
  public void run() {
		service.fetchPushMessages(service);
		service.fetchPersonPushMessages(service);
		service.handler.postDelayed(this, service.refreshInterval); //10分钟后再次执行
  }

}
