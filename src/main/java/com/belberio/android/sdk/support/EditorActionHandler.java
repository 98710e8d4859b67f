package com.belberio.android.sdk.support;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Keyboard editor action listener for SupportActivity#messageField.<br>
 * It helps to send the request with the keyboard
 */
class EditorActionHandler implements TextView.OnEditorActionListener {
        final SupportActivity activity;

        EditorActionHandler(SupportActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            boolean ret = false;
            // Only the Send IME action is consumed. Returning false for others leaves default
            // editor handling in place.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                activity.send();

                ret = true;
            }

            return ret;
        }
    }
