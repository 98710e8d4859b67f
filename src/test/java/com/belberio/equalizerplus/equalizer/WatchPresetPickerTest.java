/*
 * Robolectric test of the watch's preset picker. setUp resets the wearable data layer and
 * registers the global equalizer service. putPhonePresets writes the phone's preset names, ids and
 * current id to the /equalizer-presets data item, and EqualizerActivity builds its list from it.
 * The test checks the rows and the selected colour, then taps a row. It runs the WearableService
 * start that the tap queues and checks that one /equalizer-presets-selection message carries the
 * picked id.
 */
package com.belberio.equalizerplus.equalizer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.GlobalEqualizerService;
import android.content.Intent;
import android.media.EqualizerManager;
import android.media.EqualizerPreset;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.WearableApplication;
import com.belberio.equalizerplus.WearableService;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableLayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** Job 39: the watch's preset picker shows the phone's presets and sends the one picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WearableApplication.class)
public class WatchPresetPickerTest {

    private EqualizerManager equalizerManager;

    @Before
    public void setUp() {
        WearableLayer.reset();
        GlobalEqualizerService.register();
        equalizerManager = (EqualizerManager) RuntimeEnvironment.getApplication().getSystemService("global_equalizer");
    }

    /** The phone's /equalizer-presets item, as WearableDataSyncService puts it; returns the preset names. */
    static String[] putPhonePresets(EqualizerManager equalizerManager) {
        // Names and ids are parallel arrays in preset order, so index i in each describes the same
        // preset.
        List<EqualizerPreset> presets = equalizerManager.getPresets();
        String[] names = new String[presets.size()];
        long[] ids = new long[names.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = presets.get(i).getName();
            ids[i] = presets.get(i).getId();
        }
        PutDataMapRequest request = PutDataMapRequest.create("/equalizer-presets");
        request.getDataMap().putStringArray("presetNames", names);
        request.getDataMap().putLongArray("presetIds", ids);
        // The current preset's id travels in the item, so the watch can mark the selected row.
        request.getDataMap().putLong("selectedPresetId", equalizerManager.getCurrentPresetId());
        Wearable.DataApi.putDataItem(null, request.asPutDataRequest());
        return names;
    }

    @Test
    public void listShowsPhonePresetsAndSendsThePickedOne() {
        // Preset 2 is made current before the item is put, so selectedPresetId carries it.
        equalizerManager.setCurrentPreset(2);
        String[] names = putPhonePresets(equalizerManager);

        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();

        assertEquals(names.length, activity.presetList.getCount());
        // Row 2 must show "Pop" in the selected colour, so the preset at index 2 is expected to
        // have id 2.
        TextView current = (TextView) activity.presetList.getChildAt(2).findViewById(R.id.row_preset_name);
        assertEquals("Pop", current.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.row_preset_title_color_selected), current.getCurrentTextColor());

        // the phone's message listener
        final List<MessageEvent> messages = new ArrayList<>();
        // Registered before the tap so the message the service sends is captured.
        Wearable.MessageApi.addListener(null, new MessageApi.MessageListener() {
            @Override
            public void onMessageReceived(MessageEvent messageEvent) {
                messages.add(messageEvent);
            }
        });

        Application app = RuntimeEnvironment.getApplication();
        // Earlier started services are cleared so getNextStartedService returns the one the tap
        // queues.
        shadowOf(app).clearStartedServices();
        // Position 3 and id 3; the message must carry this row's preset id, 3.
        activity.presetList.performItemClick(activity.presetList.getChildAt(3), 3, 3);
        Intent selectIntent = shadowOf(app).getNextStartedService();
        // The service is created and the looper idled so its create-time work runs, then the start
        // command (start id 1) delivers the selection.
        ServiceController<WearableService> service = Robolectric.buildService(WearableService.class, selectIntent).create();
        shadowOf(getMainLooper()).idle();
        service.startCommand(0, 1);
        shadowOf(getMainLooper()).idle();

        assertEquals(1, messages.size());
        assertEquals("/equalizer-presets-selection", messages.get(0).getPath());
        // The payload is the id as an 8-byte long, read back in ByteBuffer's default big-endian
        // order.
        assertEquals(3L, ByteBuffer.wrap(messages.get(0).getData()).getLong());
    }
}
