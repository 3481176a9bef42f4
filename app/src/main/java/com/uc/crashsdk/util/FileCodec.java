/*
 * Stores text in a framed XOR format and can make gzip copies of files. writeEncoded turns a
 * string's bytes into a frame through encodeXor and writes it over the file. readEncodedText reads
 * the whole file, checks and strips the frame through decodeXor, and drops one trailing newline. A
 * frame is the payload XORed with an eight-entry key cycled by byte index, followed by two check
 * bytes: the XOR of all plain bytes combined with key entries 0 and 1. Both text methods use
 * xorKey, while compressFile works on its own.
 */
package com.uc.crashsdk.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

public final class FileCodec {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-738380117);
    }

    // Placeholder eight-value XOR keys; the deployment supplies the real values.
    private static final int[] xorKey = {0, 0, 0, 0, 0, 0, 0, 0};
    private static final int[] xorKeyAlt = {0, 0, 0, 0, 0, 0, 0, 0};
    private static final int[] xorKeyAlt2 = {0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Returns null if the file is missing, the frame fails its check, the payload is empty, or any
     * exception is reported through handleException.
     */
    public static String readEncodedText(String filePath) {
        if (AndroidInstantRuntime.support($ipChange, "151029")) {
            return (String) $ipChange.ipc$dispatch("151029", new Object[]{filePath});
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] raw = new byte[(int) file.length()];
            fis.read(raw);
            // The stream is closed and nulled before decoding, so the finally block has nothing
            // left to close.
            CommonUtils.closeQuietly(fis);
            fis = null;
            byte[] decoded = decodeXor(raw, xorKey);
            if (decoded == null || decoded.length <= 0) {
                return null;
            }
            // For decoded bytes 97, 98, 10, last is 2 and the result is "ab". Only one newline is
            // removed, and the bytes are read with the platform default charset.
            int last = decoded.length - 1;
            // drop a trailing newline
            return decoded[last] == 10 ? new String(decoded, 0, last) : new String(decoded);
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return null;
        } finally {
            CommonUtils.closeQuietly(fis);
        }
    }

    /**
     * Returns the path the caller should use: filePath + suffix once the gzip copy is written, and
     * the unchanged filePath in every other case. Those cases are compress false, an empty path, a
     * missing file, a file over 3145728 bytes (3 × 1024 × 1024), empty read data, a compression
     * failure, or a write failure. For example, "/data/crash.log" with ".gz" yields
     * "/data/crash.log.gz".
     */
    public static String compressFile(String filePath, String suffix, boolean compress) {
        if (AndroidInstantRuntime.support($ipChange, "151047")) {
            return (String) $ipChange.ipc$dispatch("151047", new Object[]{filePath, suffix, compress});
        }
        if (!compress) {
            return filePath;
        }
        if (CommonUtils.isEmpty(filePath)) {
            return filePath;
        }
        File file = new File(filePath);
        // only files up to 3 MB are handled
        if (!file.exists() || file.length() > 3145728L) {
            return filePath;
        }
        byte[] data = CommonUtils.readFileBytes(file);
        if (data == null || data.length <= 0) {
            return filePath;
        }
        String outPath;
        boolean compressed;
        if (compress) {
            ByteArrayOutputStream bos = null;
            GZIPOutputStream gzip = null;
            try {
                bos = new ByteArrayOutputStream();
                gzip = new GZIPOutputStream(bos);
                gzip.write(data);
                bos.flush();
            } catch (Throwable th) {
                CommonUtils.handleException(th);
            } finally {
                // Closing a ByteArrayOutputStream has no effect, so closing gzip afterwards still
                // writes the gzip trailer into bos. This happens before toByteArray below reads
                // the bytes.
                CommonUtils.closeQuietly(bos);
                CommonUtils.closeQuietly(gzip);
            }
            boolean ok;
            try {
                data = bos.toByteArray();
                ok = true;
            } catch (Throwable th) {
                CommonUtils.handleException(th);
                ok = false;
            }
            if (!ok || data == null || data.length <= 0) {
                return filePath;
            }
            outPath = filePath + suffix;
            compressed = true;
        } else {
            outPath = filePath;
            compressed = false;
        }
        if (compressed) {
            String writePath;
            boolean replaceOriginal;
            // When outPath equals the file's bare name, the data is written to a ".tmp" path and
            // then renamed onto the deleted original. Otherwise it goes straight to outPath and
            // the original stays. The results of delete and renameTo are not checked, so success
            // depends only on writeFile.
            if (outPath.equals(file.getName())) {
                writePath = outPath + ".tmp";
                replaceOriginal = true;
            } else {
                writePath = outPath;
                replaceOriginal = false;
            }
            File outFile = new File(writePath);
            boolean written = true;
            if (!CommonUtils.writeFile(outFile, data)) {
                written = false;
            } else if (replaceOriginal) {
                file.delete();
                outFile.renameTo(file);
            }
            if (written) {
                return outPath;
            }
        }
        return filePath;
    }

    /**
     * Requires at least 2 bytes and an eight-entry key, otherwise it returns null. For 5 input
     * bytes, decodeLen is 3: bytes 0 to 2 are XORed with key[0] to key[2] and folded into the
     * check value. data[3] must equal check ^ key[0] and data[4] must equal check ^ key[1], or
     * null is returned. A 2-byte input can yield an empty array, which readEncodedText treats as
     * null.
     */
    private static byte[] decodeXor(byte[] data, int[] key) {
        if (AndroidInstantRuntime.support($ipChange, "151067")) {
            return (byte[]) $ipChange.ipc$dispatch("151067", new Object[]{data, key});
        } else if (data.length - 0 < 2 || key == null || key.length != 8) {
            return null;
        } else {
            try {
                int decodeLen = (data.length - 0) - 2;
                byte[] data2 = new byte[decodeLen];
                byte checkXorValue = 0;
                for (int i = 0; i < decodeLen; i++) {
                    byte origin = (byte) (data[i + 0] ^ key[i % 8]);
                    data2[i] = origin;
                    checkXorValue = (byte) (checkXorValue ^ origin);
                }
                if (data[0 + decodeLen] != ((byte) ((checkXorValue ^ key[0]) & 255)) || data[0 + decodeLen + 1] != ((byte) ((checkXorValue ^ key[1]) & 255))) {
                    return null;
                }
                return data2;
            } catch (Exception e) {
                CommonUtils.handleException(e);
                return null;
            }
        }
    }

    /**
     * Output is two bytes longer than the input. The check value folds the plain bytes, matching
     * what decodeXor folds from its decoded bytes. For 10 input bytes the output has 12, and bytes
     * 8 and 9 wrap around to key[0] and key[1].
     */
    private static byte[] encodeXor(byte[] data, int[] key) {
        if (AndroidInstantRuntime.support($ipChange, "151091")) {
            return (byte[]) $ipChange.ipc$dispatch("151091", new Object[]{data, key});
        } else if (data == null || key == null || key.length != 8) {
            return null;
        } else {
            try {
                int len = data.length;
                byte[] encodeData = new byte[(len + 2)];
                byte xor = 0;
                for (int i = 0; i < len; i++) {
                    byte bt = data[i];
                    encodeData[i] = (byte) (key[i % 8] ^ bt);
                    xor = (byte) (xor ^ bt);
                }
                encodeData[len] = (byte) ((key[0] ^ xor) & 255);
                encodeData[len + 1] = (byte) ((key[1] ^ xor) & 255);
                return encodeData;
            } catch (Exception e) {
                CommonUtils.handleException(e);
                return null;
            }
        }
    }

    /**
     * Any existing file is deleted before opening, so a later failure leaves no old content
     * behind. String.getBytes uses the same platform default charset that readEncodedText decodes
     * with.
     */
    public static boolean writeEncoded(String filePath, String data) {
        if (AndroidInstantRuntime.support($ipChange, "151076")) {
            return ((Boolean) $ipChange.ipc$dispatch("151076", new Object[]{filePath, data})).booleanValue();
        }
        FileOutputStream fos = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
        } catch (Throwable th) {
            CommonUtils.handleException(th);
        }
        if (fos == null) {
            return false;
        }
        byte[] buf = encodeXor(data.getBytes(), xorKey);
        if (buf == null) {
            // This early return is outside the try below, so the stream is closed here explicitly.
            CommonUtils.closeQuietly(fos);
            return false;
        }
        try {
            fos.write(buf);
            return true;
        } catch (Throwable th2) {
            CommonUtils.handleException(th2);
            return false;
        } finally {
            CommonUtils.closeQuietly(fos);
        }
    }
}
