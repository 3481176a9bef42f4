/*
 * Identifies an image format from the leading bytes of a file by comparing them with fixed
 * signatures in a set order: JPEG, PNG, GIF, BMP, then ICO. It returns the name of the first
 * match, or "other" when none matches. The signature arrays are built once at class load, and
 * MAX_SIGNATURE_LENGTH tells callers how many header bytes are enough for every check. Each isX
 * test goes through startsWith to matchesAt, which compares byte by byte from index 0.
 */
package com.lorradex.handler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collections;

@VersionInfo(version = {0, 1, 660, 233})
public class ImageFormat {
    // Explicitly initialised ahead of the signature fields because toAsciiBytes reads it while the
    // BMP and GIF signatures are built during class initialization.
    private static transient IpChange $ipChange = null;

    public static final byte[] BMP_SIGNATURE = toAsciiBytes("BM");
    public static final byte[] GIF87A_SIGNATURE = toAsciiBytes("GIF87a");
    public static final byte[] GIF89A_SIGNATURE = toAsciiBytes("GIF89a");
    public static final byte[] ICO_SIGNATURE = {0, 0, 1, 0};

    public static final byte[] JPEG_SIGNATURE;

    public static final int MAX_SIGNATURE_LENGTH;

    public static final byte[] PNG_SIGNATURE;

    static {
        byte[] jpegBytes = new byte[3];
        JPEG_SIGNATURE = jpegBytes;
        // Java bytes are signed, so values above 127 are written as negatives; matchesAt compares
        // the same signed bytes, so no masking is needed.
        jpegBytes[0] = -1;
        jpegBytes[1] = -40;
        jpegBytes[2] = -1;
        byte[] pngBytes = new byte[8];
        PNG_SIGNATURE = pngBytes;
        pngBytes[0] = -119;
        pngBytes[1] = 80;
        pngBytes[2] = 78;
        pngBytes[3] = 71;
        pngBytes[4] = 13;
        pngBytes[5] = 10;
        pngBytes[6] = 26;
        pngBytes[7] = 10;
        // Static initializers run in textual order, so the field-initialized signatures above are
        // already set here; the lengths 3, 8, 4, 2 and 6 give a maximum of 8. The literal 6 equals
        // the length of each GIF signature.
        MAX_SIGNATURE_LENGTH = ((Integer) Collections.max(Arrays.asList(new Integer[]{Integer.valueOf(JPEG_SIGNATURE.length), Integer.valueOf(PNG_SIGNATURE.length), Integer.valueOf(ICO_SIGNATURE.length), Integer.valueOf(BMP_SIGNATURE.length), 6}))).intValue();
    }

    public static int getMaxSignatureLength() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "200561") ? ((Integer) ipChange.ipc$dispatch("200561", new Object[0])).intValue() : MAX_SIGNATURE_LENGTH;
    }

    public static final String detect(byte[] imageHeaderBytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200569")) {
            return (String) ipChange.ipc$dispatch("200569", new Object[]{imageHeaderBytes});
        } else if (isJpeg(imageHeaderBytes)) {
            return "jpeg";
        } else {
            if (isPng(imageHeaderBytes)) {
                return "png";
            }
            if (isGif(imageHeaderBytes)) {
                return "gif";
            }
            if (isBmp(imageHeaderBytes)) {
                return "bmp";
            }
            if (isIco(imageHeaderBytes)) {
                return "ico";
            }
            return "other";
        }
    }

    private static boolean isJpeg(byte[] imageHeaderBytes) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "200534") ? ((Boolean) ipChange.ipc$dispatch("200534", new Object[]{imageHeaderBytes})).booleanValue() : imageHeaderBytes.length >= JPEG_SIGNATURE.length && startsWith(imageHeaderBytes, JPEG_SIGNATURE);
    }

    private static boolean isPng(byte[] imageHeaderBytes) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "200552") ? ((Boolean) ipChange.ipc$dispatch("200552", new Object[]{imageHeaderBytes})).booleanValue() : imageHeaderBytes.length >= PNG_SIGNATURE.length && startsWith(imageHeaderBytes, PNG_SIGNATURE);
    }

    private static boolean isGif(byte[] imageHeaderBytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200501")) {
            return ((Boolean) ipChange.ipc$dispatch("200501", new Object[]{imageHeaderBytes})).booleanValue();
        }
        // && binds tighter than ||, so the length test guards only the GIF87a check; the GIF89a
        // check still returns false on short input because matchesAt tests bounds itself.
        return (imageHeaderBytes.length >= 6 && startsWith(imageHeaderBytes, GIF87A_SIGNATURE)) || startsWith(imageHeaderBytes, GIF89A_SIGNATURE);
    }

    private static boolean isBmp(byte[] imageHeaderBytes) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "200546") ? ((Boolean) ipChange.ipc$dispatch("200546", new Object[]{imageHeaderBytes})).booleanValue() : imageHeaderBytes.length >= BMP_SIGNATURE.length && startsWith(imageHeaderBytes, BMP_SIGNATURE);
    }

    private static boolean isIco(byte[] imageHeaderBytes) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "200512") ? ((Boolean) ipChange.ipc$dispatch("200512", new Object[]{imageHeaderBytes})).booleanValue() : imageHeaderBytes.length >= ICO_SIGNATURE.length && startsWith(imageHeaderBytes, ICO_SIGNATURE);
    }

    private static boolean startsWith(byte[] array, byte[] signature) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "200577") ? ((Boolean) ipChange.ipc$dispatch("200577", new Object[]{array, signature})).booleanValue() : matchesAt(array, signature, 0);
    }

    private static boolean matchesAt(byte[] array, byte[] signature, int startIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200584")) {
            return ((Boolean) ipChange.ipc$dispatch("200584", new Object[]{array, signature, Integer.valueOf(startIndex)})).booleanValue();
        }
        // Bounds are checked before indexing: a 2-byte array against the 3-byte JPEG signature at
        // index 0 gives 3 + 0 > 2 and returns false without an ArrayIndexOutOfBoundsException.
        if (signature.length + startIndex > array.length) {
            return false;
        }
        for (int i = 0; i < signature.length; i++) {
            if (array[startIndex + i] != signature[i]) {
                return false;
            }
        }
        return true;
    }

    private static byte[] toAsciiBytes(String string) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200594")) {
            return (byte[]) ipChange.ipc$dispatch("200594", new Object[]{string});
        }
        try {
            return string.getBytes("ASCII");
        } catch (UnsupportedEncodingException ex) {
            // The checked exception is wrapped so the method can run in field initializers; thrown
            // during class load it would surface as ExceptionInInitializerError.
            throw new RuntimeException("ASCII not found!", ex);
        }
    }
}
