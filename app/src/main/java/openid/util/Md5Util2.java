/*
 * Computes MD5 digests as lowercase hex strings or raw bytes. Inputs can be byte arrays, whole
 * streams, a byte range of a stream, or files given by path or File. The file and path helpers
 * open a FileInputStream, hand it to md5Stream or md5Range and close it. Every failure returns
 * null instead of throwing, whether it is bad arguments, a missing file or any exception.
 */
package openid.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class Md5Util2 {
    private static transient IpChange $ipChange;

    public static final String md5Hex(byte[] data) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250935")) {
            return (java.lang.String) ipChange.ipc$dispatch("250935", new Object[]{data});
        }
        // Maps a 4-bit value to its lowercase hex digit.
        char hex[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            byte[] temp = md5.digest();
            // Each digest byte becomes two hex characters, so the 16-byte MD5 digest gives 32
            // characters.
            char str[] = new char[temp.length * 2];
            int k = 0;
            for (byte aTemp : temp) {
                // The byte is sign-extended to int, so the mask after the shift keeps only the
                // high nibble; e.g. 0xAB becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA and masks to 10,
                // giving 'a', then the low nibble 11 gives 'b'.
                str[k++] = hex[aTemp >>> 4 & 15];
                str[k++] = hex[aTemp & 15];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the raw 16-byte digest without hex encoding, and null on the same failures as
     * md5Hex.
     */
    public static final byte[] md5Bytes(byte[] data) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "251080")) {
            return (byte[]) ipChange.ipc$dispatch("251080", new Object[]{data});
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            byte[] md = md5.digest();
            return md;
        } catch (Exception e) {
            return null;
        }
    }

    public static final String md5Range(FileInputStream fis, int bufferSize, int offset, int length) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250948")) {
            return (java.lang.String) ipChange.ipc$dispatch("250948", new Object[]{fis, bufferSize, offset, length});
        }
        // A null stream, non-positive buffer or length, or negative offset gives null without
        // touching the stream.
        if (fis != null && bufferSize > 0 && offset >= 0 && length > 0) {
            try {
                long skiped = fis.skip(offset);
                // If skip reports fewer bytes than offset, null is returned instead of hashing
                // from the wrong position.
                if (skiped < offset) {
                    return null;
                }
                MessageDigest digest = MessageDigest.getInstance("MD5");
                StringBuilder sb = new StringBuilder(32);
                byte[] buffer = new byte[bufferSize];
                int len;
                int total = 0;
                // digest at most `length` bytes, trimming the last chunk
                while ((len = fis.read(buffer)) != -1) {
                    // This check runs after each read, so once length bytes are digested, the next
                    // chunk is dropped and the loop stops.
                    if (total >= length) {
                        break;
                    }
                    int tmp = total + len;
                    if (tmp <= length) {
                        digest.update(buffer, 0, len);
                        total = tmp;
                    } else {
                        // Only the part of the chunk up to length is digested; e.g. length 150
                        // with a 100-byte buffer digests 100 bytes, then 50 of the second chunk,
                        // then stops on the third pass.
                        int remained = length - total;
                        digest.update(buffer, 0, remained);
                        total = length;
                    }
                }
                // If the stream ends before length bytes, the digest covers only what was read.
                byte[] md5 = digest.digest();
                for (byte aMd5 : md5) {
                    // Adding 0x100 forces a three-digit hex string whose first digit is dropped,
                    // which keeps the leading zero; e.g. byte 0x0F gives 271, then "10f", then
                    // "0f".
                    sb.append(Integer.toString((aMd5 & 0xff) + 0x100, 16).substring(1));
                }
                return sb.toString();
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static final String md5Stream(FileInputStream fis, int bufferSize) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250964")) {
            return (java.lang.String) ipChange.ipc$dispatch("250964", new Object[]{fis, bufferSize});
        }
        if (fis != null && bufferSize > 0) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                StringBuilder sb = new StringBuilder(32);
                byte[] buffer = new byte[bufferSize];
                int i = 0;
                // Reads to end of stream; the buffer size only sets the chunking, not the digest.
                while ((i = fis.read(buffer)) != -1) {
                    digest.update(buffer, 0, i);
                }
                byte[] md5 = digest.digest();
                for (byte aMd5 : md5) {
                    // Same zero-padded hex encoding as md5Range.
                    sb.append(Integer.toString((aMd5 & 0xff) + 0x100, 16).substring(1));
                }
                return sb.toString();
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static String md5OfPath(String path) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250994")) {
            return (java.lang.String) ipChange.ipc$dispatch("250994", new Object[]{path});
        }
        if (path != null) {
            File f = new File(path);
            // A path to a missing file gives null before any stream is opened.
            if (f.exists()) {
                return md5OfFileLimit(f, 100 * 1024);
            }
        }
        return null;
    }

    public static String md5OfFile(File f) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "251012")) {
            return (java.lang.String) ipChange.ipc$dispatch("251012", new Object[]{f});
        }
        // Delegates with the same 102,400 value that md5OfPath uses.
        return md5OfFileLimit(f, 100 * 1024);
    }

    public static String md5OfFileLimit(File f, int max) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "251017")) {
            return (java.lang.String) ipChange.ipc$dispatch("251017", new Object[]{f, max});
        }
        if (f != null && max > 0 && f.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                // The buffer is the smaller of max and the file length; e.g. a 4,000-byte file
                // with max 102,400 uses a 4,000-byte buffer.
                String result = Md5Util2.md5Stream(fis,
                        max > f.length() ? (int) f.length()
                                : max);
                // The stream is also closed in finally, which covers the exception path.
                fis.close();
                return result;
            } catch (Exception e) {
                return null;
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                }
            }
        } else {
            return null;
        }
    }

    public static String md5OfPathRange(String path, int offset, int length) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "251047")) {
            return (java.lang.String) ipChange.ipc$dispatch("251047", new Object[]{path, offset, length});
        }
        if (path != null) {
            File f = new File(path);
            if (f.exists()) {
                return md5OfFileRange(f, offset, length);
            }
        }
        return null;
    }

    public static String md5OfFileRange(File f, int offset, int length) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "251061")) {
            return (java.lang.String) ipChange.ipc$dispatch("251061", new Object[]{f, offset, length});
        }
        // Invalid input returns null before the file is opened.
        if (f == null || !f.exists() || offset < 0 || length <= 0) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            // The range is read with a fixed 102,400-byte buffer.
            String result = Md5Util2.md5Range(fis, 100 * 1024, offset, length);
            fis.close();
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
