package com.belberio.android.sdk.visualizers.library.opengl.handle;

/**
 * Basic OpenGL handle class. A simple helper to handle OpenGL element that have only a handle as a
 * way to access their content.
 */
public abstract
class GlHandle {
	/** Handle to the OpenGL element */
	protected int handle;

	// ----------------------------------------
	// Part : Getters / setters
	// ----------------------------------------
	public
	int getHandle() {
		// Stays 0 until a subclass assigns a handle; in OpenGL, 0 names no object.
		return handle;
	}
}
