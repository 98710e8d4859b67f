/*
 * Handles clicks on the bass boost toggle button. When the gauge is off and recording audio is not
 * granted, it first shows the record rationale if the activity's checkRecordPermission returns
 * true. Then it toggles bass boost through the page on every click.
 */
package com.belberio.equalizerplus.views.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

class BassBoostLockClickListener implements View.OnClickListener {
    final BassBoostPage page;

    BassBoostLockClickListener(BassBoostPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        if (!page.gauge.isEnabled() && android.support.v4.content.ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (page.activity.checkRecordPermission()) {
                page.activity.showRecordRationale();
            }
        }
        page.toggleBassBoost();
    }
}
