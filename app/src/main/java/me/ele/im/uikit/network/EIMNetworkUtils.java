/*
 * Reads an InputStream to its end in 1024-byte chunks and returns the result as a string, a Base64
 * string or a byte array. readAsBase64 builds on readAsByteArray, while readAsString has its own
 * copy loop so it can pick a charset from a Content-Type value. Read errors are logged under TAG
 * instead of thrown, and the stream is not closed here.
 */
package me.ele.im.uikit.network;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.im.base.log.EIMLogUtil;

public class EIMNetworkUtils {
    /**
     * Only lowercase letters, digits and hyphens are captured, which is why readAsString
     * lowercases the header before matching.
     */
    static final Pattern CHARSET_PATTERN = Pattern.compile("charset=([a-z0-9-]+)");
    public static final String TAG = EIMNetworkUtils.class.getSimpleName();

    /**
     * For example, "text/html; Charset=GBK" is lowercased and yields "gbk", and a missing
     * contentType or charset parameter falls back to utf-8. An unknown charset name decodes the
     * buffered bytes with the platform default instead, and an IOException mid-read returns an
     * empty string, dropping any bytes already read.
     */
    public static String readAsString(InputStream inputStream, String contentType) {
        String charset = null;
        if (contentType != null) {
            Matcher charsetMatcher = CHARSET_PATTERN.matcher(contentType.toLowerCase());
            if (charsetMatcher.find()) {
                charset = charsetMatcher.group(1);
            }
        }
        charset = charset != null ? charset : "utf-8";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            return byteArrayOutputStream.toString(charset);
        } catch (UnsupportedEncodingException e) {
            EIMLogUtil.w(TAG, Log.getStackTraceString(e));
            return byteArrayOutputStream.toString();
        } catch (IOException e) {
            EIMLogUtil.w(TAG, Log.getStackTraceString(e));
            return "";
        }
    }

    /**
     * The result is null if reading failed, otherwise a single Base64 line with no line breaks.
     */
    public static String readAsBase64(InputStream InputStream) {
        byte[] array = readAsByteArray(InputStream);
        if (array != null) {
            try {
                return Base64.encodeToString(array, Base64.NO_WRAP);
            } catch (Exception e) {
                EIMLogUtil.w(TAG, Log.getStackTraceString(e));
            }
        }
        return null;
    }

    /**
     * Callers must check for null, which any read error returns; an empty stream gives an empty
     * array, not null.
     */
    public static byte[] readAsByteArray(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (UnsupportedEncodingException e) {
            EIMLogUtil.w(TAG, Log.getStackTraceString(e));
        } catch (IOException e) {
            EIMLogUtil.w(TAG, Log.getStackTraceString(e));
        }
        return null;
    }
}
