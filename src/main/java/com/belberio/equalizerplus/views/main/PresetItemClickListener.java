/*
 * Switches the equalizer to a tapped preset. It updates the page's current preset and highlighted
 * row, animates the bands to the preset's values and saves the choice through the equalizer
 * manager.
 */
package com.belberio.equalizerplus.views.main;

import android.media.EqualizerPreset;
import android.view.View;
import android.widget.AdapterView;

class PresetItemClickListener implements AdapterView.OnItemClickListener {

    final EqualizerPage page;

    PresetItemClickListener(EqualizerPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            int position, long id) {
        EqualizerPreset equalizerPreset = (EqualizerPreset) page.presetAdapter.getItem(position);

        // Change preset only if different
        if (page.currentPreset.getId() != equalizerPreset.getId()) {
            page.currentPreset = equalizerPreset;

            // Update the preset view
            page.presetAdapter.selectPreset(equalizerPreset.getId());

            // Update the equalizer and save it
            page.equalizerView.setEqualizerValuesWithAnimation(equalizerPreset.getValues());
            page.equalizerManager.setCurrentPreset(equalizerPreset.getId());
        }
    }

}
