/*
 * A message push that also carries an item id, read from the required key "i".
 */
package com.belberio.android.sdk.parse.push;

import org.json.JSONException;
import org.json.JSONObject;

public class IdPush extends MessagePush {

    protected String itemId = null;

    public IdPush(JSONObject data) {
        super(data);

        if (!failed) {
            try {
                // getString throws when "i" is absent, which marks the whole push as failed,
                // unlike the optional fields in sibling classes.
                itemId = data.getString("i");
            } catch (JSONException e) {
                e.printStackTrace();
                failed = true;
            }
        }

    }

}
