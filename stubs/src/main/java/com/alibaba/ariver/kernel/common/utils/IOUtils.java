// Stand-in for the mini-app kernel's utilities (com.alibaba.ariver.kernel.common.utils): the kernel is not had here.
package com.alibaba.ariver.kernel.common.utils;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reading streams and assets whole, and closing without errors. */
public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** The stream's bytes to its end; the stream is closed. */
    public static byte[] readToByte(InputStream in) throws IOException {
        if (in == null) return null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            closeQuietly(in);
        }
    }

    /** The stream's text (UTF-8) to its end, or null when it cannot be read; the stream is closed. */
    public static String read(InputStream in) {
        try {
            byte[] bytes = readToByte(in);
            return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** An asset's text (UTF-8), or null when there is no such asset. */
    public static String readAsset(Resources resources, String name) {
        if (resources == null || name == null) return null;
        try {
            return read(resources.getAssets().open(name));
        } catch (IOException e) {
            return null;
        }
    }
}
