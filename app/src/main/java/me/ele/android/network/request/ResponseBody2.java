/*
 * Wraps a response payload backed by an InputStream. The factories reject a null stream and wrap
 * it in StreamResponseBody. That class drains the stream into memory in bytes() and closes it
 * afterwards. asByteBuffer() and string() both go through bytes(), so the body can be read only
 * once.
 */
package me.ele.android.network.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

public abstract class ResponseBody2 {

    public abstract long contentLength();

    public abstract InputStream stream();

    public static ResponseBody2 create(long contentLength, InputStream stream) {
        if (stream == null) throw new NullPointerException("content == null");

        return new StreamResponseBody(contentLength, stream);
    }

    public static ResponseBody2 create(InputStream stream) {
        if (stream == null) throw new NullPointerException("content == null");

        return new StreamResponseBody(stream);
    }

    public abstract ByteBuffer asByteBuffer() throws IOException;

    public abstract byte[] bytes() throws IOException;

    public abstract String string() throws IOException;


    public static class StreamResponseBody extends ResponseBody2{

        long declaredLength;
        /**
         * -1 means the body has not been read yet; after bytes() succeeds it holds the number of
         * bytes actually read.
         */
        long cachedLength = -1;
        final InputStream stream;

        public StreamResponseBody(long length, InputStream stream) {
            this.declaredLength = length;
            this.stream = stream;
        }

        /**
         * declaredLength stays 0 with this constructor, so contentLength() reports 0 until bytes()
         * has run.
         */
        public StreamResponseBody(InputStream stream) {
            this.stream = stream;
        }

        /**
         * Prefers the measured size once it is known. For example, a declared length of 100 with
         * 80 bytes actually read reports 80 after bytes() and 100 before it.
         */
        @Override
        public long contentLength() {
            if (cachedLength != -1) {
                return cachedLength;
            }
            return declaredLength;
        }

        @Override
        public InputStream stream() {
            return stream;
        }

        @Override
        public ByteBuffer asByteBuffer() throws IOException {
            return ByteBuffer.wrap(bytes());
        }

        @Override
        public byte[] bytes() throws IOException{
            ReadableByteChannel in = null;
            WritableByteChannel out = null;
            try {
                in = Channels.newChannel(stream());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                out = Channels.newChannel(baos);

                // Copies in 1024-byte chunks. flip limits the write to the bytes just read, and
                // clear resets the buffer so the next read starts at position 0.
                ByteBuffer bb = ByteBuffer.allocate(1024);
                while (in.read(bb) != -1) {
                    bb.flip();
                    out.write(bb);
                    bb.clear();
                }
                baos.flush();

                byte[] byteArray = baos.toByteArray();
                cachedLength = byteArray.length;
                return byteArray;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        @Override
        public String string() throws IOException{
            byte[] bytes = bytes();
            // Decodes with the platform default charset.
            return bytes == null ? null : new String(bytes);
        }
    }
}
