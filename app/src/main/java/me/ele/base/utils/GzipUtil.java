/*
 * Compresses bytes or strings with GZIP and inflates compressed bytes back into UTF-8 text, all in
 * memory. The string variants carry compressed bytes inside a String by mapping each byte to one
 * ISO-8859-1 character. gzipDecompressFromString can then recover the exact bytes that
 * gzipCompressToString produced. Each method first defers to the shared $ipChange hook when it
 * reports support for that method's id.
 */
package me.ele.base.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {
    private static transient IpChange $ipChange;

    private GzipUtil() {
    }

    public static byte[] gzipCompress(byte[] uncompressedData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86501")) {
            return (byte[]) ipChange.ipc$dispatch("86501", new Object[]{uncompressedData});
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzipOut = new GZIPOutputStream(bos);
            gzipOut.write(uncompressedData);
            // Closing the stream finishes deflation and writes the GZIP trailer into bos. On any
            // exception the trace is printed and whatever bos already holds is returned.
            gzipOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    public static String gzipCompressToString(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86498")) {
            return (String) ipChange.ipc$dispatch("86498", new Object[]{str});
        } else if (str == null || str.length() == 0) {
            return null;
        } else {
            return new String(gzipCompress(str.getBytes()), StandardCharsets.ISO_8859_1);
        }
    }

    public static String gzipDecompress(byte[] compressedData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86514")) {
            return (String) ipChange.ipc$dispatch("86514", new Object[]{compressedData});
        } else if (compressedData == null || compressedData.length == 0) {
            return null;
        } else {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ByteArrayInputStream bis = new ByteArrayInputStream(compressedData);
            try {
                GZIPInputStream gzipIn = new GZIPInputStream(bis);
                byte[] buffer = new byte[1024];
                // read returns how many bytes it inflated into buffer, or -1 at the end of the
                // stream. Only that many bytes are appended on each pass.
                while (true) {
                    int offset = gzipIn.read(buffer);
                    if (offset < 0) {
                        break;
                    }
                    bos.write(buffer, 0, offset);
                }
                return bos.toString(StandardCharsets.UTF_8.name());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static String gzipDecompressFromString(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86507")) {
            return (String) ipChange.ipc$dispatch("86507", new Object[]{str});
        }
        // A null str throws NullPointerException here, because the null check exists only in
        // gzipDecompress.
        return gzipDecompress(str.getBytes(StandardCharsets.ISO_8859_1));
    }
}
