/*
 * Adds a velocity to the transform and moves the node by it on each update.
 */
package com.belberio.android.sdk.visualizers.library.opengl.scene.node;

public abstract class MovableNode extends Transform {
	// Directional vectors
	protected float velocityX = 0.0f;
	protected float velocityY = 0.0f;
	protected float velocityZ = 0.0f;
	protected float speed = 1.0f;

	public void setVelocity(float x, float y, float z) {
		velocityX = x;
		velocityY = y;
		velocityZ = z;
	}

	public void advance(long delta) {
		// The distance moved is velocity times delta times speed: velocity 0.001, delta 16 and
		// speed 1 move 0.016 units.
		translateX += velocityX * delta * speed;
		translateY += velocityY * delta * speed;
		translateZ += velocityZ * delta * speed;
	}

	@Override
	public void update(long time, long delta) {
		advance(delta);
	}
}
