/*
 * Gzip-compresses strings in memory and returns the result either as a byte array or packed into a
 * String. Null or empty input returns null. Compression failures are reported through
 * ApfAnswersCore's reportInternalError with the ERROR_GZIP code, and most of them then return
 * null. Both methods encode the input with String.getBytes(), and so with the platform default
 * charset. Both first defer to a static $ipChange hook when it reports support for their key.
 */
package me.ele.wp.apfanswers.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

import me.ele.wp.apfanswers.filestore.ApfAnswersCore;

public class GzipUtils {
    private static transient IpChange $ipChange;

    public static String compressToString(String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85723")) {
            return (String) ipChange.ipc$dispatch("85723", new Object[]{content});
        }
        GZIPOutputStream gzip = null;
        if (content == null || content.isEmpty()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(content.getBytes());
            try {
                // Closing finishes the deflater and writes the gzip trailer into out, so out holds
                // the complete stream only after this call.
                gzip.close();
            } catch (IOException e) {
                ApfAnswersCore.getInstance().reportInternalError("ERROR_GZIP", "gzip close exception.");
                return null;
            }
        } catch (IOException e2) {
            ApfAnswersCore.getInstance().reportInternalError("ERROR_GZIP", "gzip create or write exception.");
            try {
                if (gzip != null) {
                    gzip.close();
                }
                return null;
            } catch (IOException e3) {
                ApfAnswersCore.getInstance().reportInternalError("ERROR_GZIP", "gzip close exception.");
                return null;
            }
        } catch (Throwable th) {
            // Errors other than IOException close the stream and are rethrown without a report,
            // unless the close itself fails, which reports and returns null instead.
            try {
                if (gzip != null) {
                    gzip.close();
                }
            } catch (IOException e4) {
                ApfAnswersCore.getInstance().reportInternalError("ERROR_GZIP", "gzip close exception.");
                return null;
            }
            throw th;
        }
        try {
            // ISO-8859-1 maps each byte from 0 to 255 to exactly one char, so the caller can
            // recover the exact compressed bytes with getBytes("ISO-8859-1").
            return out.toString("ISO-8859-1");
        } catch (UnsupportedEncodingException e5) {
            ApfAnswersCore.getInstance().reportInternalError("ERROR_GZIP", "gzip byte to string exception.");
            return null;
        }
    }

    public static byte[] compressToBytes(String stringData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85742")) {
            return (byte[]) ipChange.ipc$dispatch("85742", new Object[]{stringData});
        }
        GZIPOutputStream gzip = null;
        if (stringData == null || stringData.isEmpty()) {
            return null;
        }
        byte[] bytesData;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(bos);
            gzip.write(stringData.getBytes());
            gzip.close();
            // The bytes are taken after close so that the gzip trailer is included.
            bytesData = bos.toByteArray();
        } catch (Throwable th) {
            // Any Throwable during creation, writing or the first close is reported and gives
            // null.
            try {
                ApfAnswersCore.getInstance().reportInternalError("ERROR_GZIP", "compressContent gzip create or write exception . ");
            } finally {
                if (gzip != null) {
                    try {
                        gzip.close();
                    } catch (IOException e2) {
                        ApfAnswersCore.getInstance().reportInternalError("ERROR_GZIP", "compressContent gzip close exception . ");
                    }
                }
            }
            return null;
        }
        // Closes again after success. A close error here is reported, but the bytes already
        // captured are still returned.
        try {
            gzip.close();
        } catch (IOException e) {
            ApfAnswersCore.getInstance().reportInternalError("ERROR_GZIP", "compressContent gzip close exception . ");
        }
        return bytesData;
    }
}
