/*
 * Gzips bytes and strings in memory. Compressed bytes travel in a String through ISO-8859-1, which
 * maps every byte to one char and back, so decompressString can recover the exact bytes for
 * gzipDecompress.
 */
package me.ele.base.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    private static transient IpChange $ipChange;

    private GzipUtils() {
    }

    public static byte[] gzipCompress(byte[] input) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "106536")) {
            return (byte[])change.ipc$dispatch("106536", new Object[]{input});
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            try {
                // Closing the gzip stream writes the trailer. On an exception the stack trace is
                // printed and whatever reached baos is returned.
                GZIPOutputStream gzipOut = new GZIPOutputStream(baos);
                gzipOut.write(input);
                gzipOut.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return baos.toByteArray();
        }
    }

    public static String compressString(String input) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "106529")) {
            return (String)change.ipc$dispatch("106529", new Object[]{input});
        } else {
            // Null or empty input gives null rather than a compressed empty string.
            return input != null && input.length() != 0?new String(gzipCompress(input.getBytes()), StandardCharsets.ISO_8859_1):null;
        }
    }

    public static String gzipDecompress(byte[] input) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "106564")) {
            return (String)change.ipc$dispatch("106564", new Object[]{input});
        } else if(input != null && input.length != 0) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ByteArrayInputStream bais = new ByteArrayInputStream(input);

            try {
                GZIPInputStream gzipIn = new GZIPInputStream(bais);
                byte[] buffer = new byte[1024];

                int n;
                // read returns -1 at the end of the stream, and a zero-length read keeps the loop
                // going. The collected bytes are then decoded as UTF-8.
                while((n = gzipIn.read(buffer)) >= 0) {
                    baos.write(buffer, 0, n);
                }

                return baos.toString(StandardCharsets.UTF_8.name());
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public static String decompressString(String input) {
        IpChange change = $ipChange;
        // The input must be non-null, since getBytes is called on it directly.
        return AndroidInstantRuntime.support(change, "106555")?(String)change.ipc$dispatch("106555", new Object[]{input}): gzipDecompress(input
                .getBytes(StandardCharsets.ISO_8859_1));
    }
}
