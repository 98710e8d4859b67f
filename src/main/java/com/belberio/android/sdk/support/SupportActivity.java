/*
 * Shows a support form with a category spinner and a message field, and hands the result to the
 * device's email app. start packs the email, categories and extra body text into the launch
 * Intent. onCreate requires all three extras, binds the views, and wires both the send button and
 * the keyboard send action to send. send checks the message length, then passes the selected
 * category and the message with the extra text appended to Mailer.sendEmail.
 */
package com.belberio.android.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

public class SupportActivity
    extends AppCompatActivity
{

    /**
     * Each extra is put even when its value is null, so the hasExtra checks in onCreate succeed
     * for null values.
     */
    public static void start(Context context, String email, String[] categories, String bodyExtraInformation)
    {
        final Intent intent = new Intent(context, SupportActivity.class);
        intent.putExtra(SupportActivity.Extras.EXTRA_CATEGORIES, categories);
        intent.putExtra(SupportActivity.Extras.EXTRA_EMAIL, email);
        intent.putExtra(SupportActivity.Extras.EXTRA_BODY_EXTRA_INFORMATION, bodyExtraInformation);

        if (!(context instanceof Activity)) {
            // this method could be called outside of an activity so this flag (Intent.FLAG_ACTIVITY_NEW_TASK)
            // is necessary
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    private static interface Extras
    {
        public final static String EXTRA_CATEGORIES = "SupportActivity.Extras.EXTRA_CATEGORIES";
        public final static String EXTRA_EMAIL = "SupportActivity.Extras.EXTRA_EMAIL";
        public final static String EXTRA_BODY_EXTRA_INFORMATION = "SupportActivity.Extras.EXTRA_BODY_EXTRA_INFORMATION";
    }

    /**
     * Set in onCreate and read by send; email and bodyExtraInformation come from the launch
     * Intent, and the views from the support layout.
     */
    protected String email;
    protected String bodyExtraInformation;
    protected Spinner categorySpinner;
    protected EditText messageField;
    protected Button sendButton;
    protected ArrayAdapter<String> categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(SupportLayouts.support_lib_activity_support);

        // Get extra
        final Intent intent = getIntent();
        if (   !intent.hasExtra(Extras.EXTRA_CATEGORIES)
            || !intent.hasExtra(Extras.EXTRA_EMAIL)
            || !intent.hasExtra(Extras.EXTRA_BODY_EXTRA_INFORMATION)) {
            // The message names only categories, but the check covers all three extras that start
            // always writes.
            throw new IllegalArgumentException("No categories were found. Please use SupportActivity#start(Context, String, String[], String)");
        }
        String[] categories = intent.getStringArrayExtra(Extras.EXTRA_CATEGORIES);
        email = intent.getStringExtra(Extras.EXTRA_EMAIL);
        bodyExtraInformation = intent.getStringExtra(Extras.EXTRA_BODY_EXTRA_INFORMATION);

        categorySpinner = (Spinner) findViewById(SupportIds.activity_support_spinner);
        messageField = (EditText) findViewById(SupportIds.activity_support_edit_text);
        sendButton = (Button) findViewById(SupportIds.activity_support_btn_send);

        messageField.setOnEditorActionListener(new EditorActionHandler(this));
        sendButton.setOnClickListener(new SendClickHandler(this));

        // Prepare the spinner
        categoryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoryAdapter);
    }

    protected void send() {
        final String message = messageField.getText().toString();

        // Rejects empty text or fewer than 10 characters: "help me" (7) shows the toast and sends
        // nothing, while "it crashes!" (11) goes through.
        if (TextUtils.isEmpty(message) || message.length() < 10) {
            Toast.makeText(this,
                           SupportStrings.activity_support_error_message_too_short,
                           Toast.LENGTH_SHORT)
                 .show();
        } else {
            // Returns the adapter item at the spinner's current position, cast to String because
            // the adapter holds the category strings; it is null when there are no categories.
            final String category = (String) categorySpinner.getSelectedItem();
            // A null bodyExtraInformation becomes an empty string, so the body is the message
            // alone rather than ending in the text "null".
            Mailer.sendEmail(this, this.email, category, message + (bodyExtraInformation == null ? "" : bodyExtraInformation));
        }
    }
}
