/*
 * Lists the equalizer presets from the "global_equalizer" system service, highlights the current
 * one, and shows an edit/delete panel when that preset is a user preset. refreshPresets reads the
 * presets and current id, picks selectedPreset, and creates the adapter or refills it in place. A
 * preset broadcast receiver and a product listener are registered in onCreate and released in
 * onDestroy. Delete confirmations use request code 10 and rename input uses request code 20, both
 * acting on selectedPreset. hidePanel and showPanel slide the button panel horizontally,
 * cancelling any running slide first.
 */
package com.belberio.equalizerplus.activities;

import android.content.Context;
import android.content.Intent;
import android.media.EqualizerManager;
import android.media.EqualizerPreset;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.adapters.PresetAdapter;
import com.belberio.equalizerplus.adapters.PresetSimpleAdapter;
import com.belberio.equalizerplus.dialogs.ConfirmationCallback;
import com.belberio.equalizerplus.dialogs.ConfirmationDialogFragment;
import com.belberio.equalizerplus.dialogs.DeletePresetDialog;
import com.belberio.equalizerplus.dialog.DialogResultListener;
import com.belberio.equalizerplus.dialog.CreatePlaylistDialog2;
import com.belberio.equalizerplus.dialog.PresetRenamer;
import com.belberio.equalizerplus.product.ProductChangeListener;
import com.belberio.equalizerplus.product.ProductManager;
import com.belberio.equalizerplus.receivers.EqualizerPresetReceiver;

import java.util.List;

public class PresetListActivity extends AppCompatActivity implements
        View.OnClickListener, ConfirmationCallback, DialogResultListener,
        ProductChangeListener {

    /**
     * The holder of all the presets, both factory and user presets.
     */
    ListView presetListView;

    /**
     * Null until the first refreshPresets, which creates it; later refreshes reuse the same
     * instance.
     */
    PresetAdapter presetAdapter;

    // action buttons (edit and remove)
    ViewGroup actionButtonContainer;
    /**
     * Holds the last slide animation, so a new show or hide can cancel one still running.
     */
    private com.nineoldandroids.animation.ObjectAnimator slideAnimator;
    /**
     * Records the intended panel state as soon as a slide starts, not when it ends.
     */
    boolean panelVisible;

    /**
     * The preset whose id matches the manager's current id. If none matches, it keeps its previous
     * value, which may be null.
     */
    EqualizerPreset selectedPreset;
    EqualizerManager equalizerManager;


    /**
     * Created with the activity instance, registered in onCreate and unregistered in onDestroy.
     */
    protected EqualizerPresetReceiver presetChangeReceiver = new PresetChangeListener(this);

    /**
     * Starts the activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PresetListActivity.class);
        context.startActivity(intent);
    }

    //Actions occurred when the activity is created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // this activity in portrait only.
        if (!getResources().getBoolean(R.bool.isPortrait)) {
            // The screen supports portrait only, so any other configuration finishes the activity.
            finish();
        }

        setContentView(R.layout.activity_preset_list);

        // Finding the toolbar and setting its attributes.
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_preset_selection_tool_bar);
        setSupportActionBar(toolbar);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            //Show the home button.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        panelVisible = false;

        // Both buttons act on selectedPreset.
        findViewById(R.id.activity_preset_selection_delete_btn).setOnClickListener(this);
        findViewById(R.id.activity_preset_selection_edit_btn).setOnClickListener(this);
        actionButtonContainer = (ViewGroup) findViewById(R.id.action_preset_selection_btn_container);


        //Setting up the list view
        initViews();

        //Getting the global equalizer
        equalizerManager = (EqualizerManager) getSystemService("global_equalizer");
        // Must come after the list view, the action container and equalizerManager are set,
        // because refreshPresets uses all three.
        refreshPresets();
        ProductManager.getInstance(this).addListener(this);
        registerReceiver(presetChangeReceiver,
                EqualizerPresetReceiver.presetFilter);
    }

    @Override
    protected void onDestroy() {
        // Mirrors the two registrations made in onCreate.
        ProductManager.getInstance(this).removeListener(this);
        unregisterReceiver(presetChangeReceiver);
        super.onDestroy();
    }

    //OnClickListener

    /**
     * Handle the click from the the delete and edit UI elements.
     *
     * @param v clicked view.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Request code 10 is matched in onPositiveClick. Both branches require selectedPreset to
        // be non-null.
        if (id == R.id.activity_preset_selection_delete_btn) {

            //A dialog is created to confirm the deletion.
            ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(
                    10,
                    R.string.dialog_delete_preset_title,
                    R.string.dialog_delete_preset_positive_button,
                    android.R.string.cancel,
                    getString(R.string.dialog_delete_preset_message,
                            selectedPreset.getName()),
                    DeletePresetDialog.createExtra(selectedPreset)
            );

            dialog.show(getSupportFragmentManager(), null);
        } else if (id == R.id.activity_preset_selection_edit_btn) {
            // Request code 20 is matched in onTaggedResult, with the preset's current name
            // pre-filled.
            CreatePlaylistDialog2.newInstance(
                    20,
                    R.string.dialog_edit_preset_title,
                    android.R.string.ok, android.R.string.cancel,
                    R.string.dialog_edit_preset_hint,
                    selectedPreset.getName(),
                    PresetRenamer.createExtra(
                            selectedPreset)
            ).show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle the back arrow on the top left in the preset selection menu.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //DialogResultListener implementation

    @Override
    public void onTaggedResult(int result, String inputText, Bundle extras) {

        //Edit the name of the selected preset.
        if (result == 20) {
            PresetRenamer.setName(this, inputText, extras);
        }
    }

    @Override
    public void onResult(int result, Bundle extras) {
    }

    //ProductChangeListener implementation
    @Override
    public void onProductsChanged() {
        // The list is redrawn only when the preset product is purchased; other product changes are
        // ignored.
        if (ProductManager.getInstance(this).isProductPurchased("productIdPreset")) {
            presetAdapter.notifyDataSetChanged();
        }
    }

    //ConfirmationCallback implementation
    @Override
    public void onPositiveClick(int result, Bundle extras) {

        //Deleting a preset.
        if (result == 10) {
            DeletePresetDialog.delete(this, extras);
        }
    }

    @Override
    public void onNegativeClick(int result, Bundle extras) {
    }

    /**
     * Initialize the list view.
     */
    protected void initViews() {

        presetListView = (ListView) findViewById(R.id.activity_preset_selection_list_view);
        presetListView.setOnItemClickListener(new PresetItemClickListener(this));
    }

    /**
     * Refreshes all the presets.
     */
    final void refreshPresets() {

        //Getting all the presets
        List<EqualizerPreset> presets = equalizerManager.getPresets();

        //Sets the current preset in selectedPreset
        final long currentParam = equalizerManager.getCurrentPresetId();
        // A linear search by id in which the first match wins.
        for (EqualizerPreset preset : presets) {
            if (currentParam == preset.getId()) {
                selectedPreset = preset;
                break;
            }
        }

        //If the adapter has not be initialized yet, creating it.
        if (presetAdapter == null) {
            // The first call creates and attaches the adapter. Later calls clear it and refill it,
            // so the list keeps the same adapter.
            presetAdapter = new PresetSimpleAdapter(this, presets, selectedPreset);
            presetListView.setAdapter(presetAdapter);
        } else {

            //else we clear the list and add all again
            presetAdapter.clear();

            // ArrayAdapter.addAll exists from API 11; older versions add the presets one at a
            // time.
            if (Build.VERSION.SDK_INT >= 11) {
                presetAdapter.addAll(presets);
            } else {
                for (EqualizerPreset preset : presets) {
                    presetAdapter.add(preset);
                }
            }
        }

        // The adapter is told the current id even when no preset matched it.
        presetAdapter.selectPreset(currentParam);
        presetAdapter.notifyDataSetChanged();

        // Queued on the list's message queue, so it runs after this method instead of during it.
        presetListView.post(new PresetSelectRunnable(this));

        // The panel is only shown here, never hidden; hidePanel handles the other direction.
        if (selectedPreset != null && selectedPreset.isUserPreset()) {
            actionButtonContainer.setVisibility(View.VISIBLE);
            panelVisible = true;
        }
    }

    /**
     * Slides the action button panel out.
     */
    final void hidePanel() {
        panelVisible = false;
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
        }
        // Slides the container from 0 to its own width over 400 ms (for example 0 to 200 px), and
        // the listener takes over when the slide ends.
        slideAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(actionButtonContainer, "translationX", new float[]{0.0f,
                actionButtonContainer.getWidth()}).setDuration(400L);
        slideAnimator.addListener(new PresetFadeListener(this));
        slideAnimator.start();
    }

    /**
     * Slides the action button panel in.
     */
    final void showPanel() {
        panelVisible = true;
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
        }
        // The container is made visible before the slide, which moves it from its width back to 0
        // over 400 ms.
        actionButtonContainer.setVisibility(View.VISIBLE);
        slideAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(actionButtonContainer, "translationX",
                new float[]{actionButtonContainer.getWidth(), 0.0f}).setDuration(400L);
        slideAnimator.start();
    }
}
