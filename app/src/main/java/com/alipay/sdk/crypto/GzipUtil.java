/*
 * Compresses a byte array into a complete gzip stream and expands one back, entirely in memory, by
 * copying through a 4096-byte buffer. I/O and format errors propagate to the caller as
 * IOException, while errors from closing the streams in the finally blocks are ignored.
 */
package com.alipay.sdk.crypto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1694533389);
    }

    public static byte[] gzipCompress(byte[] sourceBytes) throws IOException {
        IpChange ipChange2 = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange2, "172958");
        if (supported) {
            return (byte[]) ipChange2.ipc$dispatch("172958", new Object[]{sourceBytes});
        }
        ByteArrayInputStream inputBAIS = null;
        ByteArrayOutputStream byteBAOS = null;
        GZIPOutputStream gzipOutputStream = null;
        byte[] compressedBytes;
        try {
            inputBAIS = new ByteArrayInputStream(sourceBytes);
            byteBAOS = new ByteArrayOutputStream();
            // The gzip stream wraps byteBAOS, so compressed bytes accumulate there and are read
            // back only after finish.
            gzipOutputStream = new GZIPOutputStream(byteBAOS);
            byte[] buffer = new byte[4096];
            while (true) {
                int i = inputBAIS.read(buffer);
                if (i == -1) {
                    break;
                }
                gzipOutputStream.write(buffer, 0, i);
            }
            gzipOutputStream.flush();
            // finish writes the remaining deflated data and the gzip trailer; reading byteBAOS
            // before it would give a truncated stream that gzipDecompress can't read.
            gzipOutputStream.finish();
            compressedBytes = byteBAOS.toByteArray();
        } finally {
            // Each stream is closed inside its own try, so one failed close doesn't stop the
            // others, and an exception from the try body still propagates.
            if (inputBAIS != null) {
                try {
                    inputBAIS.close();
                } catch (Exception e) {
                }
            }
            if (byteBAOS != null) {
                try {
                    byteBAOS.close();
                } catch (Exception e) {
                }
            }
            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                } catch (Exception e) {
                }
            }
        }
        return compressedBytes;
    }

    public static byte[] gzipDecompress(byte[] compressedData) throws IOException {
        IpChange ipChange2 = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange2, "172973");
        if (supported) {
            return (byte[]) ipChange2.ipc$dispatch("172973", new Object[]{compressedData});
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPInputStream gZIPInputStream = null;
        ByteArrayInputStream bain = null;
        byte[] bytes;
        try {
            bain = new ByteArrayInputStream(compressedData);
            // The constructor reads the gzip header at once, so input that isn't gzip data,
            // including an empty array, fails here with an IOException before any output is
            // produced.
            gZIPInputStream = new GZIPInputStream(bain);
            byte[] decompressedData = new byte[4096];
            byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                // read returns -1 only at the end of the stream; counts before that may be below
                // 4096, so only the first read bytes of the buffer are written.
                int read = gZIPInputStream.read(decompressedData, 0, 4096);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(decompressedData, 0, read);
            }
            byteArrayOutputStream.flush();
            bytes = byteArrayOutputStream.toByteArray();
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                }
            }
            if (gZIPInputStream != null) {
                try {
                    gZIPInputStream.close();
                } catch (Exception e) {
                }
            }
            if (bain != null) {
                try {
                    bain.close();
                } catch (Exception e) {
                }
            }
        }
        return bytes;
    }
}
