/*
 * Tests the equalizer page against the "global_equalizer" EqualizerManager. It covers the preset
 * list and band display, band drags that switch to the custom preset with id -1, preset picks and
 * manager changes that move the bands, and a save button. Save asks the billing store for its
 * product until bought, then creates a named user preset through a text dialog. showPage builds a
 * Host, makes preset 1 current and shows a refreshed page. bands reads the five selectors by
 * reflection, and drag turns a band index and a level from 0 to 1 into a tap at the matching
 * point.
 */
package com.belberio.equalizerplus.views.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.EqualizerManager;
import android.media.EqualizerPreset;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.dialog.DialogResultListener;
import com.belberio.equalizerplus.dialog.PresetCreator;
import com.belberio.equalizerplus.views.EqualizerView;
import com.belberio.stubs.billing.BillingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

/** Jobs 4 and 6: the equalizer page in the panel, its bands, presets and the gated save. */
@RunWith(RobolectricTestRunner.class)
public class EqualizerPageTest {

    /** The panel's activity as far as the page needs it: HomeActivity routes request 40 this way. */
    public static class Host extends AppCompatActivity implements DialogResultListener {
        /**
         * Request code 40 carries the name typed in the save dialog and turns it into a preset;
         * other codes, and onResult, do nothing.
         */
        @Override
        public void onTaggedResult(int requestCode, String text, Bundle extras) {
            if (requestCode == 40) {
                PresetCreator.createPreset(this, text);
            }
        }

        @Override
        public void onResult(int requestCode, Bundle extras) {
        }
    }

    private EqualizerManager manager;

    private EqualizerPage showPage() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        manager = (EqualizerManager) host.getSystemService("global_equalizer");
        // Preset 1 (Rock) is made current before the page is built, so every test starts from the
        // same bands.
        manager.setCurrentPreset(1);
        EqualizerPage page = new EqualizerPage(host);
        host.setContentView(page);
        page.refresh();
        shadowOf(getMainLooper()).idle();
        return page;
    }

    private static float[] bands(EqualizerView view) {
        float[] values = new float[5];
        // selectors is a private field; each selector knows its own band index, so values are
        // placed by index rather than by array order.
        EqualizerView.Selector[] selectors = ReflectionHelpers.getField(view, "selectors");
        for (EqualizerView.Selector selector : selectors) {
            values[selector.getIndex()] = selector.getValue();
        }
        return values;
    }

    private static void drag(EqualizerView view, int band, float level) {
        // Places the tap at the centre of the band's column; for example, band 2 of 5 is at 2.5 /
        // 5 of the width.
        float x = (band + 0.5f) * view.getWidth() / 5;
        // A 12 dp inset at top and bottom maps level 1 to y = radius and level 0 to y = height -
        // radius; for example, with height 300 px and radius 24 px, level 0.9 gives 24 + 0.1 * 252
        // = 49.2.
        float radius = 12 * view.getResources().getDisplayMetrics().density;
        float y = radius + (1 - level) * (view.getHeight() - 2 * radius);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Linear search by id; returns null if the manager has no preset with that id.
     */
    private static EqualizerPreset preset(EqualizerManager manager, long id) {
        for (EqualizerPreset preset : manager.getPresets()) {
            if (preset.getId() == id) {
                return preset;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "land")
    public void showsPresetsAndBandsDragSetsCustomPresetPickChangesPreset() {
        EqualizerPage page = showPage();
        List<EqualizerPreset> presets = manager.getPresets();
        assertEquals(presets.size(), page.presetList.getCount());
        // Child 1 is the Rock row, matching preset id 1.
        TextView rock = (TextView) page.presetList.getChildAt(1).findViewById(R.id.row_preset_enhanced_title);
        assertEquals("Rock", rock.getText().toString());
        assertArrayEquals(preset(manager, 1).getValues(), bands(page.equalizerView), 0.001f);

        // Raising band 2 to 0.9 on Rock makes preset -1 current, holding Rock's other bands plus
        // the new 0.9.
        drag(page.equalizerView, 2, 0.9f);
        assertEquals(-1, manager.getCurrentPresetId());
        assertArrayEquals(new float[]{0.7f, 0.6f, 0.9f, 0.6f, 0.7f}, preset(manager, -1).getValues(), 0.01f);
        assertEquals(-1, page.currentPreset.getId());

        // Position and id 2 pick preset 2; the bands then move over time, so the clock runs for a
        // second before they are compared.
        page.presetList.performItemClick(page.presetList.getChildAt(2), 2, 2);
        assertEquals(2, manager.getCurrentPresetId());
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertArrayEquals(preset(manager, 2).getValues(), bands(page.equalizerView), 0.001f);
    }

    @Test
    public void pageFollowsPresetBroadcastsAndDragOnCustomPresetMovesOnlyThatBand() {
        EqualizerPage page = showPage();
        View save = page.findViewById(R.id.equalizer_view_save_button);
        TextView name = (TextView) page.findViewById(R.id.preset_button_name);
        assertEquals("Rock", name.getText().toString());
        assertFalse(save.isEnabled());

        // The page follows a preset set directly on the manager once the looper delivers the
        // change.
        manager.setCurrentPreset(3);
        shadowOf(getMainLooper()).idle();
        assertEquals("Jazz", name.getText().toString());
        assertArrayEquals(preset(manager, 3).getValues(), bands(page.equalizerView), 0.001f);

        // Starting from Jazz, the two drags change only bands 0 and 4; the middle three keep
        // Jazz's 0.55, 0.45 and 0.55.
        drag(page.equalizerView, 0, 0.2f);
        drag(page.equalizerView, 4, 0.8f);
        assertEquals("Custom", name.getText().toString());
        assertTrue(save.isEnabled());
        assertArrayEquals(new float[]{0.2f, 0.55f, 0.45f, 0.55f, 0.8f}, preset(manager, -1).getValues(), 0.01f);
        // the built-in preset the custom one started from is left as it was
        assertArrayEquals(new float[]{0.6f, 0.55f, 0.45f, 0.55f, 0.65f}, preset(manager, 3).getValues(), 0.001f);
    }

    @Test
    public void saveAsksForTheProductWithoutItAndCreatesThePresetWithIt() {
        EqualizerPage page = showPage();
        // The drag first makes the preset custom, which enables the save button.
        drag(page.equalizerView, 1, 0.3f);
        Host host = (Host) page.getContext();
        View save = page.findViewById(R.id.equalizer_view_save_button);

        save.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.singletonList("productIdPreset"), BillingStore.getPurchaseRequests());
        // While unpaid, the click only records a purchase request for productIdPreset and opens no
        // dialog.
        assertTrue(host.getSupportFragmentManager().getFragments().isEmpty());

        BillingStore.markPurchased("productIdPreset");
        save.performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().getFragments().get(0);
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        ((EditText) alert.findViewById(R.id.dialog_text_input_edit_text)).setText("Mine");
        // The positive button passes "Mine" to Host with request code 40, which creates the
        // preset.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        // The new preset is current, so it is found by the current id; its values equal those of
        // preset -1, and save is disabled again.
        EqualizerPreset mine = preset(manager, manager.getCurrentPresetId());
        assertEquals("Mine", mine.getName());
        assertTrue(mine.isUserPreset());
        assertArrayEquals(preset(manager, -1).getValues(), mine.getValues(), 0.001f);
        assertEquals("Mine", ((TextView) page.findViewById(R.id.preset_button_name)).getText().toString());
        assertFalse(save.isEnabled());
    }
}
