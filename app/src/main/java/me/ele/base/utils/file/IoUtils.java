/*
 * Stream helpers for FileUtils2. writeString encodes a whole string in one write. readToString
 * decodes an InputStream through a 4 KB char buffer into a FastStringWriter. closeQuietly closes
 * without surfacing IOException. A null charset falls back to the platform default via
 * CharsetUtils.
 */
package me.ele.base.utils.file;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

public class IoUtils {

    public static final int EOF = -1;

    private static final int BUFFER_SIZE = 1024 * 4;

    public static void writeString(String data, OutputStream output, Charset encoding) throws IOException {
        // A null string writes nothing and leaves the stream untouched.
        if (data != null) {
            output.write(data.getBytes(CharsetUtils.orDefault(encoding)));
        }
    }

    public static void closeQuietly(OutputStream output) {
        closeQuietly((Closeable) output);
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    public static String readToString(InputStream input, Charset encoding) throws IOException {
        FastStringWriter sw = new FastStringWriter();
        copy(input, sw, encoding);
        return sw.toString();
    }

    public static void copy(InputStream input, Writer output, Charset encoding) throws IOException {
        // The reader is not closed here; closing the underlying stream is left to the caller, as
        // FileUtils2.readString does in its finally block.
        InputStreamReader in = new InputStreamReader(input, CharsetUtils.orDefault(encoding));
        copy(in, output);
    }

    public static int copy(Reader input, Writer output) throws IOException {
        long count = copyLarge(input, output);
        // Counts above Integer.MAX_VALUE come back as -1; copyLarge gives the exact long count.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static long copyLarge(Reader input, Writer output) throws IOException {
        return copyBuffered(input, output, new char[BUFFER_SIZE]);
    }

    public static long copyBuffered(Reader input, Writer output, char[] buffer) throws IOException {
        long count = 0;
        int n;
        // read returns -1 only at end of input. Each pass writes exactly the n chars read, so a
        // 10,000-char input read in full buffers takes passes of 4096, 4096 and 1808.
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

}
