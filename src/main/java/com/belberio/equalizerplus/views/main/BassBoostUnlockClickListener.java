/*
 * Handles clicks on the bass boost lock view by asking FeatureSupport to enable the feature under
 * the bass boost product id string.
 */
package com.belberio.equalizerplus.views.main;

import android.view.View;

import com.belberio.equalizerplus.util.FeatureSupport;

class BassBoostUnlockClickListener implements View.OnClickListener {
    final BassBoostPage page;

    BassBoostUnlockClickListener(BassBoostPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        FeatureSupport.enableFeature(view.getContext(), "productIdBassboost");
    }
}
