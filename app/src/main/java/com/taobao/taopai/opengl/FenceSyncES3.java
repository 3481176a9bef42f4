/*
 * Creates a GLES 3.0 fence on construction, makes the GPU wait on it when enqueued, and deletes it
 * once on close.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES30;

import com.taobao.tixel.logging.Log;

public class FenceSyncES3 extends FenceSync {
    private static final String TAG = "GL";

    private long id;

    {
        // Runs on construction, so the fence marks commands already issued on the current context.
        id = GLES30.glFenceSync(GLES30.GL_SYNC_GPU_COMMANDS_COMPLETE, 0);
    }

    public FenceSyncES3(DefaultCommandQueue queue) {
        super(queue);
    }

    @Override
    void enqueueTo(DefaultCommandQueue q) {
        if (!GLES30.glIsSync(id)) {
            Log.fe(TAG, "invalid sync: %d", id);
        }

        // Server-side wait that stalls the GPU, not this thread.
        GLES30.glWaitSync(id, 0, GLES30.GL_TIMEOUT_IGNORED);
    }

    @Override
    public synchronized void close() {
        // Zero marks a deleted fence, so repeated close calls delete once.
        if (0 != id) {
            GLES30.glDeleteSync(id);
            id = 0;
        }
    }

}
