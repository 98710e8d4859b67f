/*
 * Shows a cancelable yes/no alert whose title, button labels and message come from the fragment
 * arguments, and reports the user's choice to the hosting activity through ConfirmationCallback.
 * newInstance packs a request code, resource ids, message and optional extra bundle into the
 * arguments, and onCreateDialog reads them back with the same keys. onAttach binds the activity as
 * the callback, and the two click listeners forward each button press to it.
 */
package com.belberio.equalizerplus.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

public class ConfirmationDialogFragment extends DialogFragment {

    /**
     * Set in onAttach and cleared in onDetach. The click listeners read it when a button is
     * pressed, not when they are built, so a press reaches whichever activity is attached at that
     * moment.
     */
    ConfirmationCallback callback;

    public static ConfirmationDialogFragment newInstance(int aRequestCode, int aTitleResId, int aPositiveButtonResId,
            int aNegativeButtonResId, String aMessage) {
        // Passes a null extra, so both callbacks receive null as their bundle.
        return newInstance(aRequestCode, aTitleResId, aPositiveButtonResId, aNegativeButtonResId, aMessage, null);
    }

    public static ConfirmationDialogFragment newInstance(int aRequestCode, int aTitleResId, int aPositiveButtonResId,
            int aNegativeButtonResId, String aMessage, Bundle aExtra) {
        ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
        Bundle args = new Bundle();
        args.putInt("EditTextDialogFragment.Args.ARG_REQUEST_CODE", aRequestCode);
        args.putInt("ConfirmationDialogFragment.Args.ARG_TITLE_RESOURCE_ID", aTitleResId);
        args.putInt("ConfirmationDialogFragment.Args.ARG_POSITIVE_BUTTON_RESOURCE_ID", aPositiveButtonResId);
        args.putInt("ConfirmationDialogFragment.Args.ARG_NEGATIVE_BUTTON_RESOURCE_ID", aNegativeButtonResId);
        args.putString("ConfirmationDialogFragment.Args.ARG_MESSAGE", aMessage);
        // A null extra still stores the key, so validation passes and getBundle later returns
        // null.
        args.putBundle("EditTextDialogFragment.Args.ARG_EXTRA_BUNDLE", aExtra);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ConfirmationCallback. Otherwise attaching fails at once
        // rather than later, on the first button press.
        if (!(activity instanceof ConfirmationCallback)) {
            throw new IllegalStateException("Activity must implements EditTextDialogFragment#Callback.");
        }
        this.callback = (ConfirmationCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.callback = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // Validation comes before the reads because getInt returns 0 for a missing key, which
        // would silently give a wrong request code or resource id.
        validateArguments(args);
        final int requestCode = args.getInt("EditTextDialogFragment.Args.ARG_REQUEST_CODE");
        final Bundle extra = args.getBundle("EditTextDialogFragment.Args.ARG_EXTRA_BUNDLE");
        final int titleResourceId = args.getInt("ConfirmationDialogFragment.Args.ARG_TITLE_RESOURCE_ID");
        final int positiveButtonResourceId = args.getInt("ConfirmationDialogFragment.Args.ARG_POSITIVE_BUTTON_RESOURCE_ID");
        final int negativeButtonResourceId = args.getInt("ConfirmationDialogFragment.Args.ARG_NEGATIVE_BUTTON_RESOURCE_ID");
        final String message = args.getString("ConfirmationDialogFragment.Args.ARG_MESSAGE");

        final FragmentActivity activity = getActivity();

        // build the alert dialog with its title, message and both buttons
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Cancelling with back or an outside touch invokes neither listener, so neither callback
        // method runs in that case.
        builder.setTitle(titleResourceId)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(positiveButtonResourceId, new PositiveClickListener(this, requestCode, extra))
                .setNegativeButton(negativeButtonResourceId, new NegativeClickListener(this, requestCode, extra));
        return builder.create();
    }

    /**
     * Each key written by newInstance must be present, or an IllegalArgumentException is thrown.
     * The message only needs its key, so a null message passes.
     */
    private void validateArguments(Bundle args) {
        if (args == null) {
            throw new IllegalArgumentException("Args can't be null.");
        }
        if (!args.containsKey("EditTextDialogFragment.Args.ARG_REQUEST_CODE")) {
            throw new IllegalArgumentException("Missing request code. Please use EditTextDialogFragment#newInstance()");
        }
        if (!args.containsKey("ConfirmationDialogFragment.Args.ARG_TITLE_RESOURCE_ID")) {
            throw new IllegalArgumentException("Missing title resource id. Please use EditTextDialogFragment#newInstance()");
        }
        if (!args.containsKey("ConfirmationDialogFragment.Args.ARG_POSITIVE_BUTTON_RESOURCE_ID")) {
            throw new IllegalArgumentException("Missing positive button resource id. Please use EditTextDialogFragment#newInstance()");
        }
        if (!args.containsKey("ConfirmationDialogFragment.Args.ARG_NEGATIVE_BUTTON_RESOURCE_ID")) {
            throw new IllegalArgumentException("Missing negative button resource id. Please use EditTextDialogFragment#newInstance()");
        }
        if (!args.containsKey("ConfirmationDialogFragment.Args.ARG_MESSAGE")) {
            throw new IllegalArgumentException("Missing edit text hint resource id. Please use EditTextDialogFragment#newInstance()");
        }
    }
}
