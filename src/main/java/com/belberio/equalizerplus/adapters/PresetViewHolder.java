package com.belberio.equalizerplus.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * A ViewHolder to display a preset of equalizer.
 */
class PresetViewHolder {
    /**
     * The title of the model.
     */
    TextView title;

    /**
     * The image view for preset icon.
     */
    ImageView icon;
}
