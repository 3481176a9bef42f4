/*
 * Computes a colon-separated uppercase hex SHA-1 fingerprint of an installed package's first
 * signing certificate. getSignatureSha1 reads the signature, digestCertificate parses it as X.509
 * and hashes it, and toHexString formats the digest. A missing package, unparsable certificate or
 * unknown algorithm yields an empty string.
 */
package me.ele.account.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureUtils {

    public static String getSignatureSha1(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        if (pm == null) return "";

        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first signer is hashed, even if the package has several.
            byte[] cert = packageInfo.signatures[0].toByteArray();
            return digestCertificate(cert, "SHA-1");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String digestCertificate(byte[] cert, String algorithm) {
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(cert));
            MessageDigest md = MessageDigest.getInstance(algorithm);
            // The digest covers the whole DER encoding of the certificate as getEncoded returns
            // it.
            byte[] publicKey = md.digest(x509Cert.getEncoded());
            return toHexString(publicKey);
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String toHexString(byte[] bytes) {
        StringBuilder hexString = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; ++i) {
            // Masking with 0xFF maps a negative byte into 0..255, so -1 becomes ff rather than
            // ffffffff.
            String tmp = Integer.toHexString(0xFF & bytes[i]);
            int length = tmp.length();
            // Single digits are zero-padded, so 0x0A becomes 0A.
            if (length == 1) tmp = "0" + tmp;
            if (length > 2) tmp = tmp.substring(length - 2, length);
            hexString.append(tmp.toUpperCase());
            // Colons go only between bytes, so a 20-byte SHA-1 digest gives 59 characters.
            if (i < bytes.length - 1) hexString.append(':');
        }
        return hexString.toString();
    }
}
