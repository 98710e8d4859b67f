/*
 * Provides the shared base for shader-driven visualizers: each owns a Scene, a current RGB color
 * and an optional ColorCycler, while subclasses supply initialize, configureShader and
 * updateFrequencies. update and resize pass timing and viewport changes on to the scene, and the
 * color and amplitude helpers write into a shader's named uniforms.
 */
package com.belberio.android.sdk.visualizers.library.visualizer;

import android.content.Context;

import com.belberio.android.sdk.visualizers.library.capture.FftBin;
import com.belberio.android.sdk.visualizers.library.opengl.scene.Scene;
import com.belberio.android.sdk.visualizers.library.opengl.shaders.ShaderProgram;
import com.belberio.android.sdk.visualizers.library.opengl.shaders.Uniform;

public abstract class BaseVisualizer {

	protected String name = null;
	protected Scene renderer = null;
	protected boolean initialized = false;
	/**
	 * Capture size that computeCaptureSize tries to reach.
	 */
	protected int targetSize = 1024;
	protected float[] color = {
			1f, 1f, 1f
	};
	protected boolean colorCycling = false;
	protected ColorCycler colorCycler = null;
	protected boolean cycleRestarted = false;
	protected boolean loaded = false;

	public BaseVisualizer(Context context, String name) {
		renderer = new Scene(context);
		this.name = name;
	}

	public abstract boolean initialize(Context context, int width, int height);

	protected abstract void configureShader();

	public void update(long elapsed, long dif) {
		renderer.updateNodes(elapsed, dif);
	}

	public void resize(int width, int height) {
		renderer.updateView();
		renderer.updateProjection(width, height);
	}

	public abstract void updateFrequencies(FftBin[] bins, int numBins);

	/**
	 * size is a {min, max} range; the size doubles from min until it reaches targetSize and is
	 * capped at max, e.g. {128, 1024} steps 128, 256, 512, 1024 and returns 1024.
	 */
	public int computeCaptureSize(int[] size) {
		int out = 0;
		if (size[0] >= targetSize) {
			return size[0];
		}
		for (out = size[0]; out >= size[0] && out < targetSize; out *= 2)
			;
		return Math.min(out, size[1]);
	}

	public boolean isInitialized() {
		return initialized;
	}

	public boolean isCycleRestarted() {
		return cycleRestarted;
	}

	public void setColor(ShaderProgram shader, float[] rgbColor) {
		setColor(shader, rgbColor[0], rgbColor[1], rgbColor[2]);
	}

	public void setColor(ShaderProgram shader, int rgbColor) {
		// Unpacks 0xRRGGBB and ignores the top byte, so 0xFF8000 gives 1.0, about 0.502 and 0.
		int r = (rgbColor >> 16) & 255;
		int g = (rgbColor >> 8) & 255;
		int b = rgbColor & 255;
		setColor(shader, r / 255f, g / 255f, b / 255f);
	}

	public void setColor(ShaderProgram shader, float r, float g, float b) {
		color[0] = r;
		color[1] = g;
		color[2] = b;
		// The color field is updated even when there is no shader or no color uniform.
		if (shader != null) {
			Uniform u = shader.findUniform("color");
			if (u != null) {
				u.setValue(r, g, b);
			}
		}
	}

	public void setColorCycling(boolean enabled) {
		colorCycling = enabled;
		// The cycler is created on the first call, even one that disables cycling.
		if (colorCycler == null) {
			colorCycler = new ColorCycler();
		}
	}

	public void setAmplitude(ShaderProgram shader, int value, float min, float max) {
		Uniform u = shader.findUniform("amplitude");
		if (u != null) {
			// Maps a 0–100 value linearly onto [min, max]; 60 with 0.01 and 0.75 gives 0.454.
			float amplitude = value * (max - min) / 100f + min;
			u.setValue(amplitude);
		}
	}

}
