/*
 * Holds the translation, axis-angle rotation and scale that subclasses read to build a model
 * matrix. Scale starts at 1 and everything else at 0, so a subclass sets a rotation axis before
 * rotating.
 */
package com.belberio.android.sdk.visualizers.library.opengl.scene.node;

public abstract class Transform {

	// Transform quantities
	protected float translateX = 0.0f;
	protected float translateY = 0.0f;
	protected float translateZ = 0.0f;

	protected float rotateAngle = 0.0f;
	protected float rotateX = 0.0f;
	protected float rotateY = 0.0f;
	protected float rotateZ = 0.0f;

	protected float scaleX = 1.0f;
	protected float scaleY = 1.0f;
	protected float scaleZ = 1.0f;

	/*** Lifecycle ***/

	public abstract void update(long time, long delta);

	public void setTranslation(float x, float y, float z) {
		translateX = x;
		translateY = y;
		translateZ = z;
	}

	public void setRotation(float angle, float x, float y, float z) {
		rotateAngle = angle;
		rotateX = x;
		rotateY = y;
		rotateZ = z;
	}
}
