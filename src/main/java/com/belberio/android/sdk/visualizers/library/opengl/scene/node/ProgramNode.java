/*
 * A movable node that owns a shader program and its own model, MV and MVP arrays. The view and
 * projection matrices are references set from outside.
 */
package com.belberio.android.sdk.visualizers.library.opengl.scene.node;

import com.belberio.android.sdk.visualizers.library.opengl.shaders.ShaderProgram;

public abstract class ProgramNode extends MovableNode {

	/*** Instance variables ***/

	// Shaders
	protected ShaderProgram program = null;

	// Matrices
	protected float[] modelMatrix = null;
	protected float[] viewMatrix = null;
	protected float[] projectionMatrix = null;
	protected float[] mvMatrix = null;
	protected float[] mvpMatrix = null;

	// Visibility
	protected boolean visible = true;

	public ProgramNode() {
		modelMatrix = new float[16];
		mvMatrix = new float[16];
		mvpMatrix = new float[16];
	}

	/*** Mutators ***/

	public abstract void draw();

	public void setProgram(ShaderProgram program) {
		this.program = program;
	}

	public void setProjection(float[] projectionMatrix) {
		this.projectionMatrix = projectionMatrix;
	}

	public void setView(float[] viewMatrix) {
		this.viewMatrix = viewMatrix;
	}

	/**
	 * Each update moves the node before drawing it, so the frame uses the new position. Hidden
	 * nodes still move.
	 */
	@Override
	public void update(long time, long delta) {
		// Move node
		advance(delta);

		// Draw node
		if (visible) {
			draw();
		}
	}
}
