/*
 * Starts a search when the keyboard's search action fires on non-empty text.
 */
package com.belberio.equalizerplus.activities;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions and empty text return false, so the text view keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(v.getText())) {
            activity.performSearch(v.getText().toString());
            // Returning true consumes the action.
            return true;
        }
        return false;
    }
}
