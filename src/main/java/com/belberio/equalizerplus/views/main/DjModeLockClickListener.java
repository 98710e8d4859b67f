/*
 * Taps on the DJ mode lock overlay start the feature-support flow for the DJ mode product, using
 * the tapped view's context.
 */
package com.belberio.equalizerplus.views.main;

import android.view.View;

import com.belberio.equalizerplus.util.FeatureSupport;

class DjModeLockClickListener implements View.OnClickListener {

    final DjModeView owner;

    DjModeLockClickListener(DjModeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        FeatureSupport.enableFeature(view.getContext(), "productIdDjMode");
    }
}
