package com.belberio.android.sdk.visualizers.library.capture;

import com.belberio.android.sdk.visualizers.library.visualizer.VisualizerManager;

/**
 * Base class for capture controllers.
 */
public abstract class CaptureController {

	/**
	 * Set by setHost; subclasses read it when delivering data, and it is null before the first
	 * setHost call.
	 */
	protected VisualizerManager host = null;

	/**
	 * Attaches the host and prepares the capture.
	 * 
	 * @param host
	 *            The visualizer host
	 */
	public abstract void setHost(VisualizerManager host);

	/**
	 * Starts the capturing process.
	 */
	public abstract void start();

	/**
	 * Stops the capturing process.
	 */
	public abstract void stop();

}
