/*
 * Draws a sphere mesh shaded by a waves fragment shader whose uniforms carry time, resolution,
 * color and normalized FFT levels. initialize builds the program, the uniforms and the mesh, and
 * adds the mesh to the base class's renderer. updateFrequencies refreshes the levels from FFT
 * bins. update decays the levels, advances the time uniform and passes time on to the renderer's
 * nodes.
 */
package com.belberio.android.sdk.visualizers.library.visualizer;

import android.content.Context;

import com.belberio.android.sdk.visualizers.library.ShaderResources;
import com.belberio.android.sdk.visualizers.library.capture.FftBin;
import com.belberio.android.sdk.visualizers.library.opengl.scene.node.SphereNode;
import com.belberio.android.sdk.visualizers.library.opengl.shaders.ShaderFactory;
import com.belberio.android.sdk.visualizers.library.opengl.shaders.ShaderProgram;
import com.belberio.android.sdk.visualizers.library.opengl.shaders.Uniform;

public class WavesVisualizer2 extends BaseVisualizer {

	/***
	 * Instance variables
	 ****/

	// Mesh
	private SphereNode mesh = null;

	// Shading
	private ShaderProgram program = null;
	private float[] frequencies = new float[232];
	private float[] peaks = new float[232];

    private int color2;

	/***
	 * Lifecycle
	 ****/

	public WavesVisualizer2(Context context, int color1) {
        super(context, "VisualizerWaves");
        // The constructor's color is kept here and applied by configureShader once initialize
        // succeeds.
        this.color2 = color1;
	}

	@Override
	public boolean initialize(Context context, int width, int height) {
		boolean success = true;

		// Create shader program
		program = ShaderFactory.createProgram(context, ShaderResources.dummy_vs, ShaderResources.waves_fs);
		// A null program means the shader was not created, and returning false lets the manager
		// drop this visualizer.
		success = program != null;

		if (success) {
			// Done loading shaders
			loaded = true;

			// Initialize program uniforms
			program.addUniform(new Uniform("globalTime", 0.0f));
			program.addUniform(new Uniform("amplitude", 0.15f));
			program.addUniform(new Uniform("resolution", width, height));
			program.addUniform(new Uniform("frequencies", frequencies));
			program.addUniform(new Uniform("color", color));

			float[] viewMatrix = renderer.getViewMatrix();
			float[] projectionMatrix = renderer.getProjectionMatrix();

			// Create mesh
			mesh = new SphereNode(viewMatrix, projectionMatrix, 5.0f);
			mesh.setProgram(program);

			// Add node to scene
			renderer.addNode(mesh);

			// Done initializing
			initialized = true;
			// Runs after initialized is set, because configureShader does nothing before that.
			configureShader();
		}
		return success;
	}

	@Override
	protected void configureShader() {
		if (initialized) {
            setColor(program, color2);
            setAmplitude(program, 60, 0.01f, 0.75f);
            setColorCycling(false);
		}
	}

	/***
	 * Mutators
	 ****/

	@Override
	public void updateFrequencies(FftBin[] bins, int count) {
		if (initialized) {
			// A new array must be handed to the frequencies uniform, which was given the old array
			// at initialize.
			if (frequencies == null || frequencies.length < count) {
				frequencies = new float[count];
				peaks = new float[count];
				program.findUniform("frequencies").setValues(frequencies);
			}
			for (int i = 0; i < count; i++) {
				// Each level is the square root of the bin's power divided by the highest value
				// seen so far in that bin: power 0.25 gives 0.5, and with a peak of 1.0 it stays
				// 0.5.
				frequencies[i] = (float) Math.sqrt(bins[i].power);
				if (frequencies[i] > peaks[i]) {
					peaks[i] = frequencies[i];
				}
				if (peaks[i] > 0.0f) {
					frequencies[i] /= peaks[i];
				}
			}
		}
	}

	@Override
	public void update(long time, long delta) {
		if (initialized) {
			float currentTime = time / 1000.0f;
			// Wrap the shader time after one full cycle (2 * PI)
			if (currentTime > 6.283185307179586) {
				currentTime = (float) (currentTime - 6.283185307179586);
				cycleRestarted = true;
			} else {
				cycleRestarted = false;
			}

			if (frequencies != null) {
				for (int i = 0, len = frequencies.length; i < len; i++) {
					// Each frame lowers every level by 0.01, stopping at zero, so a full 1.0 fades
					// over 100 frames unless new bins arrive.
					if (frequencies[i] > 0.01f) {
						frequencies[i] -= 0.01f;
					} else {
						frequencies[i] = 0.0f;
					}
				}
			}

			Uniform t = program.findUniform("globalTime");
			if (t != null) {
				t.setValue(currentTime);
			}

			if (colorCycling) {
				color = colorCycler.nextColor(delta);
				setColor(program, color);
			}

			renderer.updateNodes(time, delta);
		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		if (initialized) {
			Uniform resolution = program.findUniform("resolution");
			if (resolution != null) {
				resolution.setValue(width, height);
			}
		}
	}
}
