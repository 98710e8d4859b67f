/*
 * Robolectric test that builds HomeActivity and then broadcasts two ratings through
 * RatingReceiver. For each rating it checks which activity the home screen starts. A rating of 4
 * gives a store view intent for the app's own package. A rating of 3.5 gives SupportActivity with
 * the support address in an extra. The afterRating helper isolates each rating's result by
 * draining earlier starts before it sends.
 */
package com.belberio.equalizerplus.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belberio.android.sdk.rating.RatingReceiver;
import com.belberio.android.sdk.support.SupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Job 29: the rating the prompt broadcasts reaches the home screen: 4 stars or more the store, fewer the support mail. */
@RunWith(RobolectricTestRunner.class)
public class RatingFeedbackTest {

    /**
     * Returns the activity started in reply to one rating, or null if the home screen started
     * none.
     */
    private Intent afterRating(Application app, float stars) {
        ShadowApplication shadowApp = shadowOf(app);
        // Empties the record of earlier started activities, including HomeActivity's own, so the
        // intent read after the broadcast can only come from this rating.
        while (shadowApp.getNextStartedActivity() != null) {
        }
        RatingReceiver.sendRating(app, stars);
        // The rating reaches the home screen through work run on the main looper, so the looper is
        // idled before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowApp.getNextStartedActivity();
    }

    @Test
    public void fourStarsOpenTheStoreAndFewerTheSupportMail() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(HomeActivity.class).setup();

        Intent store = afterRating(app, 4);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        // 3.5 would become 4 if rounded, yet it must take the mail branch, so the 4-star cut is
        // compared on the float itself.
        Intent mail = afterRating(app, 3.5f);
        assertEquals(SupportActivity.class.getName(), mail.getComponent().getClassName());
        assertEquals("support@example.com", mail.getStringExtra("SupportActivity.Extras.EXTRA_EMAIL"));
    }
}
