package com.belberio.android.sdk.visualizers.library.opengl.shaders;

import android.opengl.GLES20;

/**
 * Helper class to handle uniforms. Uniform binding is usually very much code repeated if you
 * have
 * many of them to bind. This class is there to simplify most of the process.
 */
public
class Uniform {
	/** This uniform's name */
	protected String name = null;
	/** Uniform location in the shader. Must be resolved first */
	protected int location = 0;
	/**
	 * This uniform value(s). These values are sent to the GPU when {@link #upload()} is called.
	 */
	protected float[] values = null;
	/** How many values this uniform has; 1 to 4 are uploaded as a vector, any other count as an array */
	protected int components;


	/** Builds a uniform with only one component */
	public
	Uniform(String name, float v1) {
		this.name = name;
		values = new float[1];
		setValue(v1);
	}

	/** Builds a uniform with only two components */
	public
	Uniform(String name, float v1, float v2) {
		this.name = name;
		values = new float[2];
		setValue(v1, v2);
	}

	/**
	 * Builds a uniform as an array. The array has be given as parameter, and will be stored
	 * directly
	 */
	public
	Uniform(String name, float[] values) {
		this.name = name;
		setValues(values);
	}

	/** Resolve the uniform location out of the program */
	public
	void resolveLocation(ShaderProgram program) {
		// OpenGL returns -1 if the name is not an active uniform in that program, and then ignores
		// uploads to it.
		location = GLES20.glGetUniformLocation(program.program, name);
	}

	/** Upload the uniform values to the assigned OpenGL uniform, still have to resolve it */
	public
	void upload() {
		// Nothing is sent while values is null.
		if (values == null) return;

		// Counts 1 to 4 use the vector calls. Any other count, including 0 or more than 4, is sent
		// as a float array, so 6 values become a 6-element array uniform. Until resolveLocation
		// runs, location is still 0.
		if (components == 1)
			GLES20.glUniform1f(location, values[0]);
		else if (components == 2)
			GLES20.glUniform2f(location, values[0], values[1]);
		else if (components == 3)
			GLES20.glUniform3f(location, values[0], values[1], values[2]);
		else if (components == 4)
			GLES20.glUniform4f(location, values[0], values[1], values[2], values[3]);
		else GLES20.glUniform1fv(location, values.length, values, 0);
	}

	/**
	 * Set the value for this uniform. The values are sent to OpenGL by {@link #upload()}.
	 */
	public
	void setValue(float value) {
		values[0] = value;
		components = 1;
	}

	public
	void setValue(float value1, float value2) {
		values[0] = value1;
		values[1] = value2;
		components = 2;
	}

	public
	void setValue(float value1, float value2, float value3) {
		// Needs a values array of at least three entries.
		values[0] = value1;
		values[1] = value2;
		values[2] = value3;
		components = 3;
	}

	public
	void setValues(float[] values) {
		// Keeps the caller's array itself, so later edits to it show on the next upload. A null
		// array leaves components unchanged.
		this.values = values;
		if (values != null) components = values.length;
	}


	// ---------------------------------------
	// < Getters and setters >
	// ---------------------------------------

	public
	String getName() {
		return name;
	}
}
