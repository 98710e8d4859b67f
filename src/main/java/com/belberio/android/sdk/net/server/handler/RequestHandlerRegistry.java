/*
 * Maps request paths to handlers for the HTTP server. register stores a pattern, and lookup
 * matches the request URI, stripped of its query string, against those patterns.
 */
package com.belberio.android.sdk.net.server.handler;

import org.apache.http.protocol.HttpRequestHandler;
import org.apache.http.protocol.HttpRequestHandlerResolver;
import org.apache.http.protocol.UriPatternMatcher;

public class RequestHandlerRegistry implements HttpRequestHandlerResolver {
	
	private final UriPatternMatcher<HttpRequestHandler> handlers;
	
	public RequestHandlerRegistry() {
		// Besides the library's "*" patterns, "{id}" stands for one path segment and a trailing "/" is optional.
		this.handlers = new UriPatternMatcher<HttpRequestHandler>() {
			@Override
			protected boolean matchUriRequestPattern(String pattern, String path) {
				// The library's wildcard match is tried first; otherwise
				// "/musicnetwork/v1/album/{id}/tracks" becomes a regex that also matches
				// "/musicnetwork/v1/album/12/tracks/".
				return super.matchUriRequestPattern(pattern, path) || path.matches(pattern.replace("{id}", "[^/]+") + "/?");
			}
		};
	}
	
	public void register(String pattern, HttpRequestHandler handler) {
		handlers.register(pattern, handler);
	}

	@Override
	public HttpRequestHandler lookup(String requestURI) {
		// The query is cut off first, so "/musicnetwork/v1/track?limit=5" is matched as
		// "/musicnetwork/v1/track".
		return handlers.lookup(requestURI.split("\\?")[0]);
	}
}
