/*
 * Starts ServerService's LocalServer on the thread onCreate launches, after onCreate has set
 * httpServer.
 */
package com.belberio.android.sdk.net.server.service;

class ServerStarter implements Runnable {

	final ServerService service;

	ServerStarter(ServerService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		service.httpServer.start();
	}
}
