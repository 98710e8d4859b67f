/*
 * Exposes the support library's R.string ids (the support address, the too-short message error,
 * default request texts and the extra information instruction) as constants.
 */
package com.belberio.android.sdk.support;

public final class SupportStrings
{

    public final static int support_uri = R.string.support_uri;
    public final static int activity_support_error_message_too_short = R.string.activity_support_error_message_too_short;
    public final static int fragment_support_request_default_title = R.string.fragment_support_request_default_title;
    public final static int fragment_request_default_message = R.string.fragment_request_default_message;
    public final static int support_extra_information_instruction = R.string.support_extra_information_instruction;
}
