/*
 * Computes MD5 digests as raw bytes or as lowercase 32-character hex strings, for byte arrays,
 * whole files, streams and byte ranges of files. The path and File overloads check that the file
 * exists, open a FileInputStream and pass it to one of two stream methods: one reads to end of
 * stream, the other skips an offset and hashes at most a given length. Invalid arguments and any
 * Exception while hashing yield null instead of a thrown error. Every method first offers the call
 * to the $ipChange hook by id and returns the hook's result when it takes the call.
 */
package com.android.dingtalk.share.ddsharemodule.algorithm;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * MD5算法工具类
 */
public class MD5 {
    private static transient IpChange $ipChange;

    /**
     * Hex-encodes the 16-byte digest as two characters per byte, high nibble first. Example: byte
     * 0xA5 is int -91; (b >>> 4) & 15 gives 10, so 'a', and b & 15 gives 5, so '5'. The mask
     * discards the sign-extended bits. Empty input still yields 32 characters, and any exception
     * returns null.
     */
    public static final String getMessageDigest(byte[] bytes) {
        if (AndroidInstantRuntime.support($ipChange, "71094")) {
            return (String) $ipChange.ipc$dispatch("71094", new Object[]{bytes});
        }
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();
            int len = digest.length;
            char[] charArray = new char[(len * 2)];
            int k = 0;
            for (int i = 0; i < len; i++) {
                int b = digest[i];
                int j = k + 1;
                charArray[k] = hexDigits[(b >>> 4) & 15];
                k = j + 1;
                charArray[j] = hexDigits[b & 15];
            }
            return new String(charArray);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same digest as getMessageDigest, but returned as the raw bytes; null on any exception.
     */
    public static final byte[] getRawDigest(byte[] bytes) {
        byte[] digest;
        if (AndroidInstantRuntime.support($ipChange, "71104")) {
            return (byte[]) $ipChange.ipc$dispatch("71104", new Object[]{bytes});
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            digest = messageDigest.digest();
            return digest;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Hashes up to length bytes, starting offset bytes into the stream and reading bufferSize
     * bytes at a time. If skip reports fewer bytes than offset, null is returned. If the stream
     * ends before length bytes, only the bytes read so far are hashed.
     */
    public static final String getMD5(FileInputStream fis, int bufferSize, int offset, int length) {
        if (AndroidInstantRuntime.support($ipChange, "70996")) {
            return (String) $ipChange.ipc$dispatch("70996", new Object[]{fis, Integer.valueOf(bufferSize), Integer.valueOf(offset), Integer.valueOf(length)});
        } else if (fis == null || bufferSize <= 0 || offset < 0 || length <= 0) {
            return null;
        } else {
            try {
                if (fis.skip((long) offset) < ((long) offset)) {
                    return null;
                }
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                StringBuilder md5 = new StringBuilder(32);
                byte[] buffer = new byte[bufferSize];
                int bytesReaded = 0;
                while (true) {
                    int nReaded = fis.read(buffer);
                    // The length check runs after a read, so once length is reached one more read
                    // happens before the loop exits.
                    if (nReaded == -1 || bytesReaded >= length) {
                        break;
                    }
                    bytesReaded += nReaded;
                    // Example: length 250, bufferSize 100. The running totals are 100, 200, then
                    // 300; the third chunk is trimmed to 250 - 200 = 50 bytes, and the count is
                    // pinned at 250 so the next pass stops.
                    if (bytesReaded <= length) {
                        messageDigest.update(buffer, 0, nReaded);
                    } else {
                        messageDigest.update(buffer, 0, length - (bytesReaded - nReaded));
                        bytesReaded = length;
                    }
                }
                byte[] byteArray = messageDigest.digest();
                for (byte b : byteArray) {
                    // Adding 256 forces three hex digits and substring(1) drops the leading 1,
                    // which zero-pads each byte: 0x05 becomes 261, "105", then "05".
                    md5.append(Integer.toString((b & 255) + 256, 16).substring(1));
                }
                return md5.toString();
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Hashes from the stream's current position to end of stream, using the same padded hex
     * encoding as the range method.
     */
    public static final String getMD5(FileInputStream fis, int bufferSize) {
        if (AndroidInstantRuntime.support($ipChange, "71021")) {
            return (String) $ipChange.ipc$dispatch("71021", new Object[]{fis, Integer.valueOf(bufferSize)});
        } else if (fis == null || bufferSize <= 0) {
            return null;
        } else {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                StringBuilder md5 = new StringBuilder(32);
                byte[] buffer = new byte[bufferSize];
                while (true) {
                    int nReaded = fis.read(buffer);
                    if (nReaded == -1) {
                        break;
                    }
                    messageDigest.update(buffer, 0, nReaded);
                }
                for (byte b : messageDigest.digest()) {
                    md5.append(Integer.toString((b & 255) + 256, 16).substring(1));
                }
                return md5.toString();
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * A null path or missing file gives null; otherwise the file is hashed with the default
     * 102400-byte buffer.
     */
    public static String getMD5(String filePath) {
        if (AndroidInstantRuntime.support($ipChange, "71030")) {
            return (String) $ipChange.ipc$dispatch("71030", new Object[]{filePath});
        } else if (filePath == null) {
            return null;
        } else {
            File file = new File(filePath);
            if (file.exists()) {
                return getMD5(file, 102400);
            }
            return null;
        }
    }

    public static String getMD5(File file) {
        if (AndroidInstantRuntime.support($ipChange, "71035")) {
            return (String) $ipChange.ipc$dispatch("71035", new Object[]{file});
        }
        return getMD5(file, 102400);
    }

    /**
     * The buffer is capped at the file length, so a 1000-byte file uses a 1000-byte buffer instead
     * of the requested one. An existing empty file gives limit 0, and the stream method returns
     * null for a non-positive buffer size.
     */
    public static String getMD5(File file, int bufferSize) {
        if (AndroidInstantRuntime.support($ipChange, "71039")) {
            return (String) $ipChange.ipc$dispatch("71039", new Object[]{file, Integer.valueOf(bufferSize)});
        } else if (file == null || bufferSize <= 0 || !file.exists()) {
            return null;
        } else {
            FileInputStream fis = null;
            String md5;
            try {
                fis = new FileInputStream(file);
                long limit = (long) bufferSize;
                if (limit > file.length()) {
                    limit = file.length();
                }
                // The int cast cannot overflow, because limit never exceeds bufferSize, which is
                // an int.
                md5 = getMD5(fis, (int) limit);
                fis.close();
            } catch (Exception e) {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e2) {
                    }
                }
                return null;
            } catch (Throwable th) {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e2) {
                    }
                }
                throw th;
            }
            try {
                fis.close();
            } catch (IOException e) {
            }
            return md5;
        }
    }

    /**
     * Range variant by path: a null path or missing file gives null; otherwise it delegates to the
     * File range method.
     */
    public static String getMD5(String filePath, int offset, int size) {
        if (AndroidInstantRuntime.support($ipChange, "71072")) {
            return (String) $ipChange.ipc$dispatch("71072", new Object[]{filePath, Integer.valueOf(offset), Integer.valueOf(size)});
        } else if (filePath == null) {
            return null;
        } else {
            File file = new File(filePath);
            if (file.exists()) {
                return getMD5(file, offset, size);
            }
            return null;
        }
    }

    /**
     * Checks offset and size before opening the file, then hashes size bytes from offset with a
     * fixed 102400-byte buffer; a file shorter than offset plus size hashes only what remains.
     */
    public static String getMD5(File file, int offset, int size) {
        if (AndroidInstantRuntime.support($ipChange, "71082")) {
            return (String) $ipChange.ipc$dispatch("71082", new Object[]{file, Integer.valueOf(offset), Integer.valueOf(size)});
        } else if (file == null || !file.exists() || offset < 0 || size <= 0) {
            return null;
        } else {
            FileInputStream fis = null;
            String md5;
            try {
                fis = new FileInputStream(file);
                md5 = getMD5(fis, 102400, offset, size);
                fis.close();
            } catch (Exception e) {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e2) {
                    }
                }
                return null;
            } catch (Throwable th) {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e2) {
                    }
                }
                throw th;
            }
            try {
                fis.close();
            } catch (IOException e) {
            }
            return md5;
        }
    }
}
