package com.belberio.android.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Prepare the email intent to send a support request
 */
public final class Mailer
{

    /**
     * Start an email intent to send an email
     */
    public static void sendEmail(Context context, String email, String category, String message)
    {
        // support_uri is a format string that takes email, category and message in that order.
        // Each is percent-encoded first, so spaces, newlines and reserved characters do not split
        // the URI.
        final Uri uri = Uri.parse(context.getString(SupportStrings.support_uri, Uri.encode(email), Uri.encode(category), Uri.encode(message)));

        // ACTION_SENDTO takes its recipient and content from the data URI, not from extras.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(uri);

        if (!(context instanceof Activity)) {
            // this method could be called outside of an activity so this flag (Intent.FLAG_ACTIVITY_NEW_TASK)
            // is necessary
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(emailIntent);
    }

    /**
     * Entry point for SupportRequestBuilder, whose constructor is package-private.
     */
    public static SupportRequestBuilder forEmail(String email)
    {
        return new SupportRequestBuilder(email);
    }

}
