/*
 * Compresses a byte array in memory into the gzip format and turns any IOException into an
 * unchecked DecompressException with a message.
 */
package me.ele.animation.convert;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipCompressor {
    private static transient IpChange $ipChange;

    /**
     * 压缩byte
     *
     * @param src 原数据
     * @return 压缩后数据
     */
    public static byte[] compress(byte[] src) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178530")) {
            return (byte[]) ipChange.ipc$dispatch(
                    "178530",
                    new Object[]{src});
        }
        try (ByteArrayOutputStream out = new ByteArrayOutputStream();
             GZIPOutputStream zout = new GZIPOutputStream(out)
        ) {
            zout.write(src);
            // finish() writes the remaining deflated data and the gzip trailer into out, so
            // reading out before it would give a truncated stream. The return value is taken
            // before try-with-resources closes both streams.
            zout.finish();
            return out.toByteArray();
        } catch (IOException e) {
            throw new DecompressException("gzip压缩错误", e);
        }
    }

    private GzipCompressor() {
    }
}
