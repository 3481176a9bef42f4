/*
 * InputStream wrapper that forwards reads, skip, available and mark/reset to the connection's
 * stream and ties the connection's lifetime to it. Once the delegate is null, read, skip and
 * available return 0 and markSupported returns false.
 */
package com.lorradex.http;

import com.lorradex.annotation.VersionInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

@VersionInfo(version = {0,1,219,21})
 public class ConnectionStream extends InputStream {
    public InputStream delegate;
    public HttpURLConnection connection;

    public ConnectionStream(InputStream delegate, HttpURLConnection connection) {
        this.delegate = delegate;
        this.connection = connection;
    }

    @Override
    public int read() throws IOException {
        return delegate != null ? delegate.read() : 0;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return delegate != null ? delegate.read(buffer) : 0;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        return delegate != null ? delegate.read(buffer, offset, count) : 0;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return delegate != null ? delegate.skip(byteCount) : 0;
    }

    @Override
    public int available() throws IOException {
        return delegate != null ? delegate.available() : 0;
    }

    /**
     * 关闭输入流并断开连接
     */
    @Override
    public void close() throws IOException {
        if (delegate != null) {
            delegate.close();
            delegate = null;
        }
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    @Override
    public synchronized void mark(int readLimit) {
        if (delegate != null) delegate.mark(readLimit);
    }

    @Override
    public void reset() throws IOException {
        if (delegate != null) delegate.reset();
    }

    @Override
    public boolean markSupported() {
        return delegate != null ? delegate.markSupported() : false;
    }
}
