/*
 * Inflates a gzip byte array back into its original bytes in memory, reading 1024-byte chunks into
 * a growing buffer and wrapping any IOException in CodecException.
 */
package me.ele.animation.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipDecompressor {
    private static final int BUFFER_SIZE = 1024;

    /**
     * 解压缩
     *
     * @param input 被压缩的字节数组
     * @return 解压之后的字节数组
     */
    public static byte[] decompress(byte[] input) {

        try (ByteArrayOutputStream out = new ByteArrayOutputStream();
             ByteArrayInputStream bis = new ByteArrayInputStream(input);
             GZIPInputStream gzip = new GZIPInputStream(bis);) {

            byte[] buf = new byte[BUFFER_SIZE];
            int num;
            // read returns -1 at end of stream, so the loop stops on the first non-positive count
            // and keeps only the bytes actually read.
            while ((num = gzip.read(buf)) > 0) {
                out.write(buf, 0, num);
            }
            byte[] ret = out.toByteArray();
            return ret;

        } catch (IOException e) {
            throw new CodecException("gzip解压错误", e);
        }
    }

    private GzipDecompressor() {
    }
}
