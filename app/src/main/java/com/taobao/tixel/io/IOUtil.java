/*
 * Reads files and streams fully into byte arrays or UTF-8 strings, and copies one stream into
 * another in 4096-unit chunks. The File overloads open and close their own stream. The InputStream
 * and Reader overloads read to the end but leave what they are given open.
 */
package com.taobao.tixel.io;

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

/**
 * @hide
 */
public class IOUtil {
    public static byte[] toByteArray(File file) throws IOException {
        FileInputStream inputStream = new FileInputStream(file);
        try {
            FileChannel channel = inputStream.getChannel();
            try {
                // The buffer is sized from the channel's length at this moment, so the returned
                // array's length is that size.
                ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
                channel.read(buffer);
                // The backing array is handed out directly, with no copy or trim.
                return buffer.array();
            } finally {
                // The nested finally blocks close the channel and then the stream, even when
                // allocation or reading throws.
                channel.close();
            }
        } finally {
            inputStream.close();
        }
    }

    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        copy(inputStream, outputStream);
        return outputStream.toByteArray();
    }

    public static String toString(InputStream inputStream) throws IOException {
        // Decoding is always UTF-8, whatever the platform's default charset is.
        return toString(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
    }

    public static String toString(File file) throws IOException {
        final FileInputStream inputStream = new FileInputStream(file);
        try {
            return toString(inputStream);
        } finally {
            inputStream.close();
        }
    }

    public static String toString(Reader reader) throws IOException {
        final StringWriter stringWriter = new StringWriter();
        char[] buffer = new char[4096];
        int ret;
        // The loop ends only on -1; a zero-length read just writes nothing and tries again.
        while ((ret = reader.read(buffer)) >= 0) {
            stringWriter.write(buffer, 0, ret);
        }

        return stringWriter.toString();
    }

    public static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        // This is not closed or flushed here; the caller owns both streams.
        while ((n = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, n);
        }
    }
}
