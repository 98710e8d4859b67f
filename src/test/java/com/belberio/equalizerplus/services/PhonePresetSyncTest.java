/*
 * A single Robolectric test checks the preset sync from phone to watch. It opens the watch's
 * EqualizerActivity and changes presets through the global equalizer manager. After each change it
 * runs the WearableDataSyncService start that the change queued, then reads the watch list's rows.
 * setUp resets the wearable data layer and registers GlobalEqualizerService, so the manager
 * service is available. The sync helper asserts that the next started service is the sync service,
 * and it clears started services afterwards, so each check sees only the request from its own
 * change.
 */
package com.belberio.equalizerplus.services;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.GlobalEqualizerService;
import android.content.Intent;
import android.media.EqualizerManager;
import android.support.wearable.view.WearableListView;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.equalizer.EqualizerActivity;
import com.google.android.gms.wearable.WearableLayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 37: a preset change on the phone reaches the watch's list with the current one selected; so do new, renamed and deleted presets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhonePresetSyncTest {

    @Before
    public void setUp() {
        WearableLayer.reset();
        GlobalEqualizerService.register();
    }

    /** Runs the sync request the change sent: WearableDataSyncService puts /equalizer-presets. */
    private static void syncToWatch(Application app) {
        // Idles first so that any main-looper work from the change has queued the sync start.
        shadowOf(getMainLooper()).idle();
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(WearableDataSyncService.class.getName(), sync.getComponent().getClassName());
        // handleIntent runs the sync on the test thread; the following idle lets the watch side
        // apply the new data.
        Robolectric.buildIntentService(WearableDataSyncService.class, sync).create().handleIntent();
        shadowOf(getMainLooper()).idle();
        shadowOf(app).clearStartedServices();
    }

    /**
     * The child index is used as the row position.
     */
    private static String name(WearableListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.row_preset_name)).getText().toString();
    }

    @Test
    public void presetChangesShowOnTheWatch() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume before any sync arrives.
        EqualizerActivity watch = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        EqualizerManager manager = (EqualizerManager) app.getSystemService("global_equalizer");

        // Preset 3 becomes current; after the sync, row 3 must read "Jazz" in the selected title
        // color, out of six rows.
        manager.setCurrentPreset(3);
        syncToWatch(app);
        WearableListView list = (WearableListView) watch.findViewById(R.id.activity_equalizer_wearable_list_view);
        assertEquals(6, list.getCount());
        TextView current = (TextView) list.getChildAt(3).findViewById(R.id.row_preset_name);
        assertEquals("Jazz", current.getText().toString());
        assertEquals(watch.getResources().getColor(R.color.row_preset_title_color_selected), current.getCurrentTextColor());

        // The new preset appears at position 6; renaming keeps it there under the new name, and
        // deleting brings the count back to 6.
        long mine = manager.createPreset("Mine").getId();
        syncToWatch(app);
        assertEquals("Mine", name(list, 6));
        manager.setPresetName(mine, "Ours");
        syncToWatch(app);
        assertEquals("Ours", name(list, 6));
        manager.deletePreset(mine);
        syncToWatch(app);
        assertEquals(6, list.getCount());
    }
}
