/*
 * Checks the bass boost page against a real EffectService. Once bought, the page's toggle and
 * gauge enable a BassBoost effect and set its strength, and a later page shows the service's
 * state. While unpaid, the page stays locked and asks for its product. A page paused before it
 * binds leaves no connection behind. startService creates the service and registers its binder for
 * bindService, so each page that shownPage builds in a minimal player activity connects to that
 * instance. lastEffect reads the newest effect Robolectric recorded, with its priority made
 * visible through SessionAudioEffectShadow.
 */
package com.belberio.equalizerplus.views.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.view.MotionEvent;
import android.view.View;

import com.belberio.equalizerplus.services.EffectService;
import com.belberio.equalizerplus.services.SessionAudioEffectShadow;
import com.belberio.stubs.billing.BillingStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;

import java.util.Collections;
import java.util.List;

/** Job 8 and 41: the bass boost page in the panel, locked until bought, driving EffectService. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SessionAudioEffectShadow.class)
public class BassBoostPageTest {

    /** Held as the system holds a running service: its handler keeps it only weakly. */
    private EffectService service;
    private final Application app = RuntimeEnvironment.getApplication();

    /** EffectService running, as the page's startEffectService leaves it, and reachable by bindService. */
    @Before
    public void startService() {
        // RECORD_AUDIO is granted before the service is created, so the service starts with the
        // permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        service = Robolectric.buildService(EffectService.class).create().get();
        // Without this registration, Robolectric's bindService would have no service instance to
        // connect the page to.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EffectService.class),
                service.onBind(new Intent(app, EffectService.class)));
    }

    private BassBoostPage shownPage() {
        // Host is the visualizer test's player activity with no panel ids, and the page is its
        // only content. Refreshing after visible starts the page, and idling delivers the service
        // connection.
        ActivityController<VisualizerPageTest.Host> controller = Robolectric.buildActivity(VisualizerPageTest.Host.class).create().start();
        BassBoostPage page = new BassBoostPage(controller.get());
        controller.get().setContentView(page);
        controller.visible();
        page.refresh();
        shadowOf(getMainLooper()).idle();
        return page;
    }

    private static BassBoost lastEffect() {
        List<AudioEffect> effects = ShadowAudioEffect.getAudioEffects();
        // Takes the most recently created effect; this throws if no effect was created at all.
        return (BassBoost) effects.get(effects.size() - 1);
    }

    @Test
    public void toggleAndGaugeReachTheEffectAndThePageShowsTheServiceState() {
        BillingStore.markPurchased("productIdBassboost");
        BassBoostPage page = shownPage();
        assertEquals(View.INVISIBLE, page.lockView.getVisibility());
        assertFalse(page.toggleButton.isChecked());

        page.toggleButton.performClick();
        // A tap at the gauge's centre gives a strength strictly between 0 and 1; the exact value
        // depends on the gauge's geometry, so it is read back rather than computed.
        float x = page.gauge.getWidth() / 2f;
        float y = page.gauge.getHeight() / 2f;
        page.gauge.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        page.gauge.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
        float strength = page.gauge.getGaugeValue();
        assertTrue(strength > 0 && strength < 1);

        BassBoost effect = lastEffect();
        assertEquals(1002, ((ShadowAudioEffect) Shadow.extract(effect)).getPriority());
        assertTrue(effect.getEnabled());
        // The strength is scaled to the 0 to 1000 range and truncated by the short cast; for
        // example, 0.5 gives 500.
        assertEquals((short) (1000 * strength), effect.getRoundedStrength());

        page.onPause();
        // The second page is built fresh, so a checked toggle and the same gauge value can only
        // come from the service.
        BassBoostPage again = shownPage();
        assertTrue(again.toggleButton.isChecked());
        assertTrue(again.gauge.isEnabled());
        assertEquals(strength, again.gauge.getGaugeValue(), 0.0001f);
    }

    @Test
    public void unpaidPageIsLockedAsksForTheProductAndOpensOnceBought() {
        BassBoostPage page = shownPage();
        assertEquals(View.VISIBLE, page.lockView.getVisibility());
        // The locked page shows a preview value of 0.7 and keeps the gauge enabled even with no
        // service behind it.
        assertEquals(0.7f, page.gauge.getGaugeValue(), 0f);
        // no service to talk to: the toggle leaves the preview as it is
        page.toggleButton.performClick();
        assertTrue(page.gauge.isEnabled());

        page.lockView.performClick();
        assertEquals(Collections.singletonList("productIdBassboost"), BillingStore.getPurchaseRequests());
        assertEquals(View.VISIBLE, page.lockView.getVisibility());

        BillingStore.markPurchased("productIdBassboost");
        // The purchase reaches the page once the main looper runs; the page then shows the
        // service's defaults instead of the preview.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.INVISIBLE, page.lockView.getVisibility());
        // the service's state: off, full strength
        assertFalse(page.gauge.isEnabled());
        assertEquals(1f, page.gauge.getGaugeValue(), 0f);
    }

    @Test
    public void pageHiddenBeforeTheServiceConnectsLetsTheServiceGo() {
        BillingStore.markPurchased("productIdBassboost");
        ActivityController<VisualizerPageTest.Host> controller = Robolectric.buildActivity(VisualizerPageTest.Host.class).create().start();
        BassBoostPage page = new BassBoostPage(controller.get());
        controller.get().setContentView(page);
        controller.visible();
        page.refresh();
        // onPause runs before the looper, while the connection asked for by refresh is still
        // pending; the empty list shows that the page does not stay bound.
        page.onPause();
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
