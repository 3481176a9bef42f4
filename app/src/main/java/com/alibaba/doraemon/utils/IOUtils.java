/*
 * Stream and string helpers: draining an InputStream into a String in a given charset, copying one
 * stream to another through a pooled buffer, closing a Closeable without throwing, and turning a
 * string into a lowercase hex MD5 digest. inputStreamToString closes the stream it was given
 * through close, while copy leaves both of its streams open for the caller. Each method first
 * defers to the $ipChange hook when the runtime supports its key.
 */
package com.alibaba.doraemon.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.doraemon.DoraemonLog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public class IOUtils {
    private static transient IpChange $ipChange;

    /**
     * Size of the buffer that copy borrows, and so the most bytes moved per read.
     */
    private static final int BUFFER_SIZE = 4096;

    static {
        ReportUtil.addClassCallTime(-1569533920);
    }

    /**
     * Reads one byte at a time from the buffered wrapper into a growing buffer of initial capacity
     * 50, then decodes all the bytes at once with encoding, so multi-byte characters are never
     * split; any exception while reading is logged and gives an empty string rather than null.
     */
    public static String inputStreamToString(final InputStream stream, final String encoding) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154882")) {
            return (String) change.ipc$dispatch("154882", new Object[]{stream, encoding});
        }
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(stream);
            ByteArrayBuffer arrayBuffer = new ByteArrayBuffer(50);
            int current;
            while ((current = bis.read()) != -1) {
                arrayBuffer.append((byte) current);
            }
            return EncodingUtils.getString(arrayBuffer.toByteArray(), encoding);
        } catch (Exception e) {
            Log.e("IOUtils", "inputStreamToString Exception: " + e.getMessage(), e);
        } finally {
            close(bis);
        }
        return "";
    }

    public static String inputStreamToString(final InputStream stream) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154912")) {
            return (String) change.ipc$dispatch("154912", new Object[]{stream});
        }
        // Decodes the stream as UTF-8.
        return inputStreamToString(stream, "UTF-8");
    }

    /**
     * Copies until end of stream without flushing or closing either stream; read and write errors
     * reach the caller only after the buffer has gone back to the pool.
     */
    public static void copy(final InputStream inputStream, final OutputStream outputStream) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154876")) {
            change.ipc$dispatch("154876", new Object[]{inputStream, outputStream});
            return;
        }
        byte[] b = null;
        try {
            b = ByteArrayPool.getBuf(BUFFER_SIZE);
            int n;
            while ((n = inputStream.read(b)) != -1) {
                outputStream.write(b, 0, n);
            }
        } finally {
            ByteArrayPool.returnBuf(b);
        }
    }

    /**
     * A null argument is ignored and a failing close is only logged, so this can be called in
     * finally blocks without replacing an earlier exception.
     */
    public static void close(final Closeable closeable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154868")) {
            change.ipc$dispatch("154868", new Object[]{closeable});
            return;
        }
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            Log.e("IOUtils", "Could not close stream", e);
        }
    }

    /**
     * Hashes the UTF-8 bytes of key with MD5 and returns 32 lowercase hex digits; a null or empty
     * key is returned as is, and if hashing fails the key itself comes back, so the result is not
     * always a digest.
     */
    public static String md5(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154925")) {
            return (String) change.ipc$dispatch("154925", new Object[]{key});
        }
        String cacheKey;
        if (TextUtils.isEmpty(key)) {
            return key;
        }
        try {
            byte[] digest;
            digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(2 * digest.length);
            for (byte b : digest) {
                // Masking with 0xFF maps a signed byte to 0..255; values below 16 get a leading
                // zero, so byte 0x0A becomes "0a" rather than "a", keeping exactly two digits per
                // byte.
                int i = b & 0xFF;
                if (i < 0x10) {
                    builder.append("0");
                }
                builder.append(Integer.toHexString(i));
            }
            cacheKey = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            DoraemonLog.d("IOUtils", "MD5 should be supported");
            cacheKey = key;
        } catch (UnsupportedEncodingException e) {
            DoraemonLog.d("IOUtils", "UTF-8 should be supported");
            cacheKey = key;
        } catch (Exception e) {
            DoraemonLog.d("IOUtils", "" + e.getMessage());
            cacheKey = key;
        }
        return cacheKey;
    }
}
