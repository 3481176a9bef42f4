/*
 * Reads files and streams fully into byte arrays or UTF-8 strings and copies between streams,
 * using fixed 4096-element buffers in the copy and Reader loops. The stream readers build on copy
 * and toString(Reader). The caller keeps ownership of any stream it passes in; a method closes
 * only the streams it opens itself.
 */
package com.taobao.taopai.business.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

public class IOUtil {

    public static byte[] toByteArray(File file) throws IOException {
        FileChannel fc;

        FileInputStream fi = new FileInputStream(file);
        try {
            fc = fi.getChannel();
            try {
                // The buffer is sized once from the channel, and its backing array is returned.
                ByteBuffer buf = ByteBuffer.allocate((int) fc.size());
                fc.read(buf);
                return buf.array();
            } finally {
                fc.close();
            }
        } finally {
            fi.close();
        }
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    public static String toString(InputStream in) throws IOException {
        // The reader that wraps in is not closed, so in stays open for the caller.
        return toString(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    public static String toString(File file) throws IOException {
        FileInputStream fi = new FileInputStream(file);
        try {
            return toString(fi);
        } finally {
            fi.close();
        }
    }

    public static String toString(Reader reader) throws IOException {
        StringWriter writer = new StringWriter();
        int read;
        char[] buf = new char[4096];
        // Loops while read returns 0 or more; only -1 ends the loop.
        while ((read = reader.read(buf)) >= 0) {
            writer.write(buf, 0, read);
        }
        return writer.toString();
    }

    /**
     * Copies until read returns -1 and neither flushes nor closes either stream; the callers own
     * both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        int read;
        byte[] buf = new byte[4096];
        while ((read = in.read(buf)) != -1) {
            out.write(buf, 0, read);
        }
    }

}
