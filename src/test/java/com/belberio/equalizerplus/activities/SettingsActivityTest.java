/*
 * Robolectric test of the settings screen's cover-art row. The row is hidden until BillingStore
 * marks the product bought, then shown and checked. The test seeds one cover-art file with its dao
 * record and taps the row to turn the feature off. It runs the CoverArtIntentService intent the
 * tap queues and checks that the file and record are gone. It also checks CoverArtManager's
 * private directMode flag, both after the tap and after the application's onCreate runs again.
 */
package com.belberio.equalizerplus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import com.belberio.android.sdk.coverart.CoverArtIntentService;
import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.android.sdk.coverart.model.CoverArt;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.stubs.billing.BillingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Job 28: the cover-art row is locked until bought; turning it off clears the stored art. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void coverArtRowLockedUntilBoughtAndTurningItOffClearsTheArt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity unpaid = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, unpaid.findViewById(R.id.activity_settings_cover_art).getVisibility());

        CoverArtManager manager = CoverArtManager.getInstance(app);
        // The file name joins data type and id, 102_1, to match the record inserted below, and it
        // sits in the manager's directory for type 102.
        File file = new File(manager.getDirectory(102), "102_1");
        assertTrue(file.createNewFile());
        CoverArt art = new CoverArt();
        art.mDataType = 102;
        art.mDataId = 1;
        art.mDataUri = Uri.fromFile(file).toString();
        manager.getDao().insert(art);

        BillingStore.markPurchased("productIdCoverArt");
        // A second activity is built so that its setup sees the purchase.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View row = settings.findViewById(R.id.activity_settings_cover_art);
        CheckBox checkBox = (CheckBox) settings.findViewById(R.id.activity_settings_cover_art_checkbox);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertTrue(checkBox.isChecked());

        row.performClick();
        assertFalse(checkBox.isChecked());
        // directMode is private, so ReflectionHelpers reads it.
        assertTrue((Boolean) ReflectionHelpers.getField(manager, "directMode"));
        // the first service the app asked for is the start's trim (CoverArtTest runs it)
        shadowOf(app).getNextStartedService();
        // The next queued service intent is the clean-up the tap requested; handleIntent runs it
        // on the test thread before the checks.
        Robolectric.buildIntentService(CoverArtIntentService.class, shadowOf(app).getNextStartedService())
                .create().handleIntent();
        assertFalse(file.exists());
        assertEquals(0, manager.getDao().getAllByLastUsage().size());

        // the next start keeps cover art off
        app.onCreate();
        assertTrue((Boolean) ReflectionHelpers.getField(CoverArtManager.getInstance(app), "directMode"));
    }
}
