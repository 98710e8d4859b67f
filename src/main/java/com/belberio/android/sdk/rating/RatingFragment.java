/*
 * Builds the rating dialog from four bundle arguments that newInstance sets: theme, title, layout
 * and the id of the RatingBar inside that layout. Keeping them in the arguments bundle lets the
 * fragment rebuild the dialog when it is re-created. OK goes to OkClickListener, Cancel goes to
 * CancelClickListener, and cancelling through Back reaches onCancel, which hands off to
 * DismissListener. Each of these paths ends in a RatingReceiver broadcast.
 */
package com.belberio.android.sdk.rating;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog.Builder;
import android.view.View;
import android.widget.RatingBar;

public class RatingFragment extends DialogFragment {

    public static RatingFragment newInstance(int theme, String title, int layoutId, int ratingBarId) {
        RatingFragment fragment = new RatingFragment();

        Bundle args = new Bundle();
        args.putInt(Args.ARGS_THEME, theme);
        args.putString(Args.ARGS_TITLE, title);
        args.putInt(Args.ARGS_LAYOUT_ID, layoutId);
        args.putInt(Args.ARGS_RATING_BAR_ID, ratingBarId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // Any missing key means the fragment was not created through newInstance, so it fails fast
        // instead of building a dialog with zero ids.
        if (!args.containsKey(Args.ARGS_THEME) || !args.containsKey(Args.ARGS_TITLE)
                || !args.containsKey(Args.ARGS_LAYOUT_ID) || !args.containsKey(Args.ARGS_RATING_BAR_ID)) {
            throw new IllegalArgumentException("No theme found. Please use RatingFragment#newInstance(int, String)");
        }

        final int theme = args.getInt(Args.ARGS_THEME);
        final String title = args.getString(Args.ARGS_TITLE);
        final int layoutId = args.getInt(Args.ARGS_LAYOUT_ID);
        final int ratingBarId = args.getInt(Args.ARGS_RATING_BAR_ID);

        // The theme is only applied from API level 11 on.
        Builder builder;
        View view;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new Builder(getActivity(), theme);
            // Inflating from the builder's context styles the view with the dialog theme; the
            // older branch inflates with the activity's own theme.
            view = View.inflate(builder.getContext(), layoutId, null);
        } else {
            builder = new Builder(getActivity());
            view = View.inflate(getActivity(), layoutId, null);
        }

        // ratingBarId must name a RatingBar inside layoutId for the cast and for OkClickListener
        // to read a value.
        RatingBar ratingBar = (RatingBar) view.findViewById(ratingBarId);

        builder.setTitle(title)
                .setView(view)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, new OkClickListener(this, ratingBar))
                .setNegativeButton(android.R.string.cancel, new CancelClickListener(this));
        return builder.create();
    }

    /**
     * DialogFragment takes the dialog's cancel listener for itself, so a cancel (Back) comes here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A new listener is created for each cancel; it holds nothing but this fragment.
        new DismissListener(this).onCancel(dialog);
    }

    /**
     * Bundle keys shared by newInstance and onCreateDialog.
     */
    private static class Args {
        static final String ARGS_THEME = "RatingFragment.Args.ARGS_THEME";
        static final String ARGS_TITLE = "RatingFragment.Args.ARGS_TITLE";
        static final String ARGS_LAYOUT_ID = "RatingFragment.Args.ARGS_LAYOUT_ID";
        static final String ARGS_RATING_BAR_ID = "RatingFragment.Args.ARGS_RATING_BAR_ID";
    }
}
