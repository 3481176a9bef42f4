/*
 * Ties a buffer's native memory to this object's lifetime: the memory is released when the garbage
 * collector finalizes the wrapper.
 */
package com.ali.protodb.lsdb;

import java.nio.ByteBuffer;

public class ByteBufferWrapper {
    private final ByteBuffer byteBuffer;

    public ByteBufferWrapper(ByteBuffer byteBuffer) {
        this.byteBuffer = byteBuffer;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        nativeFreeByteBuffer(byteBuffer);
    }

    private native static void nativeFreeByteBuffer(ByteBuffer byteBuffer);
}
