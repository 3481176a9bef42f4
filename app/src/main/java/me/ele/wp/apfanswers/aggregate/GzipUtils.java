/*
 * Compresses a string with GZIP and returns the compressed bytes, either as a byte array or packed
 * into a String one char per byte. Both methods encode the input with the platform default charset
 * and return null for null or empty input. Failures are reported through
 * AnswersManager.logInternalError with the ERROR_GZIP tag, and null is returned where no complete
 * output exists. The GZIP stream must be closed before the buffer is read, because closing writes
 * the remaining compressed data and the trailer.
 */
package me.ele.wp.apfanswers.aggregate;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

import me.ele.wp.apfanswers.report.AnswersManager;

public class GzipUtils {
    private static transient IpChange $ipChange;

    public static String gzipToString(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76223")) {
            return (String) ipChange.ipc$dispatch("76223", new Object[]{str});
        }
        String result = null;
        if (str != null && !str.isEmpty()) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = null;
            // Set only after the whole input was written, so a failed write leads to null rather
            // than a truncated stream.
            boolean written = false;
            try {
                try {
                    gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                    gzipOutputStream.write(str.getBytes());
                    written = true;
                } catch (IOException ignored) {
                    AnswersManager.getInstance().logInternalError("ERROR_GZIP", "gzip create or write exception.");
                }
            } catch (Throwable th) {
                if (gzipOutputStream != null) {
                    try {
                        gzipOutputStream.close();
                    } catch (IOException ignored) {
                        AnswersManager.getInstance().logInternalError("ERROR_GZIP", "gzip close exception.");
                        return null;
                    }
                }
                throw th;
            }
            // Closing finishes the deflater and appends the trailer; reading the buffer before
            // this would give incomplete data.
            try {
                if (gzipOutputStream != null) {
                    gzipOutputStream.close();
                }
            } catch (IOException ignored) {
                AnswersManager.getInstance().logInternalError("ERROR_GZIP", "gzip close exception.");
                return null;
            }
            if (!written) {
                return null;
            }
            try {
                // ISO-8859-1 maps each byte 0 to 255 to the char with the same value, so the
                // String holds the compressed bytes without loss; e.g. byte 0x8B becomes char
                // U+008B, and getBytes("ISO-8859-1") gives it back.
                result = byteArrayOutputStream.toString("ISO-8859-1");
            } catch (UnsupportedEncodingException ignored) {
                AnswersManager.getInstance().logInternalError("ERROR_GZIP", "gzip byte to string exception.");
            }
            return result;
        } else {
            return null;
        }
    }

    public static byte[] gzipToBytes(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76231")) {
            return (byte[]) ipChange.ipc$dispatch("76231", new Object[]{str});
        }
        if (str != null && !str.isEmpty()) {
            GZIPOutputStream gzipOutputStream = null;
            byte[] bytes;
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                gzipOutputStream.write(str.getBytes());
                // close is called inside the try so the trailer is already in the buffer when
                // toByteArray copies it.
                gzipOutputStream.close();
                bytes = byteArrayOutputStream.toByteArray();
            } catch (Throwable ignored) {
                try {
                    AnswersManager.getInstance().logInternalError("ERROR_GZIP", "compressContent gzip create or write exception . ");
                } finally {
                    if (gzipOutputStream != null) {
                        try {
                            gzipOutputStream.close();
                        } catch (IOException ignored2) {
                            AnswersManager.getInstance().logInternalError("ERROR_GZIP", "compressContent gzip close exception . ");
                        }
                    }
                }
                return null;
            }
            try {
                // The stream was already closed above; an IOException here is logged but the
                // compressed bytes are still returned.
                gzipOutputStream.close();
            } catch (IOException ignored) {
                AnswersManager.getInstance().logInternalError("ERROR_GZIP", "compressContent gzip close exception . ");
            }
            return bytes;
        } else {
            return null;
        }
    }
}
