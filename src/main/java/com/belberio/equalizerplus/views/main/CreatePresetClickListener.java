/*
 * Handles the create-preset button. Without the preset product it starts the feature-support flow
 * for that product; with it, it opens a CreatePlaylistDialog2 set up with the preset title, button
 * labels and hint.
 */
package com.belberio.equalizerplus.views.main;

import android.view.View;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.dialog.CreatePlaylistDialog2;
import com.belberio.equalizerplus.product.ProductManager;
import com.belberio.equalizerplus.util.FeatureSupport;

class CreatePresetClickListener implements View.OnClickListener {

    final EqualizerPage page;

    CreatePresetClickListener(EqualizerPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View paramView) {

        ProductManager productManager = ProductManager.getInstance(page.getContext());
        if (!productManager.isProductPurchased("productIdPreset")) {
            FeatureSupport.enableFeature(page.getContext(), "productIdPreset");
        } else {
            // The leading 40 and the two trailing nulls are passed to newInstance as they are, and
            // the dialog is shown with a null tag.
            CreatePlaylistDialog2 dialogFragment = CreatePlaylistDialog2.newInstance(40, R.string.dialog_create_preset_title, R.string.dialog_create_preset_positive_button, android.R.string.cancel, R.string.dialog_create_preset_hint, null, null);
            // The page's Context must be an android.support.v7.app.AppCompatActivity, or the cast throws
            // ClassCastException.
            dialogFragment.show(((android.support.v7.app.AppCompatActivity) page.getContext()).getSupportFragmentManager(), null);
        }
    }
}
