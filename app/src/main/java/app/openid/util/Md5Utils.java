/*
 * Computes MD5 digests as raw bytes or as 32-character lowercase hex strings. Inputs can be a byte
 * array, a whole stream, a byte range of a stream, or files and paths. Path methods check that the
 * file exists and call the file methods. The file methods open a FileInputStream, call the stream
 * methods with a 102400-byte buffer or smaller, and close the stream on every path. Invalid
 * arguments, missing files and caught exceptions are returned as null rather than thrown.
 */
package app.openid.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class Md5Utils {
    private static transient IpChange $ipChange;

    public static final byte[] md5OfBytes(byte[] bytes) {
        if (AndroidInstantRuntime.support($ipChange, "179962")) {
            return (byte[]) $ipChange.ipc$dispatch("179962", new Object[]{bytes});
        }
        // A null array makes update throw, and that exception ends up as a null result here.
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            return messageDigest.digest();
        } catch (Exception e) {
            return null;
        }
    }

    public static final String md5HexOfBytes(byte[] bytes) {
        if (AndroidInstantRuntime.support($ipChange, "179835")) {
            return (String) $ipChange.ipc$dispatch("179835", new Object[]{bytes});
        }
        // Lookup table from a 4-bit value to its hex digit.
        char[] cArr = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(bytes);
            byte[] digest = instance.digest();
            int length = digest.length;
            // Two hex characters per digest byte; MD5's 16 bytes give 32 characters.
            char[] cArr2 = new char[(length * 2)];
            int i = 0;
            for (int i2 = 0; i2 < length; i2++) {
                byte b = digest[i2];
                int i3 = i + 1;
                // The byte is sign-extended to an int, so the mask keeps only the high nibble. For
                // example, 0xA7 (-89) gives 0x0FFFFFFA & 15 = 10, which maps to 'a', and the low
                // nibble 7 gives '7'.
                cArr2[i] = cArr[(b >>> 4) & 15];
                i = i3 + 1;
                cArr2[i3] = cArr[b & 15];
            }
            return new String(cArr2);
        } catch (Exception e) {
            return null;
        }
    }

    public static final String md5HexOfStream(FileInputStream fileInputStream, int bufferSize) {
        if (AndroidInstantRuntime.support($ipChange, "179873")) {
            return (String) $ipChange.ipc$dispatch("179873", new Object[]{fileInputStream, new Integer(bufferSize)});
        } else if (fileInputStream == null || bufferSize <= 0) {
            return null;
        } else {
            try {
                MessageDigest instance = MessageDigest.getInstance("MD5");
                // Sized for the 32 hex characters of a 16-byte digest.
                StringBuilder sb = new StringBuilder(32);
                byte[] bArr = new byte[bufferSize];
                while (true) {
                    // The buffer size only sets how much is read per call; the loop continues to
                    // end of stream, so the whole remaining stream is hashed.
                    int read = fileInputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    instance.update(bArr, 0, read);
                }
                byte[] digest = instance.digest();
                for (int i = 0; i < digest.length; i++) {
                    // Adding 256 forces a three-digit hex number so that dropping the first digit
                    // keeps a leading zero. For example, byte 0x05 gives 261 = "105", which
                    // becomes "05".
                    sb.append(Integer.toString((digest[i] & 255) + 256, 16).substring(1));
                }
                return sb.toString();
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static final String md5HexOfStreamRange(FileInputStream fileInputStream, int bufferSize, int offset, int length) {
        if (AndroidInstantRuntime.support($ipChange, "179849")) {
            return (String) $ipChange.ipc$dispatch("179849", new Object[]{fileInputStream, new Integer(bufferSize), new Integer(offset), new Integer(length)});
        } else if (fileInputStream == null || bufferSize <= 0 || offset < 0 || length <= 0) {
            return null;
        } else {
            try {
                // A short skip is treated as a failure, so the hash never starts at the wrong
                // position.
                if (fileInputStream.skip((long) offset) < ((long) offset)) {
                    return null;
                }
                MessageDigest instance = MessageDigest.getInstance("MD5");
                StringBuilder sb = new StringBuilder(32);
                byte[] bArr = new byte[bufferSize];
                int i = 0;
                while (true) {
                    int read = fileInputStream.read(bArr);
                    // Ends at end of stream or once length bytes are hashed. A stream shorter than
                    // offset+length yields the hash of only the bytes that exist, with no error.
                    if (read == -1 || i >= length) {
                        break;
                    } else if (i + read <= length) {
                        i += read;
                        instance.update(bArr, 0, read);
                    } else {
                        // only hash the part that is still inside the range
                        instance.update(bArr, 0, length - i);
                        i = length;
                    }
                }
                byte[] digest2 = instance.digest();
                for (int i2 = 0; i2 < digest2.length; i2++) {
                    sb.append(Integer.toString((digest2[i2] & 255) + 256, 16).substring(1));
                }
                return sb.toString();
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static String md5HexOfPath(String path) {
        if (AndroidInstantRuntime.support($ipChange, "179886")) {
            return (String) $ipChange.ipc$dispatch("179886", new Object[]{path});
        } else if (path == null) {
            return null;
        } else {
            File file = new File(path);
            if (file.exists()) {
                // The fixed 102400 limits only the read buffer size in md5HexOfFileHead.
                return md5HexOfFileHead(file, 102400);
            }
            return null;
        }
    }

    public static String md5HexOfPathRange(String path, int offset, int length) {
        if (AndroidInstantRuntime.support($ipChange, "179909")) {
            return (String) $ipChange.ipc$dispatch("179909", new Object[]{path, new Integer(offset), new Integer(length)});
        } else if (path == null) {
            return null;
        } else {
            File file = new File(path);
            if (file.exists()) {
                return md5HexOfFileRange(file, offset, length);
            }
            return null;
        }
    }

    public static String md5HexOfFile(File file) {
        if (AndroidInstantRuntime.support($ipChange, "179891")) {
            return (String) $ipChange.ipc$dispatch("179891", new Object[]{file});
        }
        return md5HexOfFileHead(file, 102400);
    }

    /**
     * headSize is capped to the file length and passed to md5HexOfStream as the buffer size only,
     * so the whole file is still hashed. A 5000-byte file gets a 5000-byte buffer. An empty file
     * gives size 0, which md5HexOfStream rejects with null.
     */
    public static String md5HexOfFileHead(File file, int headSize) {
        if (AndroidInstantRuntime.support($ipChange, "179893")) {
            return (String) $ipChange.ipc$dispatch("179893", new Object[]{file, new Integer(headSize)});
        } else if (file == null || headSize <= 0 || !file.exists()) {
            return null;
        } else {
            FileInputStream fileInputStream = null;
            String md5HexOfStream;
            try {
                fileInputStream = new FileInputStream(file);
                long size = (long) headSize;
                md5HexOfStream = md5HexOfStream(fileInputStream, (int) (size > file.length() ? file.length() : size));
                // Closing here and again after the try does no harm, because closing an already
                // closed stream has no effect; close failures are ignored.
                fileInputStream.close();
            } catch (Exception e) {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                        return null;
                    } catch (IOException e2) {
                        return null;
                    }
                }
                return null;
            } catch (Throwable th) {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e3) {
                    }
                }
                throw th;
            }
            try {
                fileInputStream.close();
            } catch (IOException e4) {
            }
            return md5HexOfStream;
        }
    }

    /**
     * Hashes length bytes starting at offset, reading in 102400-byte chunks. Arguments are checked
     * here and again in md5HexOfStreamRange.
     */
    public static String md5HexOfFileRange(File file, int offset, int length) {
        if (AndroidInstantRuntime.support($ipChange, "179935")) {
            return (String) $ipChange.ipc$dispatch("179935", new Object[]{file, new Integer(offset), new Integer(length)});
        } else if (file == null || !file.exists() || offset < 0 || length <= 0) {
            return null;
        } else {
            FileInputStream fileInputStream = null;
            String md5HexOfStreamRange;
            try {
                fileInputStream = new FileInputStream(file);
                md5HexOfStreamRange = md5HexOfStreamRange(fileInputStream, 102400, offset, length);
                fileInputStream.close();
            } catch (Exception e) {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                        return null;
                    } catch (IOException e2) {
                        return null;
                    }
                }
                return null;
            } catch (Throwable th) {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e3) {
                    }
                }
                throw th;
            }
            try {
                fileInputStream.close();
            } catch (IOException e4) {
            }
            return md5HexOfStreamRange;
        }
    }
}
