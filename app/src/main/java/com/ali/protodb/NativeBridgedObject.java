package com.ali.protodb;

/**
 * A Java object that stands for an object of the native store, known by its native handle.
 */
public class NativeBridgedObject {

    protected final long nativeHandle;

    public NativeBridgedObject(long handle) {
        this.nativeHandle = handle;
    }
}
