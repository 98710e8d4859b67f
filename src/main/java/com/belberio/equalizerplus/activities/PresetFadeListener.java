package com.belberio.equalizerplus.activities;

import android.view.View;

class PresetFadeListener implements com.b.a.b_2 {
    final PresetListActivity activity;

    PresetFadeListener(PresetListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.b.a.a_2 animation) {
        // do nothing
    }

    /**
     * Of the four callbacks only b acts. INVISIBLE hides the buttons but keeps their layout space.
     */
    @Override
    public void b(com.b.a.a_2 animation) {
        activity.actionButtonContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void c(com.b.a.a_2 animation) {
        // do nothing
    }

    @Override
    public void d(com.b.a.a_2 animation) {
        // do nothing
    }
}
