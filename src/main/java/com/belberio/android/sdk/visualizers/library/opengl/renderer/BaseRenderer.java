/*
 * Holds the Android context and the surface size shared by renderers. The size stays 720 by 480
 * until a subclass stores the real one.
 */
package com.belberio.android.sdk.visualizers.library.opengl.renderer;

import android.content.Context;
import android.opengl.GLSurfaceView;

public abstract class BaseRenderer implements GLSurfaceView.Renderer {

	protected Context context = null;
	protected int width = 720;
	protected int height = 480;

	public BaseRenderer(Context context) {
		this.context = context;
	}
}
