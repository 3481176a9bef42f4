/*
 * Records GL draw state for one pipeline and renders a full quad with it into an output target.
 * The public setters (uniform buffer, array buffer, samplers, textures) do not change state
 * directly; each enqueues a runnable on the command queue, and so does enqueue(OutputSpec), so a
 * draw only sees the setters enqueued before it. When the draw runnable runs, it makes the output
 * surface current, binds the framebuffer and viewport, uploads uniforms, binds textures and vertex
 * attributes from the pipeline's descriptors, draws four vertices and commits the surface. The
 * static helpers hold the binding steps and a sampler-parameter cache kept on each Texture.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import com.taobao.taopai.tracking.Trackers;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;

public class DrawPass {

    /**
     * When null, every public setter and enqueue returns without doing anything.
     */
    private final DefaultCommandQueue commandQueue;
    private final Pipeline pipeline;
    /**
     * Holds the uniform buffers, textures and samplers that doBindPipeline reads; it is written
     * only from queued runnables or doSetTexture.
     */
    private final PipelineBinding pipelineBinding;
    /**
     * Assigned only inside a queued runnable and read by doDraw, so a draw uses the buffer from
     * the last setArrayBuffer enqueued before it.
     */
    protected ArrayBuffer arrayBuffer;

    public DrawPass(DefaultCommandQueue commandQueue, Pipeline pipeline) {
        this.commandQueue = commandQueue;
        this.pipeline = pipeline;
        this.pipelineBinding = new PipelineBinding(pipeline);
    }

    /**
     * The buffer always goes into uniform slot 0 of the binding.
     */
    public void setUniformBuffer(ByteBuffer buffer) {
        if (null == commandQueue) {
            return;
        }
        commandQueue.enqueue(() -> {
            pipelineBinding.setUniformBuffer(0, buffer);
        });
    }

    public void setArrayBuffer(ArrayBuffer buffer) {
        if (null == commandQueue) {
            return;
        }
        commandQueue.enqueue(new Runnable() {
            @Override
            public void run() {
                arrayBuffer = buffer;
            }
        });
    }

    public void setSamplers(Sampler sampler) {
        if (null == commandQueue) {
            return;
        }
        commandQueue.enqueue(() -> {
            pipelineBinding.setSamplers(sampler);
        });
    }

    /**
     * Writes the binding at once, without the queue, so it must be called where the queued
     * runnables run.
     */
    public void doSetTexture(int unit, Texture texture) {
        pipelineBinding.setTexture(unit, texture);
    }

    public void setTexture(int unit, Texture texture) {
        if (null == commandQueue) {
            return;
        }
        commandQueue.enqueue(() -> {
            doSetTexture(unit, texture);
        });
    }

    public void setTextures(Texture[] textures, int n) {
        if (null == commandQueue) {
            return;
        }
        commandQueue.enqueue(() -> {
            pipelineBinding.setTextures(textures, n);
        });
    }

    public void enqueue(OutputSpec output) {
        if (null == commandQueue) {
            return;
        }
        commandQueue.enqueue(() -> {
            doDrawAndCommit(output);
        });
    }

    /**
     * The surface is made current before drawing so the GL calls hit output.output, and it is
     * committed only after the draw has been issued.
     */
    public void doDrawAndCommit(OutputSpec output) {
        if (null == commandQueue) {
            return;
        }
        commandQueue.setCurrentSurface(output.output);
        doDraw(output);
        commandQueue.commit(output.output);
    }

    public void doDraw(OutputSpec output) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, output.framebuffer);
        GLES20.glViewport(output.viewportX, output.viewportY, output.viewportWidth, output.viewportHeight);
        doBindPipeline(pipeline, pipelineBinding, arrayBuffer);
        // Four vertices as a triangle strip make two triangles, which form one quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public static void doBindPipeline(Pipeline pipeline, PipelineBinding binding, ArrayBuffer arrayBuffer) {
        GLES20.glUseProgram(pipeline.id);

        // The list is flat, with five ints per uniform: location, buffer index, GL type, array
        // count and byte offset.
        int[] uniformDescriptorList = pipeline.uniformDescriptorList;
        for (int i = 0; i < uniformDescriptorList.length; i += 5) {
            int location = uniformDescriptorList[i + 0];
            int bufferIndex = uniformDescriptorList[i + 1];
            int type = uniformDescriptorList[i + 2];
            int count = uniformDescriptorList[i + 3];
            int byteOffset = uniformDescriptorList[i + 4];
            FloatBuffer buffer = binding.uniformBufferF[bufferIndex];
            // Byte offsets become float indices by dividing by 4; a buffer offset of 16 plus a
            // byteOffset of 8 puts the position at float 6.
            buffer.position((binding.uniformBufferOffset[bufferIndex] + byteOffset) / 4);
            // Types not listed here, such as integer or sampler uniforms, are skipped without any
            // upload.
            switch (type) {
                case GLES20.GL_FLOAT:
                    GLES20.glUniform1fv(location, count, buffer);
                    break;
                case GLES20.GL_FLOAT_VEC2:
                    GLES20.glUniform2fv(location, count, buffer);
                    break;
                case GLES20.GL_FLOAT_VEC3:
                    GLES20.glUniform3fv(location, count, buffer);
                    break;
                case GLES20.GL_FLOAT_VEC4:
                    GLES20.glUniform4fv(location, count, buffer);
                    break;
                case GLES20.GL_FLOAT_MAT2:
                    GLES20.glUniformMatrix2fv(location, count, false, buffer);
                    break;
                case GLES20.GL_FLOAT_MAT3:
                    GLES20.glUniformMatrix3fv(location, count, false, buffer);
                    break;
                case GLES20.GL_FLOAT_MAT4:
                    GLES20.glUniformMatrix4fv(location, count, false, buffer);
                    break;
            }
        }

        // Entry i of the pipeline's sampler list is paired by index with textureList[i] and
        // samplerList[i] of the binding.
        for (int i = 0; i < pipeline.samplerList.length; i++) {
            int[] desc = pipeline.samplerList[i];
            int textureUnit = desc[0];
            int textureTarget = desc[1];
            Texture texture = binding.textureList[i];
            Sampler sampler = binding.samplerList[i];
            GLES20.glActiveTexture(textureUnit);
            // A missing texture is only reported, and the unit keeps whatever texture was bound to
            // it before.
            if (null == texture) {
                sendNullTextureError(binding.textureList);
            } else {
                GLES20.glBindTexture(textureTarget, texture.id);
                doUpdateSampler(textureTarget, texture, sampler);
            }
        }

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, arrayBuffer.id);

        int[][] attribList = pipeline.attribList;
        for (int i = 0; i < attribList.length; ++i) {
            int _attributeLocation = attribList[i][0];
            int _componentCount = attribList[i][1];
            int _componentType = attribList[i][2];
            int _stride = attribList[i][3];
            int _offset = attribList[i][4];
            GLES20.glEnableVertexAttribArray(_attributeLocation);
            GLES20.glVertexAttribPointer(_attributeLocation, _componentCount, _componentType, false, _stride, _offset);
        }
    }

    /**
     * Resets vertex attribute arrays and 2D texture bindings for units 0 to 7 only, along with the
     * buffer and framebuffer bindings.
     */
    public static void doClear() {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        for (int i = 0; i < 8; ++i) {
            GLES20.glDisableVertexAttribArray(i);
        }
        for (int i = 0; i < 8; ++i) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    /**
     * glTexParameteri acts on the bound texture, so this overload binds the texture first; the
     * other overload expects the caller to have bound it already.
     */
    public static void doUpdateSampler(Texture texture, Sampler sampler) {
        if (texture.sampler == sampler) {
            return;
        }
        GLES20.glBindTexture(texture.target, texture.id);
        doUpdateSampler(texture.target, texture, sampler);
    }

    public static void doUpdateSampler(int textureTarget, Texture texture, Sampler sampler) {
        // Sampler changes are detected by reference, so a different Sampler object with equal
        // values still resets all four parameters.
        if (texture.sampler == sampler) {
            return;
        }
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, sampler.minFilter);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, sampler.magFilter);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, sampler.wrapS);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, sampler.wrapT);
        // Caches the applied sampler on the texture so later binds with the same sampler skip the
        // four parameter calls.
        texture.sampler = sampler;
    }

    /**
     * Static, so at most one NULL_TEXTURE message is sent per loaded class, whichever DrawPass
     * hits it first.
     */
    private static boolean sNullTextureErrorReported = false;

    private static void sendNullTextureError(Texture[] textures) {
        if (sNullTextureErrorReported) {
            return;
        }
        sNullTextureErrorReported = true;
        Trackers.TRACKER.sendMessage("NULL_TEXTURE", null, null, () -> Arrays.toString(textures));
    }
}
