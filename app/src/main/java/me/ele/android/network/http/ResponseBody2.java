/*
 * Describes a response body that can be read as a stream, a buffer, a byte array or a string.
 * StreamBody is the stream-backed form, and both create factories reject a null stream with a
 * NullPointerException. In StreamBody, byteBuffer() and string() both go through bytes(), which
 * reads the stream to its end, closes it and records the measured length. Only the first of these
 * reads sees the content.
 */
package me.ele.android.network.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

public abstract class ResponseBody2 {

    public static ResponseBody2 create(long contentLength, InputStream content) {
        if (content == null) throw new NullPointerException("content == null");
        return new StreamBody(contentLength, content);
    }

    public static ResponseBody2 create(InputStream content) {
        if (content == null) throw new NullPointerException("content == null");
        return new StreamBody(content);
    }

    public static class StreamBody extends ResponseBody2 {

        /**
         * Stays 0 when the one-argument constructor is used.
         */
        long declaredLength;// length given at creation
        /**
         * Stays -1 until bytes() finishes a full read.
         */
        long measuredLength = -1;//content stream length
        final InputStream stream;

        public StreamBody(long declaredLength, InputStream stream) {
            this.declaredLength = declaredLength;
            this.stream = stream;
        }

        public StreamBody(InputStream stream) {
            this.stream = stream;
        }

        @Override
        public long length() {
            // Before a read this gives the declared length, which is 0 if none was given. After a
            // read it gives the real count, so declared 100 with 80 bytes read returns 80.
            if (measuredLength != -1) {
                return measuredLength;
            }
            return declaredLength;
        }

        @Override
        public InputStream stream() {
            return stream;
        }

        @Override
        public ByteBuffer byteBuffer() throws IOException {
            return ByteBuffer.wrap(bytes());
        }

        /**
         * Reads the whole stream and records its measured length.
         */
        @Override
        public byte[] bytes() throws IOException {
            ReadableByteChannel readableByteChannel = null;
            WritableByteChannel writableByteChannel = null;
            ByteArrayOutputStream byteArrayOutputStream;
            byte[] data = new byte[0];
            try {
                readableByteChannel = Channels.newChannel(stream());
                byteArrayOutputStream = new ByteArrayOutputStream();
                writableByteChannel = Channels.newChannel(byteArrayOutputStream);

                // Each pass fills up to 1024 bytes. flip() exposes just the filled part for
                // writing, and clear() readies the buffer for the next read.
                ByteBuffer buffer = ByteBuffer.allocate(1024);
                while (readableByteChannel.read(buffer) != -1) {
                    ((Buffer) buffer).flip();
                    writableByteChannel.write(buffer);
                    ((Buffer) buffer).clear();
                }
                byteArrayOutputStream.flush();

                data = byteArrayOutputStream.toByteArray();
                // Set only when the whole read succeeds. If an IOException is thrown, it
                // propagates and length() keeps its earlier value.
                measuredLength = data.length;
            } finally {
                // Closing the readable channel also closes the underlying stream. Close failures
                // are only printed, so they neither replace a read exception nor stop the data
                // from being returned.
                if (writableByteChannel != null) {
                    try {
                        writableByteChannel.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (readableByteChannel != null) {
                    try {
                        readableByteChannel.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return data;
        }

        @Override
        public String string() throws IOException {
            byte[] bytes = bytes();
            // bytes() never returns null here. The text is decoded with the platform default
            // charset.
            return bytes == null ? null : new String(bytes);
        }
    }

    /**
     * Returns the length of the content.
     */
    public abstract long length();

    public abstract InputStream stream();

    public abstract ByteBuffer byteBuffer() throws IOException;

    public abstract byte[] bytes() throws IOException;

    public abstract String string() throws IOException;

}
