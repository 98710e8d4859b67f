/*
 * Keeps a camera and a projection for a list of transform nodes. updateView and updateProjection
 * rebuild the two matrices and hand the same arrays to every program node. updateNodes passes time
 * and delta to each node in the order the nodes were added.
 */
package com.belberio.android.sdk.visualizers.library.opengl.scene;

import android.content.Context;
import android.opengl.Matrix;

import com.belberio.android.sdk.visualizers.library.opengl.scene.node.ProgramNode;
import com.belberio.android.sdk.visualizers.library.opengl.scene.node.Transform;

import java.util.LinkedList;
import java.util.List;

public class Scene {

	// View configuration
	float eyeX = 0.0f;
	float eyeY = 0.0f;
	/**
	 * The default camera sits at z 1, looks toward z -1 and has Y as up.
	 */
	float eyeZ = 1.0f;

	float centerX = 0.0f;
	float centerY = 0.0f;
	float centerZ = -1.0f;

	float upX = 0.0f;
	float upY = 1.0f;
	float upZ = 0.0f;

	// Projection matrix
	private float[] projectionMatrix = null;
	private float[] viewMatrix = null;

	// Nodes
	private List<Transform> nodes = new LinkedList<Transform>();

	public Scene(Context context) {
		viewMatrix = new float[16];
		projectionMatrix = new float[16];
	}

	public void updateView() {
		/* Set ViewConfig matrix */
		Matrix.setLookAtM(viewMatrix, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY,
				upZ);

		/* Update children matrix */
		for (Transform node : nodes) {
			if (node instanceof ProgramNode) {
				((ProgramNode) node).setView(viewMatrix);
			}
		}
	}

	/**
	 * Using the aspect ratio keeps the frustum undistorted: 720 by 480 gives 1.5, so the near
	 * plane spans -1.5 to 1.5 across and -1 to 1 up, with near 1 and far 1000.
	 */
	public void updateProjection(int width, int height) {
		/* Compute ratio */
		float ratio = (float) width / height;

		/* Set Projection matrix */
		Matrix.frustumM(projectionMatrix, 0, -ratio, ratio, -1, 1, 1, 1000);

		/* Update children matrix */
		for (Transform node : nodes) {
			if (node instanceof ProgramNode) {
				((ProgramNode) node).setProjection(projectionMatrix);
			}
		}
	}

	public void updateNodes(long time, long delta) {
		for (Transform node : nodes) {
			node.update(time, delta);
		}
	}

	/**
	 * Mutators and accessors
	 **/

	public float[] getViewMatrix() {
		return viewMatrix;
	}

	public float[] getProjectionMatrix() {
		return projectionMatrix;
	}

	public void addNode(Transform node) {
		nodes.add(node);
	}
}
