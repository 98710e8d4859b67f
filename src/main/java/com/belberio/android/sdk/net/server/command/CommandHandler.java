/*
 * Marker type for command handlers; adds nothing to HttpRequestHandler.
 */
package com.belberio.android.sdk.net.server.command;

import org.apache.http.protocol.HttpRequestHandler;

public interface CommandHandler extends HttpRequestHandler {
}
