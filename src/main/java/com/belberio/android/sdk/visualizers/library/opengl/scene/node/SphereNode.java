package com.belberio.android.sdk.visualizers.library.opengl.scene.node;

import android.opengl.GLES20;

import com.belberio.android.sdk.visualizers.library.opengl.shaders.ShaderProgram;

/**
 * UV sphere centred on the origin, drawn as indexed triangles. Each vertex is position xyz then
 * texture u, v, 0, as MeshNode reads them. Built on the GL thread: the buffers are uploaded here.
 */
public class SphereNode extends MeshNode {

    private static final int STACKS = 16;
    private static final int SLICES = 32;

    public SphereNode(float[] viewMatrix, float[] projectionMatrix, float radius) {
        super(viewMatrix, projectionMatrix);

        // STACKS + 1 rings from pole to pole, each of SLICES + 1 vertices (the seam is doubled).
        float[] vertices = new float[(STACKS + 1) * (SLICES + 1) * 6];
        int v = 0;
        for (int stack = 0; stack <= STACKS; stack++) {
            double phi = Math.PI * stack / STACKS;
            for (int slice = 0; slice <= SLICES; slice++) {
                double theta = 2 * Math.PI * slice / SLICES;
                vertices[v++] = (float) (radius * Math.sin(phi) * Math.cos(theta));
                vertices[v++] = (float) (radius * Math.cos(phi));
                vertices[v++] = (float) (radius * Math.sin(phi) * Math.sin(theta));
                vertices[v++] = (float) slice / SLICES;
                vertices[v++] = (float) stack / STACKS;
                vertices[v++] = 0.0f;
            }
        }

        // Two triangles for each quad between neighbouring rings.
        short[] indices = new short[STACKS * SLICES * 6];
        int i = 0;
        for (int stack = 0; stack < STACKS; stack++) {
            for (int slice = 0; slice < SLICES; slice++) {
                short top = (short) (stack * (SLICES + 1) + slice);
                short bottom = (short) (top + SLICES + 1);
                indices[i++] = top;
                indices[i++] = bottom;
                indices[i++] = (short) (top + 1);
                indices[i++] = (short) (top + 1);
                indices[i++] = bottom;
                indices[i++] = (short) (bottom + 1);
            }
        }

        setGeometry(vertices, indices, GLES20.GL_TRIANGLES);
        uploadBuffers();
    }

    public void setShader(ShaderProgram program) {
        setProgram(program);
    }
}
