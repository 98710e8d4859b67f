/*
 * Runnable that, when run, shows the soft keyboard for the search activity's text field through
 * KeyboardHelper.
 */
package com.belberio.equalizerplus.activities;

import com.belberio.equalizerplus.util.KeyboardHelper;

class SearchTask implements Runnable {
    final SearchActivity activity;
    
    SearchTask(SearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        KeyboardHelper.showKeyboard(activity.searchEditText);
    }
}
