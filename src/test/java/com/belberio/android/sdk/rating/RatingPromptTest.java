/*
 * Drives the rating prompt through RatingStorage's builder on a bare AppCompatActivity, with a
 * timed strategy whose first-run time is written straight into default shared preferences. Each
 * test shows the prompt and fetches its AlertDialog through the fragment tagged "RatingFragment".
 * It then presses a button or Back, idles the main looper and reads the last broadcast the
 * application sent. The first-run time must be set before show, and the looper must be idled after
 * each show or click before the dialog or broadcasts are inspected.
 */
package com.belberio.android.sdk.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.RatingBar;

import com.belberio.equalizerplus.strategy.TimedIntrusiveStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 29: the rating prompt of a new session, its OK and Cancel broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start and resume, so the activity's fragment manager can commit the
     * prompt's fragment at once.
     */
    private AppCompatActivity home() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** The strategy's first-run time, one hour back: the prompt's interval has passed. */
    private void anHourAfterFirstRun() {
        // The value is in milliseconds on System.nanoTime's clock; subtracting 3600001 puts it one
        // hour and one millisecond back, just past an hour-long interval.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("IntrusiveEventStrategy.Keys.KEY_1", System.nanoTime() / 1000000 - 3600001).commit();
    }

    /**
     * Fails unless show reports true. Idling lets the fragment transaction run so the dialog
     * exists; a missing fragment ends in a NullPointerException, not an assertion failure.
     */
    private AlertDialog showPrompt(AppCompatActivity activity) {
        assertTrue(RatingStorage.createBuilder(activity).show(activity.getSupportFragmentManager(), TimedIntrusiveStrategy.create(activity)));
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RatingFragment")).getDialog();
    }

    /**
     * Throws IndexOutOfBoundsException when nothing was broadcast, so each caller must trigger a
     * send first.
     */
    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void promptShowsAndOkBroadcastsTheStars() {
        anHourAfterFirstRun();
        AlertDialog dialog = showPrompt(home());
        assertTrue(dialog.isShowing());

        ((RatingBar) dialog.findViewById(ResourceIds.fragment_rating_rating_bar)).setRating(5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent rated = lastBroadcast();
        assertEquals("com.belberio.android.sdk.ratings.ACTION_RATING_COMPLETED", rated.getAction());
        // The default of -1 makes a missing extra fail instead of matching.
        assertEquals(5f, rated.getFloatExtra("com.belberio.android.sdk.ratings.EXTRA_RATING_VALUE", -1), 0f);
        assertEquals(5f, RatingStorage.getRating(app), 0f);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void promptWaitsAnHourThenCancelSendsCancelledAndStopsOnceRated() {
        AppCompatActivity activity = home();
        // first run: only the time is recorded
        assertFalse(RatingStorage.createBuilder(activity).show(activity.getSupportFragmentManager(), TimedIntrusiveStrategy.create(activity)));

        // Overwrites the time the first show just stored, so the next show finds the interval
        // passed.
        anHourAfterFirstRun();
        AlertDialog dialog = showPrompt(activity);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.belberio.android.sdk.ratings.ACTION_RATING_CANCELLED", lastBroadcast().getAction());
        assertFalse(RatingStorage.hasRating(app));
        // Back cancels the dialog: a cancellation too
        shadowOf(app).clearBroadcastIntents();
        // The list was emptied just before, so the cancellation read next can only come from this
        // Back press.
        showPrompt(activity).onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.belberio.android.sdk.ratings.ACTION_RATING_CANCELLED", lastBroadcast().getAction());

        // With a rating saved, show refuses even though the interval has passed.
        RatingStorage.saveRating(app, 2);
        assertFalse(RatingStorage.createBuilder(activity).show(activity.getSupportFragmentManager(), TimedIntrusiveStrategy.create(activity)));
    }
}
