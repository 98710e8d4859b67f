package com.belberio.equalizerplus.equalizer;

import android.support.wearable.view.WearableListView;

import com.belberio.equalizerplus.WearableService;

/**
 * Sends the tapped preset to the phone; the list moves when the phone's new state comes back.
 */
class PresetClickListener implements WearableListView.ClickListener {

    private final EqualizerActivity activity;

    PresetClickListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(WearableListView.ViewHolder holder) {
        WearableService.selectPreset(activity, activity.presetAdapter.getPresetId(holder.getPosition()));
    }

    @Override
    public void onTopEmptyRegionClick() {
    }
}
