package com.taobao.taopai.opengl;

import java.io.Closeable;

public abstract class RenderOutput implements Closeable {

    /**
     * Long.MIN_VALUE marks that no timestamp is set, and getTimestamp returns it until
     * setTimestamp is called.
     */
    public static final long INVALID_TIMESTAMP = Long.MIN_VALUE;

    private long timestampNanos = INVALID_TIMESTAMP;

    public long getTimestamp() {
        return this.timestampNanos;
    }

    /**
     * Stored as given, and passing INVALID_TIMESTAMP clears it.
     */
    public void setTimestamp(long t) {
        this.timestampNanos = t;
    }

    /**
     * @return width of the output in pixels
     */
    public abstract int getWidth();

    /**
     * @return height of the output in pixels
     */
    public abstract int getHeight();

    public abstract void onSizeChanged();

    @Override
    public abstract void close();

}
