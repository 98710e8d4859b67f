/*
 * Binder that ServerService.onBind returns, holding a package-visible reference to that service.
 */
package com.belberio.android.sdk.net.server.service;

import android.os.Binder;

public class ServerBinder extends Binder {
	final ServerService service;

	public ServerBinder(ServerService service) {
		super();
		this.service = service;
	}
}
