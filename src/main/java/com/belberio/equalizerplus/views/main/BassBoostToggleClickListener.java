/*
 * Handles clicks on the bass boost record-audio banner. It shows the record rationale when the
 * activity's checkRecordPermission returns true, and the settings rationale otherwise.
 */
package com.belberio.equalizerplus.views.main;

import android.view.View;

class BassBoostToggleClickListener implements View.OnClickListener {
    final BassBoostPage page;

    BassBoostToggleClickListener(BassBoostPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        if (page.activity.checkRecordPermission()) {
            page.activity.showRecordRationale();
        } else {
            page.activity.showSettingsRationale();
        }
    }
}
