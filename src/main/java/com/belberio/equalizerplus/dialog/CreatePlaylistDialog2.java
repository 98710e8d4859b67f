/*
 * newInstance stores every setting in the fragment's argument Bundle, and onCreateDialog reads
 * them back to build an AlertDialog around an inflated EditText. The input's editor action, the
 * negative button and the show event each get a helper listener that is given this fragment.
 * submit and cancel are package-visible, so other classes in the package can end the dialog.
 */
package com.belberio.equalizerplus.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.belberio.apps.equalizerplus.pro.marshall.R;

/**
 * Dialog asking for a text, such as a playlist or preset name. A non-empty text goes to the host
 * activity's DialogResultListener.onTaggedResult with the request code and the extra; an empty one
 * is refused and the dialog stays open.
 */
public class CreatePlaylistDialog2 extends DialogFragment {

    /**
     * The argument keys are prefixed with the class name so they cannot clash with other keys in
     * the same Bundle.
     */
    private static final String ARG_REQUEST_CODE = "CreatePlaylistDialog2.Args.ARG_REQUEST_CODE";
    private static final String ARG_TITLE_RESOURCE_ID = "CreatePlaylistDialog2.Args.ARG_TITLE_RESOURCE_ID";
    private static final String ARG_POSITIVE_BUTTON_RESOURCE_ID = "CreatePlaylistDialog2.Args.ARG_POSITIVE_BUTTON_RESOURCE_ID";
    private static final String ARG_NEGATIVE_BUTTON_RESOURCE_ID = "CreatePlaylistDialog2.Args.ARG_NEGATIVE_BUTTON_RESOURCE_ID";
    private static final String ARG_HINT_RESOURCE_ID = "CreatePlaylistDialog2.Args.ARG_HINT_RESOURCE_ID";
    private static final String ARG_TEXT = "CreatePlaylistDialog2.Args.ARG_TEXT";
    private static final String ARG_EXTRA_BUNDLE = "CreatePlaylistDialog2.Args.ARG_EXTRA_BUNDLE";

    private EditText editText;

    /**
     * The settings go into the arguments rather than fields because the framework restores
     * arguments when it recreates the fragment. A fragment made with the bare constructor has no
     * arguments, and getArguments would then be null in onCreateDialog.
     */
    public static CreatePlaylistDialog2 newInstance(int requestCode, int titleResId, int positiveButtonResId,
            int negativeButtonResId, int hintResId, String text, Bundle extra) {
        CreatePlaylistDialog2 fragment = new CreatePlaylistDialog2();
        Bundle args = new Bundle();
        args.putInt(ARG_REQUEST_CODE, requestCode);
        args.putInt(ARG_TITLE_RESOURCE_ID, titleResId);
        args.putInt(ARG_POSITIVE_BUTTON_RESOURCE_ID, positiveButtonResId);
        args.putInt(ARG_NEGATIVE_BUTTON_RESOURCE_ID, negativeButtonResId);
        args.putInt(ARG_HINT_RESOURCE_ID, hintResId);
        args.putString(ARG_TEXT, text);
        args.putBundle(ARG_EXTRA_BUNDLE, extra);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();

        // With a null parent, the root of dialog_text_input is itself the view that is cast, so
        // that root must be an EditText.
        editText = (EditText) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_text_input, null);
        // The resource ids stored in the arguments are used exactly as given.
        editText.setHint(args.getInt(ARG_HINT_RESOURCE_ID));
        editText.setText(args.getString(ARG_TEXT));
        editText.setOnEditorActionListener(new EditorActionListener(this));

        // The positive button gets its listener in ShowListener, so a click does not dismiss.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt(ARG_TITLE_RESOURCE_ID))
                .setView(editText)
                .setPositiveButton(args.getInt(ARG_POSITIVE_BUTTON_RESOURCE_ID), null)
                .setNegativeButton(args.getInt(ARG_NEGATIVE_BUTTON_RESOURCE_ID), new HostClickListener(this))
                .create();
        // The show listener is given the dialog because the positive button exists only once the
        // dialog is shown.
        dialog.setOnShowListener(new ShowListener(this, dialog));
        return dialog;
    }

    /**
     * Reads editText, so it works only after onCreateDialog has run.
     */
    void submit() {
        final String text = editText.getText().toString();
        // An empty text does nothing, and the dialog stays open.
        if (!TextUtils.isEmpty(text)) {
            final Bundle args = getArguments();
            ((DialogResultListener) getActivity()).onTaggedResult(args.getInt(ARG_REQUEST_CODE), text,
                    args.getBundle(ARG_EXTRA_BUNDLE));
            // Dismissal follows delivery, so the listener runs while the dialog is still showing.
            dismiss();
        }
    }

    void cancel() {
        // No result is delivered, so the host gets nothing when the dialog is cancelled.
        dismiss();
    }
}
