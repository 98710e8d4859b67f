/*
 * Draws one mesh from an interleaved float array with six floats per vertex, the position in the
 * first three, plus an optional short index array. Callers set the geometry, call uploadBuffers to
 * copy both arrays into GL buffers, and set a program so the attribute and uniform slots exist
 * before draw runs. draw rebuilds the model matrix from the inherited transform and combines it
 * with the shared view and projection arrays. It then issues an indexed or a plain draw call.
 */
package com.belberio.android.sdk.visualizers.library.opengl.scene.node;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.belberio.android.sdk.visualizers.library.opengl.handle.GlHandle;
import com.belberio.android.sdk.visualizers.library.opengl.shaders.ShaderProgram;
import com.belberio.android.sdk.visualizers.library.opengl.shaders.Uniform;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class MeshNode extends ProgramNode {

    /***
     * Instance variables
     ****/

    // Vertex and index buffers
    private int[] buffers;
    private int bufferCount = 0;
    // Vertices
    private float[] vertices = null;
    private FloatBuffer vertexBuffer = null;
    // Indices
    private short[] indices = null;
    private ShortBuffer indexBuffer = null;
    /**
     * Slots in buffers: 0 holds the vertices and 1 holds the indices, and slot 1 is only generated
     * when indices are set.
     */
    private int vertexBufferIndex = 0;
    private int indexBufferIndex = 1;
    private int drawMode = GLES20.GL_TRIANGLES;
    // Texture
    private GlHandle texture = null;

    /***
     * Lifecycle
     ****/

    public MeshNode(float[] viewMatrix, float[] projectionMatrix) {
        // Set default matrices
        setMatrices(viewMatrix, projectionMatrix);

        // Set defaults
        setTranslation(0.0f, 0.0f, 0.0f);
        setVelocity(0.0f, 0.0f, 0.0f);
        // A zero angle about the Z axis leaves the rotation with no effect while still giving
        // rotateM a non-zero axis to normalize.
        setRotation(0.0f, 0.0f, 0.0f, 1.0f);
    }

    public void setMatrices(float[] viewMatrix, float[] projectionMatrix) {
        this.viewMatrix = viewMatrix;
        this.projectionMatrix = projectionMatrix;
    }

    /**
     * Only stores the arrays; nothing reaches the GPU until uploadBuffers runs, and draw takes its
     * counts from these arrays.
     */
    public void setGeometry(float[] vertices, short[] indices, int drawMode) {
        this.vertices = vertices;
        this.indices = indices;
        this.drawMode = drawMode;
    }

    public void uploadBuffers() {
        // Create vertex buffer
        ByteBuffer vertexBuff = ByteBuffer.allocateDirect(vertices.length * 4);
        // GL reads from direct buffers in native byte order, and the allocations use 4 bytes per
        // float and 2 per short.
        vertexBuff.order(ByteOrder.nativeOrder());
        vertexBuffer = vertexBuff.asFloatBuffer();
        vertexBuffer.put(vertices);
        // Rewinds so that glBufferData reads from the first element.
        vertexBuffer.position(0);
        bufferCount = 1;

        // Create index buffer
        if (indices != null) {
            ByteBuffer indexBuff = ByteBuffer.allocateDirect(indices.length * 2);
            indexBuff.order(ByteOrder.nativeOrder());
            indexBuffer = indexBuff.asShortBuffer();
            indexBuffer.put(indices);
            indexBuffer.position(0);
            bufferCount++;
        }

        // Create buffers
        buffers = new int[bufferCount];
        // Generates one or two buffer names, depending on whether indices exist.
        GLES20.glGenBuffers(bufferCount, buffers, 0);

        // Upload vertices to buffer
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[vertexBufferIndex]);
        // The size is in bytes, so 36 floats make 144.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, (vertexBuffer.capacity() * 4), vertexBuffer,
                GLES20.GL_STATIC_DRAW);

        // Upload indices to buffer
        if (indices != null) {
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, buffers[indexBufferIndex]);
            GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, (indexBuffer.capacity() * 2), indexBuffer,
                    GLES20.GL_STATIC_DRAW);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        }
        // Leaves no element buffer bound, so later GL calls cannot write into this one.
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    /***
     * Mutators
     ****/

    @Override
    public void setProgram(ShaderProgram program) {
        // Store shading program
        super.setProgram(program);

        // Use shader program
        GLES20.glUseProgram(program.program);

        // Bind vertex attributes
        program.bindAttribute(0, "aPosition");

        // Bind texture attributes
        if (texture != null) {
            // Texture slot 1 is bound only if a texture is already set at this point, yet draw and
            // bindTexture read slot 1 whenever the texture is non-null.
            program.bindAttribute(1, "aTexture");
            program.bindUniform(1, "uTextureSampler");
        }

        // Bind uniform locations
        program.bindUniform(0, "mvpMatrix");
        // Each extra uniform resolves its location once here, so draw only has to upload values.
        for (Uniform uniform : program.uniforms) {
            uniform.resolveLocation(program);
        }

        // Done using shader program
        GLES20.glUseProgram(0);
    }

    @Override
    public void draw() {
        // Root transform
        Matrix.setIdentityM(modelMatrix, 0);
        // On vertices these calls apply right to left: scale first, then rotation, then
        // translation.
        Matrix.translateM(modelMatrix, 0, translateX, translateY, translateZ);
        Matrix.rotateM(modelMatrix, 0, rotateAngle, rotateX, rotateY, rotateZ);
        Matrix.scaleM(modelMatrix, 0, scaleX, scaleY, scaleZ);

        // MV and MVP transform
        Matrix.multiplyMM(mvMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        // MVP is projection times view times model. The view and projection are the shared arrays
        // set from outside, so their latest contents apply.
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, mvMatrix, 0);

        // Use shader program
        GLES20.glUseProgram(program.program);

        // Bind vertex buffer
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[vertexBufferIndex]);
        // Enable position attribute
        GLES20.glEnableVertexAttribArray(program.attribLocations[0]);
        // Bind texture buffer
        if (texture != null) {
            // bindTexture sets its pointer while the vertex buffer is bound, so it reads the same
            // interleaved data.
            bindTexture();
        }
        // Set position attribute pointer
        GLES20.glVertexAttribPointer(program.attribLocations[0], 3, GLES20.GL_FLOAT, false, 24, 0);

        // Pass transform matrix to program
        GLES20.glUniformMatrix4fv(program.uniformLocations[0], 1, false, mvpMatrix, 0);
        // Pass other uniforms to program
        for (Uniform uniform : program.uniforms) {
            // Uploads come after glUseProgram, since uniform values go to the program currently in
            // use.
            uniform.upload();
        }

        // Render mesh
        if (indices != null) {
            // Bind index
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, buffers[indexBufferIndex]);
            // Draw elements
            GLES20.glDrawElements(drawMode, indices.length, GLES20.GL_UNSIGNED_SHORT, 0);
            // Unbind index
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        } else {
            // Draw arrays
            GLES20.glDrawArrays(drawMode, 0, vertices.length / 6);
        }

        // Disable vertex array
        GLES20.glDisableVertexAttribArray(program.attribLocations[0]);

        // Unbind texture attribute
        if (texture != null) {
            unbindTexture();
        }

        // Unbind buffer pointer
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        // Done using shader program
        GLES20.glUseProgram(0);
    }

    private void bindTexture() {
        // Bind texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Unit 0 matches the sampler value 0 that is set just after.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getHandle());
        // Bind texture to program
        GLES20.glUniform1i(program.uniformLocations[1], 0);

        // Bind texture attribute
        GLES20.glEnableVertexAttribArray(program.attribLocations[1]);
        // Texture coordinates are the three floats that follow the position, 12 bytes into the
        // 24-byte stride. The same six-float layout is why the unindexed draw uses vertices.length
        // / 6, so 36 floats draw 6 vertices.
        GLES20.glVertexAttribPointer(program.attribLocations[1], 3, GLES20.GL_FLOAT, false, 24, 12);
    }

    private void unbindTexture() {
        // Unbind texture attribute
        GLES20.glDisableVertexAttribArray(program.attribLocations[1]);
        // Unbind texture
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Leaves unit 0 active, which is the unit bindTexture uses.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }
}
