/*
 * Loads the "rekcehc" native library on demand and offers two values read from it: a dex digest
 * string, and the MD5 of the app's certificate as colon-separated hex. Each public getter first
 * tries to load the library if it has not loaded yet. Each returns an empty string when loading,
 * the native call or parsing fails.
 */
package me.ele.rekcehc;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class Rekcehc {

    /**
     * 初始化库文件。
     */
    private static void init(Context context) {
        try {
            // A link failure is caught and leaves the flag false, so the next getter call tries
            // again.
            ReLinker.loadLibrary(context, "rekcehc");
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError ignored) {
            libraryLoaded = false;
        }
    }

    /**
     * 获取dex digest。
     */
    public static String getDexDigest(Context context) {
        if (!libraryLoaded) {
            init(context);
        }
        if (libraryLoaded) {
            try {
                // Any `Throwable` from native code is swallowed and turns into an empty result.
                return dexDigest(context);
            } catch (Throwable ignored) {
            }
        }
        return "";
    }

    /**
     * 获取apk证书的MD5。
     *
     * @return cert md5
     */
    public static String getCertificateMd5(Context context) {
        if (!libraryLoaded) {
            init(context);
        }
        if (libraryLoaded) {
            try {
                // The bytes from native code are parsed as X.509, and the MD5 is taken over the
                // certificate's re-encoded bytes.
                byte[] bytes = cc(context);
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                X509Certificate cert = (X509Certificate) cf.
                        generateCertificate(new ByteArrayInputStream(bytes));
                MessageDigest md = MessageDigest.getInstance("MD5");
                return toColonHex(md.digest(cert.getEncoded()));
            } catch (Throwable ignored) {
            }
        }
        return "";
    }

    /**
     * convert bytes to colon separated hex string
     *
     * @param data bytes
     * @return (XX:XX:XX: ... :XX)
     */
    public static String toColonHex(byte[] data) {
        final StringBuilder sb = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            // step 1: convert byte to hex string
            String hexStr = Integer.toHexString(data[i]);
            int len = hexStr.length();
            // step 2: take 2 digit of the hexStr
            if (len == 1) {
                hexStr = "0" + hexStr;
            }
            if (len > 2) {
                hexStr = hexStr.substring(len - 2, len);
            }
            sb.append(hexStr.toUpperCase());
            // Colons go between bytes only. For example, {0x0A, 0xFF} gives "0A:FF", and an empty
            // array gives an empty string.
            if (i < data.length - 1) {
                sb.append(':');
            }
        }
        return sb.toString();
    }

    /**
     * Shared by both getters and set only by `init`.
     */
    private static boolean libraryLoaded;

    private static native byte[] signature(Context context);

    /**
     * 返回证书的编码字节，按X.509解析。
     */
    private static native byte[] cc(Context context);

    private static native String dexDigest(Context context);

}
