/*
 * Reads a whole file into memory while computing a message digest over the same bytes. It returns
 * the content only when the lowercase hex form of that digest equals the expected value.
 * readFileIfMd5Matches streams the file through a FileChannel in fixed chunks, feeding each chunk
 * to both the digest and an in-memory buffer. toHexString then formats the digest for comparison.
 * A mismatch, any exception, or an interrupt during the per-chunk pause gives null.
 */
package me.ele.flutter.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class Md5FileReader {
    /**
     * Each method below first asks AndroidInstantRuntime whether its key is supported; if so, it
     * returns the result of $ipChange.ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1525547513);
    }

    // 以输入流方式读取文件并计算摘要，与期望值一致时返回文件内容
    public static byte[] readFileIfMd5Matches(final String expectedMd5, final File file) {
        if (AndroidInstantRuntime.support($ipChange, "36640")) {
            return (byte[]) $ipChange.ipc$dispatch("36640", new Object[]{expectedMd5,file});
        } else {
            // Lowercased because toHexString emits only lowercase digits, so the caller may pass
            // either case. A null expectedMd5 throws here, before the try, and reaches the caller.
            final String md5 = expectedMd5.toLowerCase();
            MessageDigest mDigest;
            FileInputStream fileInputStream = null;
            FileChannel fileChannel = null;
            try {
                mDigest = MessageDigest.getInstance("");
                fileInputStream = new FileInputStream(file);
                fileChannel = fileInputStream.getChannel();

                // Reads in 100 KB chunks, but the whole file still accumulates in
                // byteArrayOutputStream, so memory use grows with file size.
                int bufferSize = 1024 * 100;
                final ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int len;
                // read returns -1 only at end of file. In each pass only the first len bytes of
                // the backing array are valid, so exactly those are fed to the digest and the
                // copy.
                while ((len = fileChannel.read(buffer)) != -1) {
                    mDigest.update(buffer.array(), 0, len);
                    byteArrayOutputStream.write(buffer.array(), 0, len);

                    ((Buffer) buffer).position(0);

                    // After the rewind above, the next read refills the buffer from index 0. The 1
                    // ms pause per chunk means a 1 MiB file (11 reads) waits at least 11 ms, and
                    // an interrupt here ends in null.
                    Thread.sleep(1);
                }
                final String bstr = toHexString(mDigest.digest());

                if (!bstr.equals(md5)) {
                    return null;
                } else {
                    return byteArrayOutputStream.toByteArray();
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // Runs on every exit, including the success and mismatch returns, so the stream
                // and channel are released either way.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileChannel != null) {
                    try {
                        fileChannel.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }




    /**
     * Lowercase hex digits, indexed by a 4-bit value from 0 to 15.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
            'd', 'e', 'f'};

    private static final String toHexString(byte[] paramArrayOfByte) {
        if (AndroidInstantRuntime.support($ipChange, "36609")) {
            return (String) $ipChange.ipc$dispatch("36609", new Object[]{paramArrayOfByte});
        } else {
            // Output is fixed at 32 chars from exactly the first 16 bytes. Later bytes are
            // ignored, and a shorter array throws, which the caller's catch turns into null.
            char[] arrayOfChar = new char[32];
            for (int i = 0, j = 0; i < 16; ++i) {
                byte b = paramArrayOfByte[i];
                // The shift runs before the mask, so the high nibble comes out right even for
                // negative bytes. (byte)0xF0 widens to 0xFFFFFFF0, >>>4 gives 0x0FFFFFFF, and &0xf
                // gives 0xf, so 0xF0 prints "f0".
                arrayOfChar[j++] = HEX_DIGITS[0xf & b >>> 4];
                arrayOfChar[j++] = HEX_DIGITS[b & 0xf];
            }

            return new String(arrayOfChar);
        }

    }
}
