/*
 * Base class for push payloads parsed from the "com.parse.Data" JSON extra. The constructor reads
 * the required "id" and "alert" and the optional "title", and sets failed instead of throwing.
 * Subclasses check failed before reading their own fields. parse picks the subclass from the type
 * "k", and getType reads only that number for filtering.
 */
package com.belberio.android.sdk.parse.push;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PushData {

    /**
     * Set when the JSON is null or lacks "id" or "alert". Subclass constructors then skip their
     * own fields and leave them null.
     */
    protected boolean failed = false;

    protected String title;
    protected String alert;

    protected String pushId;

    public PushData(JSONObject data) {
        if (data == null) {
            failed = true;
            return;
        }
        try {
            pushId = data.getString("id");
            this.alert = data.getString("alert");
            // Uses optString, so a missing title gives an empty string instead of failing the
            // push.
            this.title = data.optString("title");
        } catch (JSONException e) {
            failed = true;
        }
    }

    public String getId() {
        return pushId;
    }

    /**
     * For example, {"k":4} gives 4. A missing "k", a non-numeric "k" or unparsable JSON gives -1.
     * A missing extra throws instead.
     */
    public static int getType(Intent intent) {
        if (intent.hasExtra("com.parse.Data")) {
            int type = -1;
            try {
                String pushDataString = intent.getStringExtra("com.parse.Data");
                JSONObject pushJson = new JSONObject(pushDataString);
                type = pushJson.optInt("k", -1);
            } catch (JSONException e) {
                // invalid JSON leaves the type at -1
            }
            return type;
        } else {
            throw new IllegalArgumentException("No push data extra found.");
        }
    }

    /**
     * Maps type 0 to MessagePush, 1 to PackagePush, 2 to SubtitlePush, 3 to IdPush and 4 to
     * UrlPush; -1 and any other value throw. The object is returned even when its failed flag is
     * set.
     */
    public static PushData parse(Intent intent) {
        if (intent.hasExtra("com.parse.Data")) {
            String pushDataString = intent.getStringExtra("com.parse.Data");
            try {
                JSONObject pushJson = new JSONObject(pushDataString);

                int type = pushJson.optInt("k", -1);
                PushData pushData;

                switch (type) {
                    case 0: {
                        pushData = new MessagePush(pushJson);
                        break;
                    }
                    case 2: {
                        pushData = new SubtitlePush(pushJson);
                        break;
                    }
                    case 3: {
                        pushData = new IdPush(pushJson);
                        break;
                    }
                    case 4: {
                        pushData = new UrlPush(pushJson);
                        break;
                    }
                    case 1: {
                        pushData = new PackagePush(pushJson);
                        break;
                    }
                    default:
                        throw new IllegalArgumentException("Unknown push type. Found " + type);
                }

                return pushData;
            } catch (JSONException e) {
                // Includes the raw extra string in the message, so the exception text contains the
                // whole payload.
                throw new IllegalArgumentException("Push data not valid. Found " + pushDataString);
            }
        } else {
            throw new IllegalArgumentException("No push data extra found.");
        }
    }

}
