package com.belberio.equalizerplus.equalizer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.GlobalEqualizerService;
import android.media.EqualizerManager;
import android.media.EqualizerPreset;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.WearableApplication;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Starts the watch app (WearableApplication, EqualizerActivity) with the phone's presets on the data layer and
 * prints what its screen shows: README, "Start".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WearableApplication.class)
public class WatchAppStart {

    @Test
    public void start() {
        WearableLayer.reset();
        GlobalEqualizerService.register();
        EqualizerManager manager = (EqualizerManager) RuntimeEnvironment.getApplication().getSystemService("global_equalizer");
        List<EqualizerPreset> presets = manager.getPresets();
        String[] names = new String[presets.size()];
        long[] ids = new long[names.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = presets.get(i).getName();
            ids[i] = presets.get(i).getId();
        }
        PutDataMapRequest request = PutDataMapRequest.create("/equalizer-presets");
        request.getDataMap().putStringArray("presetNames", names);
        request.getDataMap().putLongArray("presetIds", ids);
        request.getDataMap().putLong("selectedPresetId", manager.getCurrentPresetId());
        Wearable.DataApi.putDataItem(null, request.asPutDataRequest());

        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();

        System.out.println("Watch: EqualizerActivity, presets:");
        for (int i = 0; i < activity.presetList.getChildCount(); i++) {
            TextView name = (TextView) activity.presetList.getChildAt(i).findViewById(R.id.row_preset_name);
            boolean selected = name.getCurrentTextColor() == activity.getResources().getColor(R.color.row_preset_title_color_selected);
            System.out.println((selected ? " * " : "   ") + name.getText());
        }
        assertEquals(names.length, activity.presetList.getChildCount());
    }
}
