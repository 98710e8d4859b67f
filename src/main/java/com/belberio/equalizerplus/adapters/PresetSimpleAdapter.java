/*
 * Shows each equalizer preset as a row with its name and an icon, using the row_preset_simple
 * layout passed to the PresetAdapter superclass. initView caches the row's title and icon views in
 * a PresetViewHolder stored as the view tag. bindView reads that tag back, so initView must have
 * run on the same view before bindView is called for it.
 */
package com.belberio.equalizerplus.adapters;

import android.content.Context;
import android.media.EqualizerPreset;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.util.EqualizerPresets;

import java.util.List;

public class PresetSimpleAdapter extends PresetAdapter {

    public PresetSimpleAdapter(Context context, List<EqualizerPreset> equalizerPresets,
                               EqualizerPreset selectedEqualizerPreset) {
        super(context, R.layout.row_preset_simple, equalizerPresets, selectedEqualizerPreset);
    }

    @Override
    void initView(View convertView) {
        // create holder
        PresetViewHolder holder = new PresetViewHolder();

        // assign holder fields with views
        holder.title = (TextView) convertView.findViewById(R.id.row_preset_simple_title);
        holder.icon = (ImageView) convertView.findViewById(R.id.row_preset_simple_icon);

        // set holder as view tag
        convertView.setTag(holder);
    }

    @Override
    void bindView(View convertView, int position) {

        // get view equalizer preset
        EqualizerPreset preset = getItem(position);

        // get holder linked to view
        PresetViewHolder holder = (PresetViewHolder) convertView.getTag();

        // bind texts views (assign titles)
        holder.title.setText(preset.getName());

        // bind image view for icon
        int iconRes = EqualizerPresets.getPresetIcon(preset);
        holder.icon.setImageResource(iconRes);

        // Both branches set the selected state, so a view that shows another position after an
        // earlier bind does not keep that earlier position's highlight.
        if (selectedIndex == position) {
            holder.title.setSelected(true);
        } else {
            holder.title.setSelected(false);
        }
    }
}
