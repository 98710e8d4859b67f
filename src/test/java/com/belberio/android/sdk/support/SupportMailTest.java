/*
 * Opens the support screen through the intent Mailer starts. It then checks that a short message
 * only raises a toast, while a longer one with a category chosen starts an ACTION_SENDTO mailto
 * intent carrying subject, message and device information.
 */
package com.belberio.android.sdk.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;

import com.belberio.apps.equalizerplus.pro.marshall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 30: the support screen refuses a short message and mails a long one with the device information. */
@RunWith(RobolectricTestRunner.class)
public class SupportMailTest {

    @Test
    public void supportScreenRefusesShortMessageAndMailsCategoryAndDevice() {
        Application app = RuntimeEnvironment.getApplication();
        Mailer.forEmail(app.getString(R.string.activity_support_email)).withDefaultCategories(app).send(app);
        // Mailer starts the screen through the application; building SupportActivity from that
        // same intent hands it the intent's extras.
        Intent start = shadowOf(app).getNextStartedActivity();
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, start).setup().get();
        EditText message = (EditText) support.findViewById(SupportIds.activity_support_edit_text);

        // Nine characters: refused with the too-short toast, and no mail intent is started.
        message.setText("Too short");
        support.findViewById(SupportIds.activity_support_btn_send).performClick();
        assertEquals(app.getString(R.string.activity_support_error_message_too_short), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(support).getNextStartedActivity());

        ((Spinner) support.findViewById(SupportIds.activity_support_spinner)).setSelection(1);
        // With the spinner on its second entry, this longer message passes; the expected subject
        // below is that entry's text.
        message.setText("The equalizer stops after a call.");
        support.findViewById(SupportIds.activity_support_btn_send).performClick();
        Intent mail = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Uri.decode undoes the percent-encoding of the mailto data so the plain text can be
        // matched.
        String data = Uri.decode(mail.getDataString());
        assertTrue(data.startsWith("mailto:support@example.com?subject=Problem&body=The equalizer stops after a call.\n\n----------8<"));
        // The same helper's output must appear in the body after the separator line.
        assertTrue(data.contains(DeviceInfo.getDeviceInformation(app)));
    }
}
