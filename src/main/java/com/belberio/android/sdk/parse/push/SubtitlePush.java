/*
 * A message push that also carries an optional subtitle, read from key "s".
 */
package com.belberio.android.sdk.parse.push;

import org.json.JSONObject;

public class SubtitlePush extends MessagePush {

    protected String subtitle = null;

    public SubtitlePush(JSONObject data) {
        super(data);

        if (!failed) {
            // Gives an empty string when "s" is absent; the field stays null only after a failed
            // base parse.
            subtitle = data.optString("s");
        }

    }

}
