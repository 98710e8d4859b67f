/*
 * Shows the settings screen under a toolbar with an up arrow. The cover-art row is made visible
 * and its checkbox filled in only when the cover-art product is purchased. All other settings are
 * set up and clicked through SettingsHelper. Clicks reach SettingsHelper first, and only unhandled
 * ones fall through to the cover-art toggle, which stores the new flag and updates the cover-art
 * manager and checkbox.
 */
package com.belberio.equalizerplus.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.product.ProductManager;
import com.belberio.equalizerplus.util.EffectPreferences;
import com.belberio.equalizerplus.util.SettingsHelper;

/**
 * Allow user to change the different settings of the app
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    private CheckBox coverArtCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setSupportActionBar((Toolbar) findViewById(R.id.activity_settings_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        coverArtCheckBox = (CheckBox) findViewById(R.id.activity_settings_cover_art_checkbox);

        View categoryView = findViewById(R.id.activity_settings_cover_art);
        // The listener is attached whether or not the row is later made visible.
        categoryView.setOnClickListener(this);
        // Without the purchase, the row keeps the visibility given by the layout and the checkbox
        // is left as inflated.
        if (ProductManager.getInstance(this).isProductPurchased("productIdCoverArt")) {
            categoryView.setVisibility(View.VISIBLE);

            // The checkbox shows the inverse of the stored disabled flag.
            final boolean isCoverArtActive = !EffectPreferences.isCoverArtDisabled(this);
            coverArtCheckBox.setChecked(isCoverArtActive);
        }

        // Receives savedInstanceState so the helper can restore its own settings views.
        SettingsHelper.initSettings(this, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // SettingsHelper gets the first chance at every click, and a true result means it handled
        // the click.
        if (SettingsHelper.handleSettingsClick(this, v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.activity_settings_cover_art:
                toggleCoverArt();
                break;
            default:
                // Any view that reaches this listener must be handled either by SettingsHelper or
                // by this switch, or the click throws.
                throw new IllegalArgumentException("Unsupported view clicked. Found: " + v);
        }
    }

    /**
     * Toggle the cover art state.
     */
    private void toggleCoverArt() {
        // Holds the disabled flag to store, the inverse of the current one. When cover art is on,
        // the flag is currently false, so this is true.
        final boolean newCoverArtState = !EffectPreferences.isCoverArtDisabled(this);

        // Nothing else changes unless storing the flag succeeds. setDirectMode receives the same
        // disabled flag, and the checkbox is set to its inverse, so with true it ends up
        // unchecked.
        if (EffectPreferences.setCoverArtDisabled(this, newCoverArtState)) {
            CoverArtManager.getInstance(this).setDirectMode(newCoverArtState);
            coverArtCheckBox.setChecked(!newCoverArtState);

            // If cover art has been disabled, force the current cover art to be cleared.
            if (newCoverArtState) {
                CoverArtManager.getInstance(this).clearAll();
            }
        }
    }
}
