/*
 * Lends scratch buffers from one shared byte-array pool and reads an input stream fully into a
 * byte array. inputToByte borrows a 2048-byte buffer through getBuf, copies chunks into a pooled
 * output stream until end of stream, then returns the buffer and closes the stream on every exit
 * once reading starts. Each method first forwards the call to ipChange when
 * AndroidInstantRuntime.support accepts its id.
 */
package com.alibaba.ability.impl.file;

import com.alibaba.ariver.kernel.common.io.ByteArrayPool;
import com.alibaba.ariver.kernel.common.io.PoolingByteArrayOutputStream;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IOUtils {
    /**
     * Same size as the literal chunk that inputToByte requests.
     */
    public static final int IO_BUFFER_SIZE = 2048;

    /**
     * One pool shared by every caller of getBuf and returnBuf, built once in the static
     * initializer.
     */
    @NotNull
    private static final ByteArrayPool byteArrayPool;

    @NotNull
    public static final IOUtils INSTANCE;
    private static transient /* synthetic */ IpChange $ipChange;

    private IOUtils() {
    }

    @NotNull
    public final ByteArrayPool getByteArrayPool() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "243160")) {
            return (ByteArrayPool) ipChange.ipc$dispatch("243160", new Object[]{this});
        }
        return byteArrayPool;
    }

    @NotNull
    public final byte[] getBuf(int size) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "243155")) {
            return (byte[]) ipChange.ipc$dispatch("243155", new Object[]{this, Integer.valueOf(size)});
        }
        return byteArrayPool.getBuf(size);
    }

    public final void returnBuf(@Nullable byte[] buf) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "243170")) {
            ipChange.ipc$dispatch("243170", new Object[]{this, buf});
        } else {
            byteArrayPool.returnBuf(buf);
        }
    }

    @Nullable
    public final byte[] inputToByte(@Nullable InputStream inputStream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "243163")) {
            return (byte[]) ipChange.ipc$dispatch("243163", new Object[]{this, inputStream});
        }
        // A null stream gives null, just as a read failure does, so callers cannot tell the two
        // apart.
        if (inputStream == null) {
            return null;
        }
        PoolingByteArrayOutputStream poolingByteArrayOutputStream = new PoolingByteArrayOutputStream();
        byte[] buf = getBuf(2048);
        try {
            while (true) {
                // Only a negative count ends the loop, and only the bytes actually read are
                // written; a 5000-byte stream reads 2048, 2048, 904, then -1.
                int read = inputStream.read(buf, 0, buf.length);
                if (read < 0) {
                    return poolingByteArrayOutputStream.toByteArray();
                }
                poolingByteArrayOutputStream.write(buf, 0, read);
            }
        } catch (Exception e) {
            // Any exception discards the partial data and yields null.
            e.printStackTrace();
            return null;
        } finally {
            // Runs after the return as well, so the stream is closed even on success and the
            // caller must not reuse it.
            returnBuf(buf);
            closeQuietly(inputStream);
        }
    }

    public final void closeQuietly(@Nullable Closeable closeable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "243146")) {
            ipChange.ipc$dispatch("243146", new Object[]{this, closeable});
            return;
        }
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    static {
        IOUtils instance = new IOUtils();
        INSTANCE = instance;
        byteArrayPool = new ByteArrayPool(20480);
    }
}
