/*
 * Serves one accepted socket on its own thread: binds an HTTP server connection to it, lets the
 * server's shared HttpService and context handle a single request, then shuts the connection down.
 */
package com.belberio.android.sdk.server;

import java.io.IOException;
import java.net.Socket;

import org.apache.http.HttpException;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;

class ConnectionHandler extends Thread {
	final Socket socket;
	final LocalServer server;

	ConnectionHandler(final LocalServer server, final Socket socket) {
		this.server = server;
		this.socket = socket;
	}

	@Override
	public void run() {

		try {
			final DefaultHttpServerConnection conn = new DefaultHttpServerConnection();
			conn.bind(socket, new BasicHttpParams());
			server.httpService.handleRequest(conn, server.httpContext);
			conn.shutdown();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The socket is closed whether or not handling failed.
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
