/*
 * Describes this device to clients as a JSON object with an id and a name, built fresh on each
 * request. The id uses port 1616, the port ServerService gives its LocalServer.
 */
package com.belberio.android.sdk.net.server.command.library.user;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.belberio.android.sdk.mediacache.MediaLibrary;
import com.belberio.android.sdk.net.server.command.BaseCommandHandler;
import com.belberio.android.sdk.net.util.NetworkAvailability;

import java.util.HashMap;
import java.util.Map;

public class UserCommandHandler extends BaseCommandHandler {
	
	public UserCommandHandler(Context context) {
		super(context, "UserCommandHandler");
	}

	@Override
	protected Object answer(MediaLibrary library, Uri uri) {
		Map<String, String> user = new HashMap<String, String>();
		// The server's own URL tells it apart from other servers on the network.
		user.put("id", NetworkAvailability.getServerUrl(context, "http", 1616));
		// Build.MODEL names the device model, so two devices of one model share a name and differ
		// only by id.
		user.put("name", Build.MODEL);
		return user;
	}
}
