/*
 * Starts the watch app under WearableApplication after putting the phone's presets on the data
 * layer through WatchPresetPickerTest's helper. It then builds EqualizerActivity and prints each
 * preset row's name, marking with an asterisk the row drawn in the selected colour. The one
 * assertion is that the list holds a row for each preset put.
 */
package com.belberio.equalizerplus.equalizer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.GlobalEqualizerService;
import android.media.EqualizerManager;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.WearableApplication;
import com.google.android.gms.wearable.WearableLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the watch app (WearableApplication, EqualizerActivity) with the phone's presets on the data layer and
 * prints what its screen shows: README, "Start".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WearableApplication.class)
public class WatchAppStart {

    @Test
    public void start() {
        // Resets the data layer before the presets are put, so the activity reads this run's item.
        WearableLayer.reset();
        GlobalEqualizerService.register();
        EqualizerManager manager = (EqualizerManager) RuntimeEnvironment.getApplication().getSystemService("global_equalizer");
        String[] names = WatchPresetPickerTest.putPhonePresets(manager);

        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        // Idling lets the activity's data-layer work run on the main looper before the rows are
        // read.
        shadowOf(getMainLooper()).idle();

        System.out.println("Watch: EqualizerActivity, presets:");
        for (int i = 0; i < activity.presetList.getChildCount(); i++) {
            TextView name = (TextView) activity.presetList.getChildAt(i).findViewById(R.id.row_preset_name);
            // Selection shows only as text colour, so it is found by comparing with the selected
            // colour resource.
            boolean selected = name.getCurrentTextColor() == activity.getResources().getColor(R.color.row_preset_title_color_selected);
            System.out.println((selected ? " * " : "   ") + name.getText());
        }
        assertEquals(names.length, activity.presetList.getChildCount());
    }
}
