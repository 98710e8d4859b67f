package com.belberio.android.sdk.net.server.handler;

import org.apache.http.protocol.HttpRequestHandler;
import org.apache.http.protocol.HttpRequestHandlerResolver;

/**
 * Resolver that hands request handlers to the HTTP server, keyed by URI pattern.
 */
public class RequestHandlerRegistry implements HttpRequestHandlerResolver {
	
	private final RequestHandlerMap handlers;
	
	public RequestHandlerRegistry() {
		this.handlers = new RequestHandlerMap();
	}
	
	public void register(String pattern, HttpRequestHandler handler) {
		handlers.put(pattern, handler);
	}
}
