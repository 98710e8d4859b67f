/*
 * Asks the user to confirm opening a view intent for a push, and records the push id when they
 * accept. newInstance adds the id to the base arguments, onCreateDialog reads it before the base
 * class builds the dialog, and only the positive button is overridden.
 */
package com.belberio.android.sdk.parse.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.belberio.android.sdk.parse.ParseWrapper;

public class OpenUrlConfirmationDialogFragment extends IntentDialogFragment {

    public static OpenUrlConfirmationDialogFragment newInstance(String pushId, String title, String message, Intent intent) {
        OpenUrlConfirmationDialogFragment dialog = new OpenUrlConfirmationDialogFragment();
        // The intent goes to the positive slot; the negative intent is null, so Cancel falls back
        // to the base dismiss-only behaviour.
        Bundle args = IntentDialogFragment.buildArgs2(title, message, intent, null);
        args.putString(ARG_PUSH_ID, pushId);
        dialog.setArguments(args);
        return dialog;
    }

    private static final String ARG_PUSH_ID = "OpenUrlConfirmationDialogFragment.Args.ARG_PUSH_ID";

    /**
     * Set in onCreateDialog. Because the buttons only exist after that call, onPositiveClick
     * always sees it set.
     */
    private String pushId;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();

        if (!args.containsKey(ARG_PUSH_ID))
            throw new IllegalArgumentException("Some arguments are missing. Please use buildArgs(String, String, String, android.content.Intent, android.content.Intent)");

        pushId = args.getString(ARG_PUSH_ID);

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected void onPositiveClick(Intent intent) {
        getActivity().startActivity(intent);
        // Runs after the activity start has been requested, so the push is reported only once the
        // user has accepted the URL.
        ParseWrapper.validatePush(pushId);
        dismiss();
    }

}
