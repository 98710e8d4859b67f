package com.belberio.android.sdk.visualizers.library.opengl.shaders;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class handles the complex work of compiling and linking a shader program. It's complex as a
 * lot of errors and logs can be shown by OpenGL if something's wrong with the compilation.
 */
@SuppressWarnings("WeakerAccess")
public
class ShaderFactory {
	/**
	 * Compile a shader. It can be a vertex or a fragment shader, just pass the right shader type
	 * from OpenGL. Returns 0 if the shader could not be compiled.
	 */
	public static
	int compileShader(int shaderType, String source) {
		// glCreateShader returns 0 on failure, and that 0 is passed straight back as the failure
		// result.
		int shader = GLES20.glCreateShader(shaderType);
		if (shader != 0) {
			GLES20.glShaderSource(shader, source);
			GLES20.glCompileShader(shader);
			int[] compiled = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);

			if (compiled[0] == 0) {
				Log.e(TAG, "Could not compile shader " + shaderType + ":");
				Log.e(TAG, "Info: " + GLES20.glGetShaderInfoLog(shader));
				// A shader that fails to compile is deleted, and 0 is returned just as when
				// creation fails.
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		} else {
			shader = 0;
		}

		return shader;
	}

	/** Read the shader source code from a InputStream */
	public static
	String readSource(InputStream stream) {
		DataInputStream dataStream = new DataInputStream(stream);
		StringBuffer buffer = new StringBuffer();

		String line;
		try {
			while ((line = dataStream.readLine()) != null) {
				// keep line breaks so line comments and directives end where they should
				buffer.append(line).append('\n');
			}
		} catch (IOException e) {
			// On a read error, the text read so far is returned, which may be empty.
			e.printStackTrace();
		}

		return buffer.toString();
	}

	/** Compile a vertex and a fragment shader, and link a OpenGL program out of them. */
	public static
	ShaderProgram linkProgram(String vertexCode, String fragCode) {
		// A missing source gives null before any GL object is created.
		if (vertexCode == null || fragCode == null) {
			Log.e(TAG, "Vertex shader or fragment shader (or both) is/are null. How you want " + "me to compile that ?");
			return null;
		}
		ShaderProgram prog = new ShaderProgram();
		prog.vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexCode);
		prog.fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragCode);
		// If either shader fails to compile the result is null, so callers must check for it.
		if (prog.vertexShader == 0 || prog.fragmentShader == 0) {
			Log.e(TAG, "Failed to compile shader, abording : " + GLES20.glGetError());
			GLES20.glDeleteShader(prog.vertexShader);
			GLES20.glDeleteShader(prog.fragmentShader);
			prog = null;
		} else {
			// Both shaders must be attached before glLinkProgram.
			prog.program = GLES20.glCreateProgram();
			GLES20.glAttachShader(prog.program, prog.vertexShader);
			GLES20.glAttachShader(prog.program, prog.fragmentShader);
			GLES20.glLinkProgram(prog.program);
		}

		return prog;
	}

	/** Loads a vertex and fragment shader from the resources and link them into a shader program. */
	public static
	ShaderProgram createProgram(Context context, int vertexResId, int fragmentResId) {
		// Makes GL calls through linkProgram, so it needs a current OpenGL ES context on the
		// calling thread.
		String vertexCode = readResource(context, vertexResId);
		String fragmentCode = readResource(context, fragmentResId);
		return linkProgram(vertexCode, fragmentCode);
	}

	private static
	String readResource(Context context, int resId) {
		InputStream stream = context.getResources().openRawResource(resId);
		try {
			return readSource(stream);
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// ---------------------------------------
	// < Constants >
	// ---------------------------------------

	private static final String TAG = "OGLShaderFactory";
}
