/*
 * Holds a GL program id plus flat int descriptors for its uniforms and per-entry arrays for
 * attributes and samplers, which PipelineBuilder fills and PipelineBinding and PipelineDebug read.
 * The id stays 0 until the program is linked. close() defers deletion to the release queue, so
 * glDeleteProgram runs wherever that queue is drained.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import java.io.Closeable;

public class Pipeline implements Closeable {

    /**
     * The id of this pipeline
     */
    int id;

    /**
     * Offsets within each five-int uniform descriptor: GL location, block index, GL type, element
     * count and byte offset within the block.
     */
    static final int I_UNIFORM_LOCATION = 0;
    static final int I_UNIFORM_BLOCK = 1;
    static final int I_UNIFORM_TYPE = 2;
    static final int I_UNIFORM_COUNT = 3;
    static final int I_UNIFORM_OFFSET = 4;
    static final int UNIFORM_DESCRIPTOR_LENGTH = 5;

    /**
     * Offsets within each attribute spec, matching the order PipelineBuilder.addAttrib stores
     * them.
     */
    static final int I_ATTRIB_LOCATION = 0;
    static final int I_ATTRIB_SIZE = 1;
    static final int I_ATTRIB_TYPE = 2;
    static final int I_ATTRIB_STRIDE = 3;
    static final int I_ATTRIB_OFFSET = 4;

    static final int I_SAMPLER_UNIT = 0;
    static final int I_SAMPLER_TARGET = 1;

    /**
     * Bytes in a 4x4 float matrix: 16 floats of 4 bytes each, so 64.
     */
    public static final int MAT4_SIZE = 16 * 4;

    static final int[] EMPTY_INTV = {};

    public final int[] uniformDescriptorList;
    public final int[][] attribList;
    public final int[][] samplerList;

    public final int uniformBlockCount;

    public final int mode = GLES20.GL_TRIANGLE_STRIP;

    private final DefaultCommandQueue releaseQueue;
    private int[] uniformLocations = EMPTY_INTV;

    public Pipeline(
            DefaultCommandQueue releaseQueue,
            int[][] attribList,
            int[][] samplerList,
            int[] uniformDescriptorList) {
        this.releaseQueue = releaseQueue;
        this.uniformDescriptorList = uniformDescriptorList;
        this.samplerList = samplerList;
        this.attribList = attribList;

        this.uniformBlockCount = getUniformBlockCount(uniformDescriptorList);
    }

    @Override
    public void close() {
        // Deletion is queued rather than done here, so the GL call happens on the thread that
        // drains releaseQueue.
        releaseQueue.enqueue(new Runnable() {
            @Override
            public void run() {
                doClose();
            }
        });
    }

    /**
     * The argument is the uniform's index in the builder's order and selects its descriptor, so
     * index 2 reads element 10.
     */
    public int getUniformLocation(int location) {
        // locations are stored in the uniform descriptors by setUniformLocation
        return this.uniformDescriptorList[location * UNIFORM_DESCRIPTOR_LENGTH + I_UNIFORM_LOCATION];
    }

    private void doClose() {
        if (0 == this.id) {
            return;
        }
        GLES20.glDeleteProgram(this.id);
        this.id = 0;
    }

    void setUniformLocation(int index, int location) {
        this.uniformDescriptorList[index * UNIFORM_DESCRIPTOR_LENGTH + I_UNIFORM_LOCATION] = location;
    }

    /**
     * Returns the highest block index plus one, so blocks 0 and 2 give 3; an empty descriptor list
     * still yields 1.
     */
    static int getUniformBlockCount(int[] uniformDescriptors) {
        int blockCount = 0;
        for (int i = 0; i < uniformDescriptors.length; i += UNIFORM_DESCRIPTOR_LENGTH) {
            blockCount = Math.max(blockCount, uniformDescriptors[i + I_UNIFORM_BLOCK]);
        }
        return blockCount + 1;
    }
}
