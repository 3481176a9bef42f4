/*
 * Stream helpers behind FileUtils2: encode a string onto an OutputStream, decode an InputStream
 * into a String by copying through a Reader into a StringBuilderWriter, and close resources while
 * discarding IOException. The write, toString and copy methods do not close the streams they are
 * given; the caller keeps ownership and must close them.
 */
package me.ele.base.utils.io;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

public class IoUtils {
    private static transient IpChange $ipChange;

    /**
     * Value Reader.read returns at end of input, ending the copy loop.
     */
    public static final int EOF = -1;

    /**
     * 4096 chars per read in copyLarge.
     */
    private static final int BUFFER_SIZE = 1024 * 4;

    public static void write(String data, OutputStream output, Charset encoding)
            throws IOException {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "98008");
        if (bool) {
            ipChange.ipc$dispatch("98008", new Object[]{data, output, encoding});
            return;
        }
        // Null data writes nothing; otherwise the whole string is encoded into one byte array and
        // written in a single call.
        if (data != null) {
            output.write(data.getBytes(CharsetUtils.defaultIfNull(encoding)));
        }
    }

    public static void closeQuietly(OutputStream output) {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "97966");
        if (bool) {
            ipChange.ipc$dispatch("97966", new Object[]{output});
        } else {
            // The cast selects the Closeable overload; without it this call would resolve to
            // itself and recurse.
            closeQuietly((Closeable) output);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "97973");
        if (bool) {
            ipChange.ipc$dispatch("97973", new Object[]{closeable});
        } else {
            // Null is ignored and an IOException from close is dropped, so this can be called in
            // finally blocks without masking an earlier exception.
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ioe) {
                    // ignore
                }
            }
        }
    }

    public static String toString(InputStream input, Charset encoding) throws IOException {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "97998");
        if (bool) {
            return (String) ipChange.ipc$dispatch("97998", new Object[]{input, encoding});
        }
        // The input is read to its end but left open for the caller.
        StringBuilderWriter sw = new StringBuilderWriter();
        copy(input, sw, encoding);
        return sw.toString();
    }

    public static void copy(InputStream input, Writer output, Charset inputEncoding)
            throws IOException {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "97977");
        if (bool) {
            ipChange.ipc$dispatch("97977", new Object[]{input, output, inputEncoding});
        } else {
            // The reader is not closed, since closing it would also close the caller's input
            // stream.
            InputStreamReader in = new InputStreamReader(input, CharsetUtils.defaultIfNull(inputEncoding));
            copy(in, output);
        }
    }

    public static int copy(Reader reader, Writer writer)
            throws IOException {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "97981");
        if (bool) {
            return (int) ipChange.ipc$dispatch("97981", new Object[]{reader, writer});
        }
        // Counts above Integer.MAX_VALUE are reported as -1, for example 3,000,000,000 chars
        // copied returns -1 even though every char was written.
        long count = copyLarge(reader, writer);
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static long copyLarge(Reader reader, Writer writer)
            throws IOException {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "97988");
        if (bool) {
            return (long) ipChange.ipc$dispatch("97988", new Object[]{reader, writer});
        }
        return copyLarge(reader, writer, new char[BUFFER_SIZE]);
    }

    public static long copyLarge(Reader reader, Writer writer, char[] buffer)
            throws IOException {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "97994");
        if (bool) {
            return (long) ipChange.ipc$dispatch("97994", new Object[]{reader, writer, buffer});
        }
        long count = 0;
        int n;
        // Each read fills at most the buffer length, so 10,000 chars could arrive as 4096, 4096
        // and 1808, returning 10,000; only the first n chars of each read are written.
        while (EOF != (n = reader.read(buffer))) {
            writer.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

}
