/*
 * Shows a full-screen OpenGL visualizer and keeps the screen on. The visualizer surface is paused
 * and resumed along with the activity. The overlay controls fade in on resume and on each surface
 * tap, then fade out after two seconds of no taps. Showing cancels a running hide fade and re-arms
 * a single delayed HIDE_MESSAGE on VisualizerHandler. When that message arrives, hideControls runs
 * the opposite fade.
 */
package com.belberio.equalizerplus.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.belberio.android.sdk.visualizers.library.visualizer.VisualizerManager;
import com.belberio.android.sdk.visualizers.library.opengl.OGLDrawingSurface;
import com.belberio.apps.equalizerplus.pro.marshall.R;

/**
 * Activity responsible to display a visualizer.
 */
public class VisualizerActivity extends Activity {

    /**
     * Delivers the delayed hide message. It holds the activity only through a weak reference.
     */
    private Handler                     hideHandler;
    private OGLDrawingSurface visualizerSurface;
    private View                        controlsView;
    private ValueAnimator hideControlsAnimator;
    private ValueAnimator showControlsAnimator;
    private ImageButton                 nextButton;
    private ImageButton                 previousButton;
    private ImageButton                 backButton;
    /**
     * Package-visible and re-read from the surface on every onResume, so it is null until the
     * first resume.
     */
    VisualizerManager visualizerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_visualizer);

        // Created in onCreate on the main thread, so the hide messages are handled on that thread.
        hideHandler = new VisualizerHandler(this);

        controlsView = findViewById(R.id.visualizer_view_controls);

        // Each animator has only an end value, so it fades from the current alpha. A show that
        // interrupts a hide starts from the partly faded alpha.
        showControlsAnimator = ObjectAnimator.ofFloat(controlsView,
                "alpha", new float[]{1.0F});
        hideControlsAnimator = ObjectAnimator.ofFloat(controlsView,
                "alpha", new float[]{0.0F});

        visualizerSurface = (OGLDrawingSurface) findViewById(R.id.visualizer_view_glsurface);

        nextButton = (ImageButton) findViewById(R.id.visualizer_view_next);
        previousButton = (ImageButton) findViewById(R.id.visualizer_view_previous);
        backButton = (ImageButton) findViewById(R.id.visualizer_view_back);

        nextButton.setOnClickListener(new VisualizerStartClickListener(this));
        previousButton.setOnClickListener(new VisualizerStopClickListener(this));
        backButton.setOnClickListener(new VisualizerCloseClickListener(this));
        visualizerSurface.setOnClickListener(new VisualizerSurfaceClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        visualizerSurface.onResume();
        // Fetched after the surface has resumed, not cached from onCreate.
        visualizerManager = visualizerSurface.getVisualizerManager();
        // Showing on every resume also re-arms the two-second hide.
        showControls();
    }

    @Override
    public void onPause() {
        visualizerSurface.onPause();
        super.onPause();
    }

    /**
     * Start this activity without EXTRA.
     *
     * @param context the context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VisualizerActivity.class);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * hide controls
     */
    final void hideControls() {
        // The show fade is cancelled first so the two animators do not drive alpha at the same
        // time.
        if (showControlsAnimator.isRunning()) {
            showControlsAnimator.cancel();
        }
        // A hide already in progress is left running instead of restarting from its current alpha.
        if (!hideControlsAnimator.isRunning()) {
            hideControlsAnimator.start();
        }
    }

    /**
     * show controls
     */
    final void showControls() {
        if (hideControlsAnimator.isRunning()) {
            hideControlsAnimator.cancel();
        }
        if (!showControlsAnimator.isRunning()) {
            showControlsAnimator.start();
        }
        // Every show restarts the hide timer.
        scheduleHide();
    }

    private void scheduleHide() {
        // Dropping any pending hide first keeps at most one queued. Taps at 0 s and 1.5 s hide the
        // controls at 3.5 s.
        hideHandler.removeMessages(VisualizerHandler.HIDE_MESSAGE);
        Message message = Message.obtain();
        message.what = VisualizerHandler.HIDE_MESSAGE;
        // The controls stay fully shown for 2000 ms after the latest show.
        hideHandler.sendMessageDelayed(message, 2000L);
    }
}
