/*
 * Holds the views of one preset row. PresetAdapter2.initView fills the fields after construction,
 * and bindView reads them back through the view tag.
 */
package com.belberio.equalizerplus.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class PresetRowHolder {

    final PresetAdapter2 adapter;
    TextView title;
    ImageView icon;
    ImageButton saveButton;
    ImageButton editButton;
    ImageButton deleteButton;
    View bottomShadow;

    PresetRowHolder(PresetAdapter2 adapter) {
        this.adapter = adapter;
    }
}
