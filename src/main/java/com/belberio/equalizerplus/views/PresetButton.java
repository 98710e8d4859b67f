package com.belberio.equalizerplus.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.EqualizerPreset;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.util.EqualizerPresets;

/**
 * This button represents an equalizer preset, and has an icon and a name.
 * The setPreset() method takes an EqualizerPreset as parameter, and fills the icon
 * view and the name one according to this preset.
 */
public class PresetButton extends RelativeLayout {

    protected ImageView icon;
    protected TextView nameView;
    protected View background;

    public PresetButton(Context context) {
        super(context);
        initViews(context);
    }

    public PresetButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PresetButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PresetButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    protected void initViews(Context context) {

        // With this as root, inflate() attaches the layout's children here and returns this
        // button.
        final View inflated = inflate(context, R.layout.custom_view_preset_button, this);

        // findViewById returns null for an id the layout lacks, so these fields need the layout to
        // keep these ids.
        icon = (ImageView) inflated.findViewById(R.id.preset_button_icon);
        nameView = (TextView) inflated.findViewById(R.id.preset_button_name);

        background = inflated.findViewById(R.id.preset_button_bg);
    }

    /**
     * Sets the listener on the "background" part of the preset button
     * instead of on the button itself.
     * @param listener the listener to use on click actions.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Only the background view gets the listener; this layout itself keeps none.
        background.setOnClickListener(listener);
    }

    public void setPreset(EqualizerPreset preset) {
        // A null preset is ignored, and the previous icon and name stay shown.
        if (preset != null) {
            final int icon = EqualizerPresets.getPresetIcon(preset);
            // The local icon shadows the field, hence this.icon.
            this.icon.setImageResource(icon);
            nameView.setText(preset.getName());
            invalidate();
        }
    }
}
