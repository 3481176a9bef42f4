/*
 * Per-draw state for a Pipeline: one float view of a byte buffer per uniform block, a base offset
 * per block, and a sampler and texture slot per pipeline sampler. Array sizes are taken from the
 * pipeline at construction and never change. A block's buffer must be set before any put call on
 * that block.
 */
package com.taobao.taopai.opengl;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class PipelineBinding {

    final FloatBuffer[] uniformBufferF;
    final int[] uniformBufferOffset;
    final Sampler[] samplerList;
    final Texture[] textureList;

    public PipelineBinding(Pipeline pipeline) {
        final int uniformBlockCount = pipeline.uniformBlockCount;
        this.uniformBufferF = new FloatBuffer[uniformBlockCount];
        this.uniformBufferOffset = new int[uniformBlockCount];
        final int samplerCount = pipeline.samplerList.length;
        this.samplerList = new Sampler[samplerCount];
        for (int i = 0; i < samplerCount; ++i) {
            // Every sampler slot starts as Sampler.DEFAULT so none is null; texture slots start
            // null.
            this.samplerList[i] = Sampler.DEFAULT;
        }
        this.textureList = new Texture[samplerCount];
    }

    public void setUniformBuffer(int block, ByteBuffer buffer) {
        // The float view shares content with the byte buffer, starting at its current position and
        // using its byte order.
        this.uniformBufferF[block] = buffer.asFloatBuffer();
    }

    public void setUniformBufferOffset(int block, int offset) {
        this.uniformBufferOffset[block] = offset;
    }

    public void putUniformData(int block, int offset, float[] data) {
        // Offsets are in bytes and divided by 4 to get a float index, so offset 64 writes from
        // float 16; the per-block base offset is not added here.
        FloatBuffer b = this.uniformBufferF[block];
        ((Buffer) b).position(offset / 4);
        b.put(data);
    }

    public void putUniform4f(int block, int offset, float d0, float d1, float d2, float d3) {
        FloatBuffer b = this.uniformBufferF[block];
        ((Buffer) b).position(offset / 4);
        b.put(d0);
        b.put(d1);
        b.put(d2);
        b.put(d3);
    }

    public void putUniform1f(int block, int offset, float data) {
        FloatBuffer b = this.uniformBufferF[block];
        ((Buffer) b).position(offset / 4);
        b.put(data);
    }

    public void setSampler(int index, @NonNull Sampler sampler) {
        this.samplerList[index] = sampler;
    }

    public void setSamplers(@NonNull Sampler sampler) {
        for (int i = 0; i < this.samplerList.length; ++i) {
            this.samplerList[i] = sampler;
        }
    }

    public void setTextures(Texture[] list, int offset) {
        // Copies one texture per sampler slot from list starting at offset, so list needs at least
        // offset plus slot-count entries.
        for (int i = 0; i < this.textureList.length; ++i) {
            this.textureList[i] = list[offset + i];
        }
    }

    public void setTexture(int index, Texture texture) {
        this.textureList[index] = texture;
    }
}
