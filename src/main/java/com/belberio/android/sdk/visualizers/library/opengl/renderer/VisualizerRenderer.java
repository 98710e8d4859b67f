package com.belberio.android.sdk.visualizers.library.opengl.renderer;

import android.content.Context;
import android.opengl.GLES20;

import com.belberio.android.sdk.visualizers.library.visualizer.BaseVisualizer;
import com.belberio.android.sdk.visualizers.library.visualizer.VisualizerManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the current visualizer with time measured from startTime. startTime is reset whenever the
 * visualizer reports a finished cycle.
 */
public class VisualizerRenderer extends BaseRenderer {
    /**
     * Instance variables
     **/

    // Current visualizer
    private VisualizerManager visualizerManager = null;

    // Time
    private long startTime = 0;
    private long lastFrameTime = 0;
    private boolean surfaceSizeKnown;

    /**
     * Lifecycle
     **/

    public VisualizerRenderer(Context context) {
        super(context);
        startTime = System.currentTimeMillis();
    }

    /**
     * Mutators
     **/

    public void setVisualizerManager(VisualizerManager visualizerManager) {
        this.visualizerManager = visualizerManager;
    }

    /**
     * Renderer
     **/

    @Override
    public void onDrawFrame(GL10 gl) {
        long currentTime = System.currentTimeMillis();
        // lastFrameTime starts at 0, so the first elapsed value is large and the first frame is
        // always drawn.
        long elapsed = currentTime - lastFrameTime;

        // Frames closer together than 10 ms wait out the rest of the interval before drawing,
        // e.g. elapsed 4 sleeps 6 ms. This caps drawing near 100 frames per second.
        if (elapsed >= 10) {
            /* Clear the screen and depth buffers */
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // The clear colour set here takes effect on the next glClear.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

            if (visualizerManager != null) {
                BaseVisualizer visualizer = visualizerManager.getCurrentVisualizer();
                if (visualizer != null && visualizer.isInitialized()) {
                    // Time passed is in milliseconds since startTime, and elapsed is the gap since
                    // the last drawn frame.
                    visualizer.update(currentTime - startTime, elapsed);

                    if (visualizer.isCycleRestarted()) {
                        // The visualizer has wrapped its time, so counting starts again from this
                        // frame.
                        startTime = currentTime;
                    }
                }
            }

            // Update time
            lastFrameTime = currentTime;
        } else {
            /* Wait out the interval, then draw so the swapped buffer holds a full frame */
            try {
                Thread.sleep(10 - elapsed);
            } catch (InterruptedException e) {
            }
            onDrawFrame(gl);
        }
    }

    /**
     * Depth testing and alpha blending are set once per GL context.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Enable depth buffer
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // Enable transparency
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Store size
        this.width = width;
        this.height = height;

        // Update viewport
        GLES20.glViewport(0, 0, width, height);

        if (visualizerManager != null) {
            // Filter visualizers that can run on this system.
            if (!visualizerManager.isStarted()) {
                // Runs once per manager, on the GL thread, because initialize builds shader
                // programs. If no visualizer survives, resizes are never passed on.
                if (visualizerManager.filterVisualizers(context, width, height) > 0) {
                    surfaceSizeKnown = true;
                }
            }

            // Notify resize
            if (surfaceSizeKnown) {
                visualizerManager.notifyResized(width, height);
            }
        }
    }
}
