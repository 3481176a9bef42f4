/*
 * Holds a GL buffer object name; doUpdate binds it to GL_ARRAY_BUFFER and replaces its data, and
 * close deletes it at once or, if a release queue was given, as a task on that queue.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import java.io.Closeable;
import java.nio.Buffer;

public class ArrayBuffer implements Closeable {

    private final DefaultCommandQueue releaseQueue;
    public int id;


    public ArrayBuffer(DefaultCommandQueue releaseQueue) {
        this.releaseQueue = releaseQueue;
    }

    private void doClose() {
        final int id = this.id;
        if (0 == id) {
            return;
        }
        // Zeroed before deleting, so a second close sees 0 and returns.
        this.id = 0;
        GLES20.glDeleteBuffers(1, new int[]{id}, 0);
    }

    @Override
    public void close() {
        if (null == releaseQueue) {
            doClose();
        } else {
            releaseQueue.enqueue(() -> {
                doClose();
            });
        }
    }

    public void doUpdate(Buffer buffer, int size, int usage) {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, id);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, size, buffer, usage);
    }
}
