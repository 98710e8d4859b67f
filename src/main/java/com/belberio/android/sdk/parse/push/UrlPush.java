/*
 * A message push with an optional URL ("u"). open turns the URL into an ACTION_VIEW intent, which
 * goes either through a confirmation dialog or straight to startActivity.
 */
package com.belberio.android.sdk.parse.push;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.belberio.android.sdk.parse.dialogs.OpenUrlConfirmationDialogFragment;

import org.json.JSONObject;

public class UrlPush extends MessagePush {

    protected String url = null;

    public UrlPush(JSONObject data) {
        super(data);

        if (!failed)
            url = data.optString("u");
    }

    public void open(FragmentActivity activity) {
        // A push without "u" has an empty URL, so calling open on it throws unless a subclass
        // fills the URL first.
        if (TextUtils.isEmpty(url))
            throw new IllegalArgumentException("Can't open an empty url");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        // A non-empty message means the user must confirm first, and the push id is passed on so
        // acceptance can be reported. Without a message, the URL opens at once and nothing is
        // reported here.
        if (!TextUtils.isEmpty(message)) {
            OpenUrlConfirmationDialogFragment.newInstance(getId(), title, message, intent)
                    .show(activity.getSupportFragmentManager(), null);
        } else {
            activity.startActivity(intent);
        }
    }

}
