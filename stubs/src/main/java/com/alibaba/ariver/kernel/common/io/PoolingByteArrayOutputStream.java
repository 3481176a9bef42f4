// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.io): the kernel is not had here.
package com.alibaba.ariver.kernel.common.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** A ByteArrayOutputStream whose buffers come from, and go back to, a ByteArrayPool. */
public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {
    private static final int DEFAULT_SIZE = 256;
    private final ByteArrayPool pool;

    public PoolingByteArrayOutputStream() {
        this(new ByteArrayPool(0), DEFAULT_SIZE);
    }

    public PoolingByteArrayOutputStream(ByteArrayPool pool) {
        this(pool, DEFAULT_SIZE);
    }

    public PoolingByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        this.buf = pool.getBuf(Math.max(size, DEFAULT_SIZE));
    }

    @Override
    public void close() throws IOException {
        pool.returnBuf(buf);
        buf = null;
        super.close();
    }

    private void expand(int i) {
        if (count + i <= buf.length) return;
        byte[] newbuf = pool.getBuf((count + i) * 2);
        System.arraycopy(buf, 0, newbuf, 0, count);
        pool.returnBuf(buf);
        buf = newbuf;
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        expand(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        expand(1);
        super.write(oneByte);
    }
}
