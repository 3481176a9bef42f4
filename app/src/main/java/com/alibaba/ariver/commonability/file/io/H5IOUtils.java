/*
 * Reads whole streams or files into byte arrays using copy buffers from one shared pool, and
 * closes resources by logging their failures instead of throwing them. fileToByte opens the file
 * and passes the stream to inputToByte, and both return null on any error. inputToByte closes only
 * its own output stream, so fileToByte closes the file stream.
 */
package com.alibaba.ariver.commonability.file.io;

import com.alibaba.ariver.kernel.common.io.ByteArrayPool;
import com.alibaba.ariver.kernel.common.io.PoolingByteArrayOutputStream;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;

public class H5IOUtils {

    public static final int MAP_FILE_THRESHOLD_MIN = 64 * 1024;
    public static final int MAP_FILE_THRESHOOLD_MAX = 5 * 1024 * 1024;
    private static final String TAG = "H5IOUtils";
    private static final ByteArrayPool sByteArrayPool = new ByteArrayPool(20 * 1024);

    public static ByteArrayPool getByteArrayPool() {
        return sByteArrayPool;
    }

    public static byte[] getBuf(int size) {
        return getByteArrayPool().getBuf(size);
    }

    public static void returnBuf(byte[] buf) {
        getByteArrayPool().returnBuf(buf);
    }

    /**
     * Null is ignored and an IOException from close is only logged, so this can be called from
     * finally blocks.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                RVLogger.e(TAG, e);
            }
        }
    }

    public static byte[] inputToByte(InputStream inputStream) {
        ByteArrayOutputStream baos = null;
        byte[] buf = null;
        try {
            // A null stream returns before any buffer is borrowed, so buf is still null when the
            // finally block runs.
            if (inputStream == null) return null;
            buf = getBuf(2048);
            baos = new PoolingByteArrayOutputStream();
            int n;
            // Each write copies only the n bytes just read, so a short final read adds no stale
            // bytes from the buffer.
            while ((n = inputStream.read(buf)) != -1) {
                baos.write(buf, 0, n);
            }
            return baos.toByteArray();
        } catch (Exception e) {
            RVLogger.e(TAG, e);
            return null;
        } finally {
            // The pooled buffer is handed back on success, failure or early return.
            returnBuf(buf);
            closeQuietly(baos);
        }
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static byte[] fileToByte(File file) {
        FileInputStream fin = null;
        try {
            // A missing or unreadable file throws here, which is logged and returns null.
            fin = new FileInputStream(file);
            return inputToByte(fin);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
            return null;
        } finally {
            closeQuietly(fin);
        }
    }

    /**
     * MappedByteBuffer没有公开的直接释放方式，但是可以通过反射调用内部实现
     */
    public static void freeMappedBuffer(final MappedByteBuffer bb) {
        if (bb == null) return;
        try {
            // Any Throwable from the reflective lookup or call, such as the class or method not
            // existing, is logged and not rethrown.
            Class cls = Class.forName("java.nio.NioUtils");
            Method m = cls.getDeclaredMethod("freeDirectBuffer", ByteBuffer.class);
            m.setAccessible(true);
            m.invoke(null, bb);
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
    }

    public static boolean isNIOEnabled() {
        return false;
    }
}
