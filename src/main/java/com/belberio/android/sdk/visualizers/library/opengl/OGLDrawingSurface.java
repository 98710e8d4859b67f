package com.belberio.android.sdk.visualizers.library.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.belberio.android.sdk.visualizers.library.capture.AudioVisualizerCapture;
import com.belberio.android.sdk.visualizers.library.capture.CaptureController;
import com.belberio.android.sdk.visualizers.library.opengl.renderer.VisualizerRenderer;
import com.belberio.android.sdk.visualizers.library.visualizer.VisualizerManager;

/**
 * GL surface that owns the renderer and builds a new manager and audio capture on every resume.
 */
public class OGLDrawingSurface extends GLSurfaceView {

	// Instance variables
	private VisualizerRenderer renderer = null;
	private Context context = null;

	// Visualizer variables
	private VisualizerManager visualizerManager = null;
	private CaptureController audioProcessor = null;

	public OGLDrawingSurface(Context context) {
		super(context);
		setup(context);
	}

	public OGLDrawingSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	public void setup(Context context) {
		// Store context
		this.context = context;

		// Create OpenGL ES 2.0 context
		setEGLContextClientVersion(2);

		// Set the Renderer for drawing on the GLSurfaceView
		renderer = new VisualizerRenderer(context);
		// setRenderer must come after setEGLContextClientVersion, because GLSurfaceView fixes the
		// context version when the renderer is set.
		setRenderer(renderer);
	}

	/**
	 * Create the visualizer manager and start the audio processor.
	 */
	private void startVisualizers() {
		// Initialize visualizer manager
		visualizerManager = new VisualizerManager();
		// The manager is filled before the renderer sees it, so filtering on the first surface
		// change has visualizers to test.
		visualizerManager.createVisualizers(context);
		renderer.setVisualizerManager(visualizerManager);

		// Create audio processor
		audioProcessor = new AudioVisualizerCapture();
        // The capture feeds its data to the manager.
        audioProcessor.setHost(visualizerManager);

		// Start audio processor
		audioProcessor.start();
	}

	/**
	 * Release the visualizer manager and stop the audio processor.
	 */
	private void stopVisualizers() {
		// Release manager
		visualizerManager = null;

		// Stop audio processor
		if (audioProcessor != null) {
			audioProcessor.stop();
		}
		audioProcessor = null;
	}

	/***
	 * Lifecycle
	 ***/

	@Override
	public void onResume() {
		// Create visualizer manager and audio processor
		startVisualizers();

		// The manager is created before the GL thread resumes, so onSurfaceChanged can find it.
		super.onResume();
	}

	@Override
	public void onPause() {
		// The GL thread is paused first, then capture stops. Only this field is cleared; the
		// renderer keeps its own reference.
		super.onPause();
		stopVisualizers();
	}

	/***
	 * Accessor
	 ***/

	public VisualizerManager getVisualizerManager() {
		return visualizerManager;
	}
}
