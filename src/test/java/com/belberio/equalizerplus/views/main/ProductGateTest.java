/*
 * Checks two purchase gates. DJ mode's lock view asks once for productIdDjMode, and after the
 * purchase plus a pause and refresh the lock is gone. In landscape, a preset row's save button on
 * an unpaid equalizer page asks for productIdPreset and opens no dialog.
 */
package com.belberio.equalizerplus.views.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.EqualizerManager;
import android.view.View;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.stubs.billing.BillingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Job 41: gated pages stay locked while unpaid, ask the store for their product, and open once it is bought. */
@RunWith(RobolectricTestRunner.class)
public class ProductGateTest {

    @Test
    public void djModeAsksForItsProductAndOpensOnceBought() {
        EqualizerPageTest.Host host = Robolectric.buildActivity(EqualizerPageTest.Host.class).setup().get();
        DjModeView djMode = new DjModeView(host);
        host.setContentView(djMode);
        djMode.refresh();
        assertEquals(View.VISIBLE, djMode.lockView.getVisibility());
        // The click records the purchase request; the final check shows it was recorded exactly
        // once.
        djMode.lockView.performClick();

        BillingStore.markPurchased("productIdDjMode");
        // Pausing and refreshing make the view show the lock state again, now with the product
        // bought.
        djMode.onPause();
        djMode.refresh();
        assertEquals(View.GONE, djMode.lockView.getVisibility());
        assertEquals(Arrays.asList("productIdDjMode"), BillingStore.getPurchaseRequests());
    }

    @Test
    @Config(qualifiers = "land")
    public void presetListSaveAsksForTheProductWhileUnpaid() {
        EqualizerPageTest.Host host = Robolectric.buildActivity(EqualizerPageTest.Host.class).setup().get();
        ((EqualizerManager) host.getSystemService("global_equalizer")).setCurrentPreset(-1);
        EqualizerPage page = new EqualizerPage(host);
        host.setContentView(page);
        shadowOf(getMainLooper()).idle();

        // Row 5's save button is clicked while the custom preset -1 is current.
        page.presetList.getChildAt(5).findViewById(R.id.row_preset_enhanced_btn_save).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("productIdPreset"), BillingStore.getPurchaseRequests());
        assertTrue(host.getSupportFragmentManager().getFragments().isEmpty());
    }
}
