/*
 * Reads streams into memory and closes resources. toByteArray collects the whole input by passing
 * an in-memory stream to copy, which moves 4096-byte chunks until read signals end of stream and
 * counts the bytes moved. closeIO closes each non-null resource, and logs any IOException rather
 * than throwing it. Each method first lets $ipChange take over the call when it supports that
 * method's id.
 */
package com.alibaba.ut.abtest.internal.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IOUtils {
    /**
     * Stays null unless set elsewhere; while AndroidInstantRuntime.support accepts it for a
     * method's id, that method's body is skipped and ipc$dispatch returns the result instead.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "IOUtils";

    private IOUtils() {

    }

    public static byte[] toByteArray(InputStream input) throws IOException{
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132506")) {
            return (byte[]) ipChange.ipc$dispatch("132506", new Object[]{input});
        }
        // Neither stream is closed here, so the caller still owns input and must close it.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output);
        return output.toByteArray();
    }

    public static long copy(InputStream input, OutputStream output) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132487")) {
            return (Long) ipChange.ipc$dispatch("132487", new Object[]{input, output});
        }

        byte[] buffer = new byte[4096];
        long count = 0;
        int n;
        // read returns -1 only at end of stream and may fill less than the buffer, so only the
        // first n bytes are written; a 10000-byte input reads 4096, 4096 and 1808, then -1,
        // returning 10000.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static void closeIO(Closeable... closeables) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132470")) {
            ipChange.ipc$dispatch("132470", new Object[]{closeables});
            return;
        }

        // A null array returns quietly, and null entries inside it are skipped below.
        if (closeables == null) {
            return;
        }

        for (Closeable closeable : closeables) {
            try {
                if (closeable != null) {
                    closeable.close();
                }
            } catch (IOException e) {
                LogUtils.logE(TAG, e.getMessage(), e);
            }
        }
    }
}
