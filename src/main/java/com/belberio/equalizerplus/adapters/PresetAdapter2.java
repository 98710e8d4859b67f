/*
 * Preset list with per-row actions. The selected row is highlighted and, depending on the preset,
 * offers a save button or edit and delete buttons. initView builds a PresetRowHolder with this
 * adapter as click listener for all three buttons, bindView styles each row as selected or normal
 * by selectedIndex, and onClick opens the matching dialog for the selected preset. Each action
 * first checks the preset purchase and, without it, calls FeatureSupport instead. Dialogs are
 * shown through the host activity's support FragmentManager, so the context must be an
 * AppCompatActivity.
 */
package com.belberio.equalizerplus.adapters;

import android.content.Context;
import android.graphics.Color;
import android.media.EqualizerPreset;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.product.ProductManager;
import com.belberio.equalizerplus.dialogs.ConfirmationDialogFragment;
import com.belberio.equalizerplus.dialogs.DeletePresetDialog;
import com.belberio.equalizerplus.dialog.CreatePlaylistDialog2;
import com.belberio.equalizerplus.dialog.PresetRenamer;
import com.belberio.equalizerplus.util.EqualizerPresets;
import com.belberio.equalizerplus.util.FeatureSupport;
import com.belberio.equalizerplus.views.EqualizerView;

import java.util.List;

/**
 * Special {@link PresetAdapter} with buttons to create, edit and delete presets.
 */
public class PresetAdapter2 extends PresetAdapter implements View.OnClickListener {

    private int textColorSelected;
    private final int textColorNormal;
    private final EqualizerView equalizerView;
    private final android.support.v4.app.FragmentManager fragmentManager;

    public PresetAdapter2(Context context, EqualizerView equalizerView, List<? extends EqualizerPreset> objects, EqualizerPreset selectedPreset) {
        // Passes the enhanced row layout to PresetAdapter; the raw List cast lets the wildcard
        // list reach the parent constructor.
        super(context, R.layout.row_preset_enhanced, (List) objects, selectedPreset);
        // Selected rows use black on the highlighted background, and other rows use white.
        this.textColorSelected = context.getResources().getColor(android.R.color.black);
        this.textColorNormal = context.getResources().getColor(android.R.color.white);
        this.equalizerView = equalizerView;
        // Throws ClassCastException unless the context is an AppCompatActivity.
        this.fragmentManager = ((android.support.v7.app.AppCompatActivity) context).getSupportFragmentManager();
    }

    @Override
    void initView(View view) {
        // One holder per inflated row. All buttons share this adapter as listener and are told
        // apart by id in onClick.
        PresetRowHolder holder = new PresetRowHolder(this);
        holder.title = (TextView) view.findViewById(R.id.row_preset_enhanced_title);
        holder.icon = (ImageView) view.findViewById(R.id.row_preset_enhanced_icon);
        holder.saveButton = (ImageButton) view.findViewById(R.id.row_preset_enhanced_btn_save);
        holder.saveButton.setOnClickListener(this);
        holder.deleteButton = (ImageButton) view.findViewById(R.id.row_preset_enhanced_btn_delete);
        holder.deleteButton.setOnClickListener(this);
        holder.editButton = (ImageButton) view.findViewById(R.id.row_preset_enhanced_btn_edit);
        holder.editButton.setOnClickListener(this);
        holder.bottomShadow = view.findViewById(R.id.row_preset_enhanced_bottom_shadow);
        view.setTag(holder);
    }

    @Override
    void bindView(View view, int position) {
        PresetRowHolder holder = (PresetRowHolder) view.getTag();
        EqualizerPreset preset = getItem(position);

        holder.title.setText(preset.getName());
        int drawableId = EqualizerPresets.getPresetIcon(preset);
        holder.icon.setImageResource(drawableId);

        // The buttons are first hidden, and then only the ones valid for this preset are shown,
        // because recycled views keep the visibility of their previous row.
        if (selectedIndex == position) {
            holder.title.setTextColor(textColorSelected);
            holder.icon.setColorFilter(textColorSelected);
            view.setBackgroundResource(R.drawable.row_preset_enhanced_backround_selected);
            holder.bottomShadow.setVisibility(View.VISIBLE);
            holder.saveButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            // A preset with id -1 offers only save, user presets offer edit and delete, and other
            // presets show no buttons even when selected.
            if (preset.getId() == -1L) {
                holder.saveButton.setVisibility(View.VISIBLE);
                holder.saveButton.setColorFilter(textColorSelected);
            } else if (preset.isUserPreset()) {
                holder.editButton.setVisibility(View.VISIBLE);
                holder.editButton.setColorFilter(textColorSelected);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setColorFilter(textColorSelected);
            }
        } else {
            holder.bottomShadow.setVisibility(View.INVISIBLE);
            holder.title.setTextColor(textColorNormal);
            // A transparent filter leaves the icon in its own colours.
            holder.icon.setColorFilter(Color.TRANSPARENT);
            // Normal rows drop the selected background and hide all actions.
            view.setBackgroundResource(android.R.color.transparent);
            holder.saveButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // check if the user has the preset productId
        ProductManager productManager = ProductManager.getInstance(v.getContext());
        // Without the purchase no dialog opens for any button, and enableFeature receives the same
        // product id.
        if (!productManager.isProductPurchased("productIdPreset")) {
            FeatureSupport.enableFeature(v.getContext(), "productIdPreset");
        } else if (viewId == R.id.row_preset_enhanced_btn_save) {
            // New-preset name dialog with request code 40 and no initial text or extra.
            CreatePlaylistDialog2.newInstance(40,
                    R.string.dialog_create_preset_title, R.string.dialog_create_preset_positive_button,
                    android.R.string.cancel, R.string.dialog_create_preset_hint, null, null)
                    .show(fragmentManager, null);
        } else if (viewId == R.id.row_preset_enhanced_btn_delete) {
            // Acts on the preset at selectedIndex; the buttons are only visible on the selected
            // row, so this is the row that was tapped.
            EqualizerPreset selectedPreset = getItem(selectedIndex);

            // Confirmation with request code 10, naming the preset in its message and carrying it
            // in the extra.
            ConfirmationDialogFragment.newInstance(10,
                    R.string.dialog_delete_preset_title, R.string.dialog_delete_preset_positive_button,
                    android.R.string.cancel, getContext().getString(R.string.dialog_delete_preset_message, selectedPreset.getName()),
                    DeletePresetDialog.createExtra(selectedPreset)).show(fragmentManager, null);

        } else if (viewId == R.id.row_preset_enhanced_btn_edit) {
            EqualizerPreset selectedPreset = getItem(selectedIndex);

            // Rename dialog with request code 20, prefilled with the current name.
            CreatePlaylistDialog2.newInstance(20,
                    R.string.dialog_edit_preset_title, android.R.string.ok,
                    android.R.string.cancel, R.string.dialog_edit_preset_hint, selectedPreset.getName(),
                    PresetRenamer.createExtra(selectedPreset)).show(fragmentManager, null);
        }
    }

}
