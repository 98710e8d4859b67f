/*
 * Shows an OK/Cancel alert whose title, message and two intents come from the fragment's argument
 * bundle. buildArgs2 fills that bundle, and onCreateDialog reads it back and attaches a
 * PositiveClickListener and a NegativeClickListener that carry the stored intents. The buttons
 * call onPositiveClick or onNegativeClick, which subclasses override to act on the intent.
 */
package com.belberio.android.sdk.parse.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog.Builder;

public abstract class IntentDialogFragment extends DialogFragment {

    /**
     * Puts all four values under fixed keys. A null intent is still stored as a key with a null
     * value, so the containsKey check in onCreateDialog passes for it.
     */
    public static Bundle buildArgs2(String title, String message, Intent positiveIntent, Intent negativeIntent) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putParcelable(ARG_POSITIVE_INTENT, positiveIntent);
        args.putParcelable(ARG_NEGATIVE_INTENT, negativeIntent);
        return args;
    }

    private static final String ARG_TITLE = "IntentDialogFragment.Args.ARG_TITLE";
    private static final String ARG_MESSAGE = "IntentDialogFragment.Args.ARG_MESSAGE";
    private static final String ARG_POSITIVE_INTENT = "IntentDialogFragment.Args.ARG_POSITIVE_INTENT";
    private static final String ARG_NEGATIVE_INTENT = "IntentDialogFragment.Args.ARG_NEGATIVE_INTENT";

    protected IntentDialogFragment() {
        super();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();

        // All four keys must be present, or the dialog is not built. A bundle from buildArgs2
        // always has them, even when some values are null.
        if (!args.containsKey(ARG_MESSAGE) || !args.containsKey(ARG_TITLE) || !args.containsKey(ARG_POSITIVE_INTENT) || !args.containsKey(ARG_NEGATIVE_INTENT))
            throw new IllegalArgumentException("Some arguments are missing. Please use buildArgs(String, String, android.content.Intent, android.content.Intent)");

        String title = args.getString(ARG_TITLE);
        String message = args.getString(ARG_MESSAGE);
        Intent positiveStore = args.getParcelable(ARG_POSITIVE_INTENT);
        Intent negativeStore = args.getParcelable(ARG_NEGATIVE_INTENT);

        Builder builder = new Builder(getActivity());
        builder
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, new PositiveClickListener(this, positiveStore))
                .setNegativeButton(android.R.string.cancel, new NegativeClickListener(this, negativeStore));

        Dialog alert = builder.create();

        return alert;
    }

    /**
     * The default ignores the intent and only dismisses the dialog.
     */
    protected void onPositiveClick(Intent intent) {
        dismiss();
    }

    protected void onNegativeClick(Intent intent) {
        dismiss();
    }

}
