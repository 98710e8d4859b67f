/*
 * Drives an audio-reactive sphere with the discosphere fragment shader. initialize makes the
 * program, adds time, amplitude, resolution, frequency and color uniforms and puts a sphere node
 * in the scene. Once that is done, updateFrequencies stores levels scaled by each bin's peak, and
 * update fades them, wraps the time once per 2π and cycles colors when enabled.
 */
package com.belberio.android.sdk.visualizers.library.visualizer;

import android.content.Context;

import com.belberio.android.sdk.visualizers.library.ShaderResources;
import com.belberio.android.sdk.visualizers.library.capture.FftBin;
import com.belberio.android.sdk.visualizers.library.opengl.scene.node.SphereNode;
import com.belberio.android.sdk.visualizers.library.opengl.shaders.ShaderFactory;
import com.belberio.android.sdk.visualizers.library.opengl.shaders.ShaderProgram;
import com.belberio.android.sdk.visualizers.library.opengl.shaders.Uniform;

public class WavesVisualizer extends BaseVisualizer {
	private SphereNode surface = null;
	private ShaderProgram shader = null;
	/**
	 * Bin levels handed to the shader; 232 to start, enlarged only for more bins.
	 */
	private float[] frequencies = new float[232];
	/**
	 * Largest magnitude seen for each bin.
	 */
	private float[] peaks = new float[232];
	private int tint;

	public WavesVisualizer(Context context, int tint) {
		super(context, "VisualizerWaves");
		this.tint = tint;
	}

	public boolean initialize(Context context, int width, int height) {

		float[] viewMatrix = null;
		float[] projectionMatrix = null;
		shader = ShaderFactory.createProgram(context, ShaderResources.dummy_vs,
				ShaderResources.discosphere_fs);

		// initialized stays false here, so update and updateFrequencies skip all shader work.
		if (shader == null) {
			return false;
		}

		loaded = true;

		// create uniforms
		shader.addUniform(new Uniform("globalTime", 0f));
		shader.addUniform(new Uniform("amplitude", 0.15f));
		shader.addUniform(new Uniform("resolution", width, height));
		shader.addUniform(new Uniform("frequencies", frequencies));
		shader.addUniform(new Uniform("color", color));

		viewMatrix = renderer.getViewMatrix();
		projectionMatrix = renderer.getProjectionMatrix();
		surface = new SphereNode(viewMatrix, projectionMatrix, 5f);
		surface.setShader(shader);
		renderer.addNode(surface);
		// configureShader only acts when this is true, so the order matters.
		initialized = true;

		configureShader();

		return true;
	}

	protected void configureShader() {
		if (initialized) {
			setColor(shader, tint);
			// 60 percent between 0.01 and 0.75 gives an amplitude of 0.454.
			setAmplitude(shader, 60, 0.01f, 0.75f);
			setColorCycling(false);
		}
	}

	public void update(long elapsed, long dif) {
		if (initialized) {
			float time = elapsed / 1000f;
			double twoPi = 2 * Math.PI;
			// One subtraction only: 7 s maps to about 0.717, and 14 s to about 7.717.
			if (time > twoPi) {
				time -= twoPi;
				cycleRestarted = true;
			} else {
				cycleRestarted = false;
			}

			if (frequencies != null) {
				for (int i = 0, length = frequencies.length; i < length; ++i) {
					// Each call lowers a level by 0.01, clamping at 0, so 1.0 fades in about 100
					// calls.
					if (frequencies[i] > 0.01f) {
						frequencies[i] -= 0.01f;
					} else {
						frequencies[i] = 0f;
					}
				}
			}
			Uniform u = shader.findUniform("globalTime");
			if (u != null) {
				u.setValue(time);
			}

			if (colorCycling) {
				color = colorCycler.nextColor(dif);
				setColor(shader, color);

			}
			super.update(elapsed, dif);
		}
	}

	public void resize(int width, int height) {
		super.resize(width, height);
		if (initialized) {
			Uniform u = shader.findUniform("resolution");
			if (u != null) {
				u.setValue(width, height);
			}
		}
	}

	public void updateFrequencies(FftBin[] bins, int numBins) {
		if (initialized) {
			// Both arrays are replaced, so all peaks restart at zero, and the uniform gets the new
			// array.
			if (frequencies == null || frequencies.length < numBins) {
				frequencies = new float[numBins];
				peaks = new float[numBins];
				shader.findUniform("frequencies").setValues(frequencies);
			}
			for (int i = 0; i < numBins; ++i) {
				frequencies[i] = (float) Math.sqrt(bins[i].power);
				if (frequencies[i] > peaks[i]) {
					peaks[i] = frequencies[i];
				}
				// A magnitude of 4 with a peak of 8 becomes 0.5; a zero peak leaves the level at
				// 0.
				if (peaks[i] > 0f) {
					frequencies[i] /= peaks[i];
				}
			}
		}
	}
}
