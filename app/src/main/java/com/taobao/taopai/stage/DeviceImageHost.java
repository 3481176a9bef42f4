/*
 * Base for a source of device images handed out as ref-counted textures, with a 4x4 transform
 * matrix that starts as identity. A host is ready in the READY or DIRTY state, and only DIRTY
 * marks it dirty. getMatrix returns the live array, not a copy.
 */
package com.taobao.taopai.stage;

import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;

public abstract class DeviceImageHost {
    public static final int STATE_PENDING = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_DIRTY = 2;

    protected int state = STATE_PENDING;

    protected final float[] matrix = {
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
    };

    public boolean isReady() {
        return (STATE_READY == state) || (STATE_DIRTY == state);
    }

    public boolean isDirty() {
        return (STATE_DIRTY == state);
    }

    public abstract void setImageSize(int width, int height);

    @PassRef
    public abstract AtomicRefCounted<Texture> acquireImage();

    public final float[] getMatrix() {
        return matrix;
    }
}
