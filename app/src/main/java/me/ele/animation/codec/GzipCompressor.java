/*
 * Compresses a byte array into gzip format entirely in memory and wraps any IOException in
 * CodecException.
 */
package me.ele.animation.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipCompressor {

    /**
     * 压缩
     *
     * @param input 待压缩的字节数组
     * @return 压缩后的字节数组
     */
    public static byte[] compress(byte[] input) {

        try (ByteArrayOutputStream out = new ByteArrayOutputStream();
             GZIPOutputStream gzip = new GZIPOutputStream(out);) {
            gzip.write(input);
            // finish() flushes the remaining deflated data and writes the gzip trailer before the
            // buffer is copied; reading out before this would return an incomplete stream.
            gzip.finish();
            byte[] ret = out.toByteArray();
            return ret;
        } catch (IOException e) {
            throw new CodecException("gzip压缩错误", e);
        }
    }

    /**
     * This class has only static methods, so it is never instantiated.
     */
    private GzipCompressor() {
    }
}
