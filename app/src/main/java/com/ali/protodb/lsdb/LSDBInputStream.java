/*
 * Reads bytes from the native stream behind the constructor's handle, either as a byte array or as
 * a native ByteBuffer in a ByteBufferWrapper, and reports the stream's size from native code.
 */
package com.ali.protodb.lsdb;

import com.ali.protodb.NativeBridgedObject;

import java.nio.ByteBuffer;

public class LSDBInputStream extends NativeBridgedObject implements InputStream {
    public LSDBInputStream(long handle) {
        super(handle);
    }

    @Override
    public byte[] read(int size) {
        return nativeRead(size);
    }

    @Override
    public int getSize() {
        return nativeGetSize();
    }

    public ByteBufferWrapper readByteBuffer(int size) {
        return new ByteBufferWrapper(nativeReadByteBuffer(size));
    }

    private native byte[] nativeRead(int size);
    private native int nativeGetSize();
    private native ByteBuffer nativeReadByteBuffer(int size);
}
