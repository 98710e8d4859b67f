/*
 * Shows a confirmation dialog that asks whether to open the support screen. newInstance packs the
 * title, message, email, categories and extra information into the fragment's argument Bundle.
 * onCreateDialog later reads them back, rejects the fragment if any key is absent, and builds a
 * cancelable AlertDialog whose OK button launches SupportActivity through
 * RequestDialogClickListener. Keeping the values in the arguments rather than in fields lets them
 * survive the framework recreating the fragment.
 */
package com.belberio.android.sdk.support;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog.Builder;

public class RequestFragment
    extends DialogFragment
{

    /**
     * Keys are written even when a value is null, so containsKey in onCreateDialog still passes
     * for a null title or email.
     */
    public static RequestFragment newInstance(String title, String message, String email, String[] categories, String bodyExtraInformation)
    {
        final RequestFragment fragment = new RequestFragment();

        final Bundle args = new Bundle();
        args.putString(RequestFragment.Args.ARGS_TITLE, title);
        args.putString(RequestFragment.Args.ARGS_MESSAGE, message);
        args.putString(RequestFragment.Args.ARGS_EMAIL, email);
        args.putStringArray(Args.ARGS_CATEGORIES, categories);
        args.putString(RequestFragment.Args.ARGS_BODY_EXTRA_INFORMATION, bodyExtraInformation);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Bundle keys shared by newInstance and onCreateDialog; both must use the same constants or
     * the mandatory-argument check fails.
     */
    private static interface Args
    {
        public final static String ARGS_TITLE = "RequestFragment.Args.ARGS_TITLE";
        public final static String ARGS_MESSAGE = "RequestFragment.Args.ARGS_MESSAGE";
        public final static String ARGS_EMAIL = "RequestFragment.Args.ARGS_EMAIL";
        public final static String ARGS_CATEGORIES = "RequestFragment.Args.ARGS_CATEGORIES";
        public final static String ARGS_BODY_EXTRA_INFORMATION = "RequestFragment.Args.ARGS_BODY_EXTRA_INFORMATION";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final Bundle args = getArguments();

        // Check if mandatory arguments are present
        if (!args.containsKey(RequestFragment.Args.ARGS_TITLE)
            || !args.containsKey(RequestFragment.Args.ARGS_MESSAGE)
            || !args.containsKey(RequestFragment.Args.ARGS_EMAIL)
            || !args.containsKey(Args.ARGS_CATEGORIES)
            || !args.containsKey(RequestFragment.Args.ARGS_BODY_EXTRA_INFORMATION))
        {
            // Thrown when a key is missing, for example when the fragment was built with its
            // default constructor and given some other arguments instead of going through
            // newInstance.
            throw new IllegalArgumentException("Some arguments are missing. Please use RequestFragment#newInstance(String title, String message, String email, String[] catergories, String bodyExtraInformation)");
        }

        // Get arguments
        final String title = args.getString(RequestFragment.Args.ARGS_TITLE);
        final String message = args.getString(RequestFragment.Args.ARGS_MESSAGE);
        final String email = args.getString(RequestFragment.Args.ARGS_EMAIL);
        final String[] categories = args.getStringArray(Args.ARGS_CATEGORIES);
        final String bodyExtraInformation = args.getString(RequestFragment.Args.ARGS_BODY_EXTRA_INFORMATION);

        // Build the dialog
        final Builder builder = new Builder(getActivity());

        // Cancel has no listener, so it and a back press only dismiss the dialog; only OK opens
        // the support screen.
        builder.setTitle(title).setMessage(message).setCancelable(true)
               .setPositiveButton(android.R.string.ok, new RequestDialogClickListener(this, email, categories, bodyExtraInformation))
               .setNegativeButton(android.R.string.cancel, null);

        return builder.create();
    }
}
