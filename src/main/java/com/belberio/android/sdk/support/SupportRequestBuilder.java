/*
 * Collects a recipient email, categories and extra text, then starts the support flow either
 * directly with send or through a confirmation dialog with show or showDialog. Categories
 * accumulate in order across withCategories and withDefaultCategories calls, duplicates included,
 * and are copied into a fresh array at each launch.
 */
package com.belberio.android.sdk.support;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helper builder to build a support request
 */
public class SupportRequestBuilder
{

    protected final String email;
    protected final List<String> categories;
    protected final StringBuilder extraInformation;

    SupportRequestBuilder(String email)
    {
        // Rejects null and empty strings, but a string of spaces passes.
        if (email == null || TextUtils.isEmpty(email)) {
            throw new IllegalArgumentException("Email can't be null or empty !");
        }

        this.email = email;
        this.categories = new ArrayList<>();
        this.extraInformation = new StringBuilder();
    }

    public SupportRequestBuilder withDefaultCategories(Context ctx)
    {
        return withCategories(ctx.getResources().getStringArray(SupportDefaults.support_default_categories));
    }

    public SupportRequestBuilder withCategories(String[] categories)
    {
        // Appends rather than replaces, so two calls add both sets; a null array throws from
        // Collections.addAll.
        Collections.addAll(this.categories, categories);
        return this;
    }

    public void send(Context ctx)
    {
        SupportActivity.start(ctx, email, categories.toArray(new String[categories.size()]), buildExtraInformation(ctx));
    }

    public void show(FragmentActivity activity)
    {
        showDialog(activity,
                   activity.getString(SupportStrings.fragment_support_request_default_title),
                   activity.getString(SupportStrings.fragment_request_default_message),
                   buildExtraInformation(activity));
    }

    /**
     * Passes extraInformation through as given, unlike show, which builds it from the instruction
     * text and device details.
     */
    public void showDialog(FragmentActivity activity, String title, String message, String extraInformation)
    {
        RequestFragment.newInstance(title, message, email, categories.toArray(new String[categories.size()]), extraInformation)
                       .show(activity.getSupportFragmentManager(), null);
    }

    private String buildExtraInformation(Context context)
    {
        // The leading two newlines place this block below the user's message when
        // SupportActivity.send appends it, and the scissor lines mark where it starts and ends.
        return "\n\n"
               + "----------8<----------\n"
               + context.getString(SupportStrings.support_extra_information_instruction) + "\n\n"
               + DeviceInfo.getDeviceInformation(context)
               + extraInformation
               + "----------8<----------\n";
    }
}
