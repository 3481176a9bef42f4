package com.tmall.android.dai.internal.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具类
 */
public final class Md5 {

    private static transient IpChange $ipChange;

    /**
     * HexChars
     */
    private static char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f' };

    static {
        ReportUtil.addClassCallTime(1734422699);
    }

    /**
     * Constructor
     */
    private Md5() {
    }

    /**
     * get digest of MD5
     */
    static MessageDigest getDigest() {
        // When the patch dispatcher supports this key, the call is handed to it and the body below
        // is skipped; the same guard opens every method in this class.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "192289")) {
            return (MessageDigest) ipChange.ipc$dispatch("192289", new Object[0]);
        }
        try {
            // A new instance is created on every call, so callers never share digest state.
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException exception) {
            // The checked exception is rethrown unchecked, so no caller has to declare it.
            throw new RuntimeException(exception);
        }
    }

    /**
     * Calculates the MD5 digest and returns the value as a 16 element <code>byte[]</code>.
     *
     * @param data Data to digest
     * @return MD5 digest
     */
    public static byte[] md5(byte[] data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "192301")) {
            return (byte[]) ipChange.ipc$dispatch("192301", new Object[] { data });
        }
        // A 16-byte result; a null array fails inside the digest call.
        return getDigest().digest(data);
    }

    /**
     * Calculates the MD5 digest and returns the value as a 16 element <code>byte[]</code>.
     *
     * @param data Data to digest
     * @return MD5 digest
     */
    public static byte[] md5(ByteBuffer data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "192315")) {
            return (byte[]) ipChange.ipc$dispatch("192315", new Object[] { data });
        }
        MessageDigest digest = getDigest();
        // This consumes the buffer from position to limit and leaves position at limit, so hashing
        // the same buffer again without rewinding digests zero bytes.
        digest.update(data);
        return digest.digest();
    }

    /**
     * Calculates the MD5 digest and returns the value as a 16 element <code>byte[]</code>.
     *
     * @param data Data to digest
     * @return MD5 digest
     */
    public static byte[] md5(String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "192318")) {
            return (byte[]) ipChange.ipc$dispatch("192318", new Object[] { data });
        }
        // getBytes() uses the platform default charset, so the digest of non-ASCII text depends on
        // that setting.
        return md5(data.getBytes());
    }

    /**
     * Calculates the MD5 digest and returns the value as a 32 character hex string.
     *
     * @param data Data to digest
     * @return MD5 digest as a hex string
     */
    public static String md5Hex(byte[] data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "192327")) {
            return (String) ipChange.ipc$dispatch("192327", new Object[] { data });
        }
        return bytesToHexString(md5(data));
    }

    /**
     * Calculates the MD5 digest and returns the value as a 32 character hex string.
     *
     * @param data Data to digest
     * @return MD5 digest as a hex string
     */
    public static String md5Hex(ByteBuffer data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "192347")) {
            return (String) ipChange.ipc$dispatch("192347", new Object[] { data });
        }
        return bytesToHexString(md5(data));
    }

    /**
     * Calculates the MD5 digest and returns the value as a 32 character hex string.
     *
     * @param data Data to digest
     * @return MD5 digest as a hex string
     */
    public static String md5Hex(String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "192359")) {
            return (String) ipChange.ipc$dispatch("192359", new Object[] { data });
        }
        return bytesToHexString(md5(data));
    }

    /**
     * bytesToHexString
     *
     * @param digest
     *            digest
     */
    private static String bytesToHexString(byte[] digest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "192270")) {
            return (String) ipChange.ipc$dispatch("192270", new Object[] { digest });
        }
        return bytesToHexString(digest, null);
    }

    /**
     * converts an array of bytes into a string of characters representing the hexidecimal values
     * of each byte in order, optionally separated by the given separator.
     *
     * @param data
     *            a byte[] to convert to Hex characters
     * @param separator
     *            character placed between bytes, or null for none
     * @return A String containing hexidecimal characters
     */
    private static String bytesToHexString(byte[] data, Character separator) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "192284")) {
            return (String) ipChange.ipc$dispatch("192284", new Object[] { data, separator });
        }
        // Capacity is 2 chars per byte, or 3 with a separator; a 16-byte digest gives 32 chars.
        StringBuffer buffer = new StringBuffer(data.length * (separator == null ? 2 : 3));
        for (int i = 0; i < data.length; i++) {
            // The byte is sign-extended to int before the shift, so the 0x0F mask is needed. For
            // example, 0xAB shifts to 0x0FFFFFFA and is masked to 0xA, which gives "ab" together
            // with the low nibble 0xB.
            int y = (data[i] >>> 4) & 0x0F;
            int z = (data[i]) & 0x0F;
            // The separator goes only between bytes, never before the first or after the last.
            if (i > 0 && separator != null) {
                buffer.append(separator.charValue());
            }
            // hexChars holds lowercase letters, so every hex result here is lowercase.
            buffer.append(hexChars[y]);
            buffer.append(hexChars[z]);
        }
        return buffer.toString();
    }

    /**
     * Calculates the MD5 digest and returns the value as a 32 character hex string.
     *
     * @param file File to digest
     * @return MD5 digest as a hex string, null for a directory
     */
    public static String md5Hex(final File file) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "192370")) {
            return (String) ipChange.ipc$dispatch("192370", new Object[] { file });
        }
        // A missing path throws, while a directory returns null; callers must handle both
        // outcomes.
        if (file.exists() == false) {
            throw new FileNotFoundException(file.toString());
        }
        if (file.isDirectory() == true) {
            return null;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            return md5Hex(inputStream);
        } catch (IOException exception) {
            throw exception;
        } finally {
            // The stream is closed whether digesting succeeds or throws, and a failure on close is
            // swallowed so it cannot replace the real result or exception.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Calculates the MD5 digest and returns the value as a 32 character hex string.
     *
     * @param inputStream Data to digest
     * @return MD5 digest as a hex string
     */
    public static String md5Hex(InputStream inputStream) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "192383")) {
            return (String) ipChange.ipc$dispatch("192383", new Object[] { inputStream });
        }
        // available() is only an estimate. It sizes the read buffer, clamped to 512..65536 bytes,
        // and never limits how much is read.
        long size = inputStream.available();
        if (size < 512) {
            size = 512;
        }
        if (size > 65536) {
            size = 65536;
        }
        byte[] data = new byte[(int) size];
        MessageDigest digest = getDigest();
        // Reads until end of stream. A read of 0 bytes just adds nothing. The stream is not closed
        // here, because the caller owns it.
        while (true) {
            int number = inputStream.read(data);
            if (number == -1) {
                return bytesToHexString(digest.digest());
            } else {
                digest.update(data, 0, number);
            }
        }
    }
}
