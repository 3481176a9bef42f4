/*
 * Decompresses an in-memory gzip byte array into a new byte array. Any I/O failure, including
 * malformed gzip input, is rethrown as the unchecked DecompressException.
 */
package me.ele.animation.convert;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * gzip工具类
 *
 */
public class GzipUtils {

    private static final int BUFFER_SIZE = 1024;

    /**
     * 对byte数组进行gzip解压缩
     *
     * @param gzipData 数据
     * @return 解压缩后的数据
     */
    public static byte[] gunzip(byte[] gzipData) {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream();
             ByteArrayInputStream in = new ByteArrayInputStream(gzipData)) {
            try (GZIPInputStream ungzip = new GZIPInputStream(in)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int n;
                // read returns -1 at end of stream, which ends the loop; data is copied at most
                // 1024 bytes at a time.
                while ((n = ungzip.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } catch (IOException e) {
            // Callers need not handle IOException; the original exception is kept as the cause.
            throw new DecompressException("gzip解压错误", e);
        }
    }

    private GzipUtils() {
        // 不允许实例化
    }

}
