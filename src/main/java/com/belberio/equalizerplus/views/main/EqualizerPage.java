/*
 * A page that shows the global equalizer's band levels and presets, reading and writing them
 * through the EqualizerManager system service. In portrait, a preset button and a save button show
 * the current preset; otherwise a list backed by PresetAdapter2 shows every preset and highlights
 * the current one. loadPresets runs at construction and on every refresh, and a preset broadcast
 * receiver is registered while the page is attached. Dragging a band edits the custom preset
 * directly. The selector callback copies a built-in preset's values into the custom preset before
 * applying it.
 */
package com.belberio.equalizerplus.views.main;

import android.content.Context;
import android.media.EqualizerManager;
import android.media.EqualizerPreset;
import android.os.Build;
import android.widget.ImageButton;
import android.widget.ListView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.adapters.PresetAdapter;
import com.belberio.equalizerplus.adapters.PresetAdapter2;
import com.belberio.equalizerplus.receivers.EqualizerPresetReceiver;
import com.belberio.equalizerplus.util.EqualizerPresets;
import com.belberio.equalizerplus.views.EqualizerListener;
import com.belberio.equalizerplus.views.EqualizerView;
import com.belberio.equalizerplus.views.PresetButton;
import com.belberio.equalizerplus.views.SelectorListener;

import java.util.List;

public class EqualizerPage extends BasePageView implements EqualizerListener, SelectorListener {
    private PresetButton presetButton;
    private ImageButton saveButton;

    EqualizerManager equalizerManager;
    EqualizerView equalizerView;
    ListView presetList;
    /**
     * Read from a boolean resource. It decides which controls initViews wires and which branch
     * applyPreset and loadPresets take.
     */
    private boolean isPortrait = true;

    /**
     * Null until loadPresets finds a preset whose id matches the manager's current id. The band
     * callbacks read its id and values.
     */
    EqualizerPreset currentPreset = null;
    PresetAdapter presetAdapter = null;

    protected EqualizerPresetReceiver presetReceiver = new PresetChangeListener(this);

    public EqualizerPage(Context context) {
        super(context);
        // The layout must be inflated before initViews looks up its children.
        inflateLayout();
        isPortrait = getResources().getBoolean(R.bool.isPortrait);
        // Looked up by the system service name "global_equalizer" and cast to EqualizerManager. It
        // must be set before loadPresets runs.
        equalizerManager = (EqualizerManager) context.getSystemService("global_equalizer");
        initViews();
        loadPresets();
    }

    @Override
    protected void inflateLayout() {
        inflate(getContext(), R.layout.view_equalizer, this);
    }

    protected void initViews() {
        equalizerView = (EqualizerView) findViewById(R.id.equalizer_view_eq);
        equalizerView.setOnEqualizerValuesChangeListener(this);
        equalizerView.setOnSelectorPressedListener(this);

        if (isPortrait) {
            initPortraitControls();
        } else {
            initPresetList();
        }
    }

    private void initPortraitControls() {
        presetButton = (PresetButton) findViewById(R.id.equalizer_view_preset_button);
        // Each portrait button is wired only if the inflated layout contains it.
        if (presetButton != null) {
            presetButton.setOnClickListener(new OpenPresetListClickListener(this));
        }

        saveButton = (ImageButton) findViewById(R.id.equalizer_view_save_button);
        if (saveButton != null) {
            saveButton.setOnClickListener(new CreatePresetClickListener(this));
        }
    }

    private void initPresetList() {
        presetList = (ListView) findViewById(R.id.equalizer_preset_list);
        presetList.setOnItemClickListener(new PresetItemClickListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregisterReceiver in onDetachedFromWindow; presetFilter selects which
        // broadcasts arrive.
        getContext().registerReceiver(presetReceiver, EqualizerPresetReceiver.presetFilter);
    }

    @Override
    public void refreshState() {
        super.refreshState();
        loadPresets();
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(presetReceiver);
        super.onDetachedFromWindow();
    }

    @Override
    public void onAllBandLevelsChanged(float[] levels) {
    }

    @Override
    public void onBandLevelChanged(short band, float value) {
        // Only the custom preset (id -1) can be edited band by band
        if (currentPreset.getId() == -1L) {
            // Updates the preset's stored values array in place, then pushes the level to the
            // manager.
            currentPreset.getValues()[band] = value;
            equalizerManager.setBandLevel(band, value);
        }
    }

    @Override
    public void onSelectorChanged(EqualizerView.Selector selector) {
        // Runs only while a built-in preset is active. The custom preset is seeded with the
        // current preset's five values, given the selected band's new value, and applied only if
        // setBandLevel reports success. Example: built-in [3,1,0,1,3] with band 2 moved to 4 gives
        // custom [3,1,4,1,3].
        if (this.currentPreset.getId() != -1L) {
            EqualizerPreset current = this.currentPreset;
            EqualizerPreset preset = EqualizerPresets.findCustomPreset(equalizerManager);
            float[] values = preset.getValues();
            short index = selector.getIndex();
            float value = selector.getValue();

            if (current.getId() != -1L) {
                // Exactly five bands are copied, so both values arrays must hold at least five
                // entries.
                System.arraycopy(current.getValues(), 0, values, 0, 5);
            }

            if (equalizerManager.setBandLevel(index, value)) {
                values[index] = value;
                applyPreset(preset);
            }
        }
    }

    /**
     * Null presets are ignored. Portrait enables save only for the custom preset (id −1).
     * Landscape selects the preset in the adapter and scrolls to it, using the adapter that
     * loadPresets creates during construction.
     */
    private void applyPreset(EqualizerPreset preset) {
        if (preset != null) {
            this.currentPreset = preset;
            equalizerView.setEqualizerValues(this.currentPreset.getValues());

            boolean isCustom = (this.currentPreset.getId() == -1L);
            if (isPortrait) {
                presetButton.setPreset(this.currentPreset);
                saveButton.setEnabled(isCustom);
            } else {
                presetAdapter.selectPreset(this.currentPreset.getId());
                presetList.smoothScrollToPosition(presetAdapter.getPosition(this.currentPreset));
            }
        }
    }

    final void loadPresets() {
        List<EqualizerPreset> presets = equalizerManager.getPresets();
        // The current preset is found by a linear scan on id. If no preset matches, currentPreset
        // keeps its previous value.
        long currentPresetId = equalizerManager.getCurrentPresetId();
        for (EqualizerPreset equalizerPreset : presets) {
            if (currentPresetId == equalizerPreset.getId()) {
                currentPreset = equalizerPreset;
                break;
            }
        }

        if (currentPreset != null) {
            equalizerView.setEqualizerValues(currentPreset.getValues());

            boolean isCustom = (currentPreset.getId() == -1L);
            if (isPortrait) {
                presetButton.setPreset(currentPreset);
                saveButton.setEnabled(isCustom);
            } else {
                // The first load creates and attaches the adapter, and later loads empty and
                // refill the same adapter.
                if (presetAdapter == null) {
                    presetAdapter = new PresetAdapter2(getContext(), equalizerView, presets, currentPreset);
                    presetList.setAdapter(presetAdapter);
                } else {
                    presetAdapter.clear();
                    // addAll needs API 11 (HONEYCOMB), so older versions add the presets one at a
                    // time.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        presetAdapter.addAll(presets);
                    } else {
                        for (EqualizerPreset preset : presets) {
                            presetAdapter.add(preset);
                        }
                    }
                }

                presetAdapter.selectPreset(currentPreset.getId());
                presetAdapter.notifyDataSetChanged();
                // Posted to run on the UI thread after this refresh returns, rather than inline.
                presetList.post(new SelectCurrentPresetRunnable(this));
            }
        }
    }
}
