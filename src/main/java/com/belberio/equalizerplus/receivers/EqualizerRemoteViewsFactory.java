/*
 * Supplies the rows of the equalizer widget's preset list. onCreate and onDataSetChanged copy the
 * current preset id and the preset list from the global_equalizer service. getViewAt builds one
 * row per preset, using the highlighted layout for the current one. Each row gets a fill-in intent
 * carrying the preset id, which the provider's click template turns into ACTION_SET_PRESET.
 */
package com.belberio.equalizerplus.receivers;

import android.content.Context;
import android.content.Intent;
import android.media.EqualizerManager;
import android.media.EqualizerPreset;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.belberio.apps.equalizerplus.pro.marshall.R;

import java.util.List;

public class EqualizerRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context context;
    private EqualizerManager equalizerManager;

    private long currentPresetId;
    private List<EqualizerPreset> presets;

    public EqualizerRemoteViewsFactory(Context context) {

        if (context == null) {
            throw new IllegalArgumentException("Context can't be null.");
        }
        // Keeps the application context, so the factory doesn't hold on to the service that
        // created it.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        equalizerManager = (EqualizerManager) context.getSystemService("global_equalizer");
        currentPresetId = equalizerManager.getCurrentPresetId();
        presets = equalizerManager.getPresets();
    }

    @Override
    public void onDataSetChanged() {
        // Runs after notifyDataChanged in EqualizerAppWidgetProvider; re-reading both values moves
        // the highlight when the current preset changes.
        currentPresetId = equalizerManager.getCurrentPresetId();
        presets = equalizerManager.getPresets();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        // Depends on onCreate having filled presets before the host asks for the count.
        return presets.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews row;
        final EqualizerPreset preset = presets.get(position);
        if (preset.getId() == currentPresetId) {
            row = new RemoteViews(context.getPackageName(), R.layout.appwidget_equalizer_row_selected);
        } else {
            row = new RemoteViews(context.getPackageName(), R.layout.appwidget_equalizer_row);
        }


        row.setTextViewText(R.id.appwidget_equalizer_row_label, preset.getName());

        // Fill Intent
        final Bundle extras = new Bundle();
        extras.putLong("EqualizerAppWidgetProvider.Extra.EXTRA_PRESET_ID", preset.getId());

        final Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);
        // Only the label carries the fill-in, so only taps on the text apply a preset.
        row.setOnClickFillInIntent(R.id.appwidget_equalizer_row_label, fillInIntent);


        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts are used: the normal row and the selected row.
        return 2;
    }

    /**
     * Returns the preset id, which hasStableIds declares stable across data changes.
     */
    @Override
    public long getItemId(int position) {
        return presets.get(position).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
