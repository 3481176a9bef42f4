package com.lorradex.http8;

import java.io.Closeable;
import java.io.InputStream;

/** The body of a response, read once as a stream, bytes or text. */
public abstract class BufferedSource2 implements Closeable {

    public abstract long contentLength();

    public abstract BridgeLogger2 contentType();

    public abstract InputStream source();

    public InputStream byteStream() {
        return source();
    }

    public abstract byte[] bytes();

    public abstract String string();

    @Override
    public abstract void close();
}
