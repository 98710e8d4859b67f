/*
 * Works on the global_equalizer system service, to which setUp adds a user preset named Mine
 * before each test. The activity's list, adapter and action-button container are read through its
 * fields, and clicks and dialogs are driven through views. The main looper is idled after each so
 * effects show before each check. Built-in presets come first: Mine sits at list position 6, and
 * deleting it leaves six rows.
 */
package com.belberio.equalizerplus.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.EqualizerManager;
import android.media.EqualizerPreset;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Job 5: the preset list selects, renames and deletes a user preset. */
@RunWith(RobolectricTestRunner.class)
public class PresetListActivityTest {

    private EqualizerManager manager;
    private EqualizerPreset mine;

    @Before
    public void setUp() {
        manager = (EqualizerManager) RuntimeEnvironment.getApplication().getSystemService("global_equalizer");
        mine = manager.createPreset("Mine");
    }

    /**
     * getChildAt needs laid-out rows, hence visible() in the tests; idling for a second also runs
     * work the click posted with a delay.
     */
    private static void click(PresetListActivity activity, int position) {
        activity.presetListView.performItemClick(activity.presetListView.getChildAt(position), position, position);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Takes the first fragment as the dialog's host, so it relies on the button's fragment being
     * the only one.
     */
    private static AlertDialog dialog(PresetListActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        return (AlertDialog) fragment.getDialog();
    }

    private static String row(PresetListActivity activity, int position) {
        TextView title = (TextView) activity.presetListView.getChildAt(position).findViewById(R.id.row_preset_simple_title);
        return title.getText().toString();
    }

    @Test
    public void selectsRenamesAndDeletesUserPreset() {
        PresetListActivity activity = Robolectric.buildActivity(PresetListActivity.class).setup().visible().get();
        assertEquals(manager.getPresets().size(), activity.presetListView.getCount());

        click(activity, 6);
        assertEquals(mine.getId(), manager.getCurrentPresetId());
        // Selecting a user preset shows the rename and delete buttons.
        assertEquals(View.VISIBLE, activity.actionButtonContainer.getVisibility());

        AlertDialog rename = dialog(activity, R.id.activity_preset_selection_edit_btn);
        EditText text = (EditText) rename.findViewById(R.id.dialog_text_input_edit_text);
        // The rename field starts with the current name.
        assertEquals("Mine", text.getText().toString());
        text.setText("Renamed");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Renamed", mine.getName());
        assertEquals("Renamed", row(activity, 6));

        dialog(activity, R.id.activity_preset_selection_delete_btn).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(6, activity.presetListView.getCount());
        // Deleting the current preset falls back to preset id 0.
        assertEquals(0, manager.getCurrentPresetId());
        // selectPreset gives null for an id no longer in the adapter.
        assertNull(activity.presetAdapter.selectPreset(mine.getId()));
    }

    @Test
    public void builtInPresetHidesRenameAndDelete() {
        // Set before start, so the activity opens with Mine selected and its buttons shown.
        manager.setCurrentPreset(mine.getId());
        PresetListActivity activity = Robolectric.buildActivity(PresetListActivity.class).setup().visible().get();
        assertEquals(View.VISIBLE, activity.actionButtonContainer.getVisibility());

        click(activity, 1);
        assertEquals(1, manager.getCurrentPresetId());
        // INVISIBLE rather than GONE, so the container keeps its space.
        assertEquals(View.INVISIBLE, activity.actionButtonContainer.getVisibility());
    }
}
