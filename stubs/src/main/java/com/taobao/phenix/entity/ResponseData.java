/*
 * Stand-in for the image loader's ResponseData: an image's bytes, as a stream or an array.
 */
package com.taobao.phenix.entity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResponseData {

    private final InputStream stream;
    private final byte[] data;
    private final int offset;
    private final int length;
    /** The stream the bytes come from; null when they are given as an array. */
    public final InputStream inputStream;

    public ResponseData(InputStream stream, int length) {
        this.stream = stream;
        this.inputStream = stream;
        this.data = null;
        this.offset = 0;
        this.length = length;
    }

    public ResponseData(byte[] data, int offset, int length) {
        this.stream = null;
        this.inputStream = null;
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    /** All the bytes; the stream is read to its end and closed. */
    public byte[] readAll() throws IOException {
        if (stream == null) {
            byte[] out = new byte[length];
            System.arraycopy(data, offset, out, 0, length);
            return out;
        }
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(length, 1024));
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Closes the stream, if any; the bytes cannot be read after this. */
    public void release() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
