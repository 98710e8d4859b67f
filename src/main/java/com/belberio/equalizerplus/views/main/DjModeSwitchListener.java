/*
 * Applies the DJ mode switch to the player's fade setting, the selector and the labels. It acts
 * only when the switch differs from the player, so refresh syncing the switch does not write back.
 */
package com.belberio.equalizerplus.views.main;

import android.widget.CompoundButton;

class DjModeSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final DjModeView owner;

    DjModeSwitchListener(DjModeView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if ((isChecked != owner.playerManager.isFadeEnabled())) {
            owner.playerManager.setFadeEnabled(isChecked);
            owner.durationSelector.setFadeActivated(isChecked);
            owner.updateTextColor(isChecked);
        }
    }

}
