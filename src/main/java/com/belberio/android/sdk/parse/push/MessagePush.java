/*
 * Adds an optional message text, read from key "m", to the base push fields.
 */
package com.belberio.android.sdk.parse.push;

import org.json.JSONObject;

public class MessagePush extends PushData {

    protected String message = null;

    public MessagePush(JSONObject data) {
        super(data);

        if (!failed)
            message = data.optString("m");

    }

}
