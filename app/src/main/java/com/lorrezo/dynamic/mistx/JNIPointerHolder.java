/*
 * Owns a native pointer and frees it through the subclass, either by an explicit freePointer call
 * or at finalization. The available flag is cleared before freeing so later calls skip the free,
 * and a zero handle is never freed.
 */
package com.lorrezo.dynamic.mistx;

public abstract class JNIPointerHolder {
    private final long handle;

    private volatile boolean available;

    public JNIPointerHolder(long handle) {
        this.handle = handle;
        this.available = (handle != 0);
    }

    public long getHandle() {
        return handle;
    }

    public boolean isAvailable() {
        return available;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        freePointer();
    }

    public void freePointer() {
        if (available) {
            available = false;
            freePointer(handle);
        }
    }

    protected abstract void freePointer(long handle);
}
