/*
 * Copies an input stream to an output stream in 4096-byte chunks. One variant also feeds the same
 * bytes into an MD5 digest, so the copy and its checksum come from a single pass, and then turns
 * the digest into hex through MD5Utils.getMd52String. Neither method closes or flushes the
 * streams, which stay with the caller.
 */
package com.taobao.android.sopatch.utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Input2OutputUtils {
    public static transient volatile IpChange $ipChange;
    /**
     * Size of the shared read buffer, used both to allocate it and as the maximum length of each
     * read.
     */
    private static final int PAGE_SIZE = 4096;

    static {
        ReportUtil.addClassCallTime(2093127828);
    }

    public static String input2OutputReturnMd5(InputStream inputStream, OutputStream outputStream) throws NoSuchAlgorithmException, IOException {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            byte[] bArr = new byte[PAGE_SIZE];
            while (true) {
                // Only the first read bytes of the buffer are valid, so both the digest and the
                // write use that count rather than PAGE_SIZE.
                int read = inputStream.read(bArr, 0, PAGE_SIZE);
                if (read == -1) {
                    // The digest is finished only at end of stream; an empty input still copies
                    // nothing and returns the MD5 of zero bytes.
                    return MD5Utils.getMd52String(instance);
                }
                instance.update(bArr, 0, read);
                outputStream.write(bArr, 0, read);
            }
        } else {
            return (String) ipChange.ipc$dispatch("5eeeea67", new Object[]{inputStream, outputStream});
        }
    }

    public static void input2Output(InputStream inputStream, OutputStream outputStream) throws IOException {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            byte[] bArr = new byte[PAGE_SIZE];
            while (true) {
                int read = inputStream.read(bArr, 0, PAGE_SIZE);
                if (read != -1) {
                    outputStream.write(bArr, 0, read);
                } else {
                    return;
                }
            }
        } else {
            ipChange.ipc$dispatch("bbe42575", new Object[]{inputStream, outputStream});
        }
    }
}
