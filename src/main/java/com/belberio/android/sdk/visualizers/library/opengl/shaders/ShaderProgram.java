package com.belberio.android.sdk.visualizers.library.opengl.shaders;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to store a shader program, its fragment shader and vertex shader, as well as any associated
 * attributes and uniforms.
 */
@SuppressWarnings("WeakerAccess")
public
class ShaderProgram {
	/** Shader program id. Will help us retrieve attributes and uniforms from OpenGL */
	public int program;

	/** Vertex shader id */
	public int vertexShader;

	/** Fragment shader id */
	public int fragmentShader;

	/** OpenGL attribute indices. (for simplicity, we know there will be only two) */
	public int[] attribLocations;

	/** OpenGL uniform indices (for simplicity, we know there will be only two) */
	public int[] uniformLocations;

	/** All defined uniforms. */
	public List<Uniform> uniforms;

	public
	ShaderProgram() {
		program = 0;
		vertexShader = 0;
		fragmentShader = 0;
		// Fixed at two entries, so bindAttribute and bindUniform accept only index 0 or 1; any
		// other index throws ArrayIndexOutOfBoundsException.
		attribLocations = new int[2];
		uniformLocations = new int[2];
		uniforms = new ArrayList<Uniform>(4);
	}

	public
	void bindAttribute(int i, String name) {
		// Meaningful only once the program is linked; OpenGL returns -1 for a name that is not an
		// active attribute.
		attribLocations[i] = GLES20.glGetAttribLocation(program, name);
	}

	public
	void bindUniform(int i, String name) {
		uniformLocations[i] = GLES20.glGetUniformLocation(program, name);
	}

	public
	void addUniform(Uniform uniform) {
		uniforms.add(uniform);
	}

	public
	Uniform findUniform(String name) {
		// Linear search that returns the first uniform whose name matches, or null if none does.
		for (Uniform uniform : uniforms) {
			if (uniform.getName().equals(name)) return uniform;
		}
		return null;
	}
}
