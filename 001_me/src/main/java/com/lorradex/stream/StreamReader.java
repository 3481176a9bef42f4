/*
 * Reads an InputStream into one DataChunk sized at construction, returning that same chunk from
 * every read, and closes the stream through closeQuietly.
 */
package com.lorradex.stream;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.buffer.DataChunk;
import com.lorradex.cache4.ProcessUtils2;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

@VersionInfo(value = {0, 1, 281, 23})
public class StreamReader implements StreamSource {
    public final InputStream input;
    public final DataChunk buffer;

    public StreamReader(InputStream input, int bufferSize) {
        this.input = input;
        this.buffer = new DataChunk(bufferSize);
    }

    @Override
    public DataChunk read() throws IOException {
        // Length is whatever InputStream.read returns, so -1 at end of stream; the caller must use
        // the data before the next read overwrites it.
        buffer.length = input.read(buffer.data);
        return buffer;
    }

    @Override
    public void close() {
        ProcessUtils2.closeQuietly(new Closeable[]{input});
    }

    @Override
    public void prepare(DataChunk buffer) {

    }
}
