/*
 * Tests the visualizer page and its fullscreen activity without a GL context. The tests call the
 * renderer's onSurfaceChanged and onDrawFrame themselves, feed Robolectric's Visualizer capture
 * from a source, and read private fields by reflection. shownPage marks the product bought and
 * grants RECORD_AUDIO when asked, then shows and refreshes the page in Host. The two GLES20
 * shadows fail shader compilation either for every shader or only for sources containing "spots",
 * to check how the visualizer list shrinks. Other tests cover browsing with wrap-around, the
 * fullscreen handoff, the purchase lock, and the permission rationale and settings banner.
 */
package com.belberio.equalizerplus.views.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.audiofx.ShadowAudioEffectVisualizer;
import android.media.audiofx.Visualizer;
import android.opengl.GLES20;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

import com.belberio.android.sdk.visualizers.library.opengl.OGLDrawingSurface;
import com.belberio.android.sdk.visualizers.library.opengl.renderer.VisualizerRenderer;
import com.belberio.android.sdk.visualizers.library.visualizer.BaseVisualizer;
import com.belberio.android.sdk.visualizers.library.visualizer.LaserBallsVisualizer;
import com.belberio.android.sdk.visualizers.library.visualizer.MultiWavesVisualizer;
import com.belberio.android.sdk.visualizers.library.visualizer.VisualizerManager;
import com.belberio.android.sdk.visualizers.library.visualizer.WavesVisualizer;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.BasePlayerActivity;
import com.belberio.equalizerplus.activities.VisualizerActivity;
import com.belberio.stubs.billing.BillingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Jobs 9 (visualizer page) and 10 (fullscreen visualizer). No GL context here: the tests make the
 * GL thread's calls to the page's renderer themselves, through the app's classes to GLES20.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAudioEffectVisualizer.class)
public class VisualizerPageTest {

    /** A player screen hosting the page alone (the panel's other pages are not needed here). */
    public static class Host extends BasePlayerActivity {
        @Override
        protected int getPlayerSlidingPanelId() {
            // Both ids are 0, as this host has no panel layouts.
            return 0;
        }

        @Override
        protected int getSlidingUpPanelLayoutId() {
            return 0;
        }
    }

    /** A GPU whose GLSL compiler accepts no shader. */
    @Implements(GLES20.class)
    public static class ShadowGpuWithoutShaders extends ShadowGLES20 {
        @Implementation
        protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
            // Writing 0 reports every shader as not compiled, whatever pname is asked for.
            params[offset] = 0;
        }
    }

    /** A GPU whose GLSL compiler rejects only the disco sphere shader of the waves visualizer. */
    @Implements(GLES20.class)
    public static class ShadowGpuWithoutDiscoSphere extends ShadowGLES20 {
        /**
         * Static because the shadowed methods are static; ids added here are never removed.
         */
        private static final Set<Integer> rejected = new HashSet<>();

        @Implementation
        protected static void glShaderSource(int shader, String source) {
            // Only the id of a source containing "spots" is remembered; the source itself goes
            // nowhere.
            if (source.contains("spots")) {
                rejected.add(shader);
            }
        }

        @Implementation
        protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
            // Status 1 for every other shader, so each of those counts as compiled.
            params[offset] = rejected.contains(shader) ? 0 : 1;
        }
    }

    private Host host;

    @Test
    public void pageDrawsTheManagersVisualizerFedByCaptureAndBrowsesWithWrap() {
        VisualizerPage page = shownPage(true, true);
        VisualizerRenderer renderer = renderer(page);
        // The renderer, read from the surface's private field, must share the page's
        // VisualizerManager.
        assertSame(page.visualizerManager, ReflectionHelpers.getField(renderer, "visualizerManager"));
        // After a 720x480 surface change, the manager holds five visualizers, and the first,
        // WavesVisualizer, is initialized.
        renderer.onSurfaceChanged(null, 720, 480);
        assertEquals(5, page.visualizerManager.getVisualizerCount());
        BaseVisualizer current = page.visualizerManager.getCurrentVisualizer();
        assertTrue(current instanceof WavesVisualizer && current.isInitialized());

        Visualizer capture = capture(page);
        assertTrue(capture.getEnabled());
        ShadowVisualizer effect = shadowOf(capture);
        final boolean[] released = {false};
        effect.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getSamplingRate() {
                // Visualizer reports its sampling rate in milliHertz, so this value is 44.1 kHz;
                // every FFT byte is set to 8.
                return 44100000;
            }

            @Override
            public int getFft(byte[] fft) {
                Arrays.fill(fft, (byte) 8);
                return 0;
            }

            @Override
            public void release() {
                released[0] = true;
            }
        });
        effect.triggerDataCapture();
        float[] levels = ReflectionHelpers.getField(current, "frequencies");
        // One capture puts bin 231 at 1, and one drawn frame lowers it to 0.99.
        assertEquals(1f, levels[231], 0f);
        renderer.onDrawFrame(null);
        assertEquals(0.99f, levels[231], 1e-6f);

        // Previous from the first visualizer wraps to the last, MultiWaves; two nexts then give
        // Waves and then LaserBalls.
        page.findViewById(R.id.visualizer_view_previous).performClick();
        assertTrue(page.visualizerManager.getCurrentVisualizer() instanceof MultiWavesVisualizer);
        page.findViewById(R.id.visualizer_view_next).performClick();
        page.findViewById(R.id.visualizer_view_next).performClick();
        assertTrue(page.visualizerManager.getCurrentVisualizer() instanceof LaserBallsVisualizer);

        // Pausing releases the capture source, and a capture triggered afterwards must not fail;
        // refresh then brings back an enabled capture.
        page.onPause();
        assertTrue(released[0]);
        effect.triggerDataCapture();
        page.refresh();
        assertTrue(capture(page).getEnabled());
    }

    @Test
    public void fullscreenOpensTheSameVisualizerKeepsTheScreenOnAndBrowses() {
        VisualizerPage page = shownPage(true, true);
        // Next moves to LaserBalls, the visualizer the fullscreen activity must open on.
        page.findViewById(R.id.visualizer_view_next).performClick();
        page.findViewById(R.id.visualizer_view_fullscreen).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VisualizerActivity.class.getName(), intent.getComponent().getClassName());

        // The started intent is replayed into a real VisualizerActivity.
        VisualizerActivity fullscreen = Robolectric.buildActivity(VisualizerActivity.class, intent).setup().get();
        assertTrue((fullscreen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        VisualizerManager manager = ((OGLDrawingSurface) fullscreen.findViewById(R.id.visualizer_view_glsurface)).getVisualizerManager();
        assertTrue(manager.getCurrentVisualizer() instanceof LaserBallsVisualizer);
        // Two previous steps go LaserBalls, then Waves, then MultiWaves by wrap-around; one next
        // wraps back to Waves.
        fullscreen.findViewById(R.id.visualizer_view_previous).performClick();
        fullscreen.findViewById(R.id.visualizer_view_previous).performClick();
        assertTrue(manager.getCurrentVisualizer() instanceof MultiWavesVisualizer);
        fullscreen.findViewById(R.id.visualizer_view_next).performClick();
        assertTrue(manager.getCurrentVisualizer() instanceof WavesVisualizer);
        fullscreen.findViewById(R.id.visualizer_view_back).performClick();
        assertTrue(fullscreen.isFinishing());
    }

    @Test
    public void unpaidPageIsLockedAsksNoPermissionAndUnlocksOnceBought() {
        VisualizerPage page = shownPage(false, false);
        assertEquals(View.VISIBLE, page.lockView.getVisibility());
        // While unpaid, neither the record banner nor a permission dialog is shown.
        assertEquals(View.GONE, page.findViewById(R.id.view_visualizer_record_audio_banner).getVisibility());
        assertTrue(host.getSupportFragmentManager().getFragments().isEmpty());

        page.lockView.performClick();
        assertEquals(Collections.singletonList("productIdVisualizer"), BillingStore.getPurchaseRequests());
        assertEquals(View.VISIBLE, page.lockView.getVisibility());
        BillingStore.markPurchased("productIdVisualizer");
        // The lock lifts as soon as markPurchased runs, with no looper idle in between.
        assertEquals(View.INVISIBLE, page.lockView.getVisibility());
    }

    @Test
    public void withoutRecordAudioTheRationaleAsksAndOnceAskedTheBannerLeadsToSettings() {
        // Bought but not granted: the banner shows, and a rationale dialog with request code 200
        // is up.
        VisualizerPage page = shownPage(true, false);
        View banner = page.findViewById(R.id.view_visualizer_record_audio_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Accepting dialog 200 requests RECORD_AUDIO with the same code, 200.
        clickPositive(200);
        assertEquals(200, shadowOf(host).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);

        // Once the permission has been asked, the banner opens a second dialog, code 300, whose
        // positive button opens the app's details settings for this package.
        banner.performClick();
        clickPositive(300);
        Intent settings = shadowOf(host).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + host.getPackageName(), settings.getDataString());
    }

    @Test
    @Config(shadows = ShadowGpuWithoutShaders.class)
    public void aGpuThatBuildsNoVisualizerCoversThePageWithNotSupported() {
        VisualizerPage page = shownPage(true, true);
        renderer(page).onSurfaceChanged(null, 720, 480);
        // With every shader failing, none of the five visualizers is kept, and the not-supported
        // view covers the page.
        assertEquals(0, page.visualizerManager.getVisualizerCount());
        assertEquals(View.VISIBLE, page.notSupportedView.getVisibility());
    }

    @Test
    @Config(shadows = ShadowGpuWithoutDiscoSphere.class)
    public void aVisualizerTheGpuCannotBuildGivesWayToTheNextOne() {
        VisualizerPage page = shownPage(true, true);
        renderer(page).onSurfaceChanged(null, 720, 480);
        // Losing the "spots" shader leaves four visualizers with LaserBalls first; previous from
        // it wraps to MultiWaves.
        assertEquals(4, page.visualizerManager.getVisualizerCount());
        BaseVisualizer current = page.visualizerManager.getCurrentVisualizer();
        assertTrue(current instanceof LaserBallsVisualizer && current.isInitialized());
        page.findViewById(R.id.visualizer_view_previous).performClick();
        assertTrue(page.visualizerManager.getCurrentVisualizer() instanceof MultiWavesVisualizer);
    }

    private VisualizerPage shownPage(boolean bought, boolean granted) {
        // The purchase and the grant happen before the activity is built, so the page sees them on
        // its first refresh.
        if (bought) {
            BillingStore.markPurchased("productIdVisualizer");
        }
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).create().start();
        host = controller.get();
        VisualizerPage page = new VisualizerPage(host);
        host.setContentView(page);
        controller.visible();
        page.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static VisualizerRenderer renderer(VisualizerPage page) {
        return ReflectionHelpers.getField(page.findViewById(R.id.visualizer_view_glsurface), "renderer");
    }

    private static Visualizer capture(VisualizerPage page) {
        // The capture sits two fields deep: the surface's audioProcessor, then its visualizer.
        Object capture = ReflectionHelpers.getField(page.findViewById(R.id.visualizer_view_glsurface), "audioProcessor");
        return ReflectionHelpers.getField(capture, "visualizer");
    }

    private void clickPositive(int identifier) {
        // Idling first lets the dialog be shown; the last fragment is taken as the newest dialog,
        // its request code is checked, and idling again runs what its positive button posts.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().getFragments()
                .get(host.getSupportFragmentManager().getFragments().size() - 1);
        assertEquals(identifier, dialog.getArguments().getInt("EditTextDialogFragment.Args.ARG_REQUEST_CODE"));
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
