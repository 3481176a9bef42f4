/*
 * Computes message digests and lowercase hex strings with java.security.MessageDigest under any
 * algorithm name it is given. File digests are read in chunks by digestFile and then hex-encoded
 * by hexFileDigest, which fileHexDigest reaches from a File. Strings are hashed whole by
 * hexStringDigest, and md5 fixes the algorithm to MD5.
 */
package me.ele.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * use the tool to make hex digests for files and strings
 */
public class HashUtils {

    /**
     * Both file-open and read failures become a RuntimeException naming the file, while an unknown
     * algorithm is printed and gives null.
     */
    public static byte[] digestFile(String fileName, String algorithm) {

        try {

            InputStream fis = new FileInputStream(fileName);

            byte[] buffer = new byte[1024];

            MessageDigest md5Hash = MessageDigest.getInstance(algorithm);

            int numRead = 0;

            // Keeps feeding the digest until read returns -1; a read of 0 bytes adds nothing.
            do {
                numRead = fis.read(buffer);

                if (numRead > 0) {
                    md5Hash.update(buffer, 0, numRead);
                }
            } while (numRead != -1);

            fis.close();

            return md5Hash.digest();

        } catch (FileNotFoundException e) {
            throw new RuntimeException("cannot find file " + fileName);
        } catch (IOException e) {
            throw new RuntimeException("cannot find file " + fileName);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String fileHexDigest(File file, String algorithm) {
        return hexFileDigest(file.getAbsolutePath(), algorithm);
    }

    public static String hexFileDigest(String fileName, String algorithm) {
        byte[] data = digestFile(fileName, algorithm);
        String result = "";

        for (int i = 0; i < data.length; i++) {
            // Adding 0x100 forces three hex digits so substring(1) keeps two; for example byte
            // 0x0a gives 10 + 256 = 266, written "10a", which becomes "0a".
            result += Integer.toString((data[i] & 0xff) + 0x100, 16).substring(1);
        }

        return result;
    }

    public static String hexStringDigest(String hash, String algorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            // getBytes uses the platform's default charset, so the digest depends on that encoding
            // for non-ASCII input.
            digest.update(hash.getBytes());
            byte[] messageDigest = digest.digest();


            StringBuffer hexString = new StringBuffer();

            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a negative byte into 0 to 255 before it is formatted as
                // two zero-padded hex digits.
                hexString.append(String.format("%02x", 0xFF & aMessageDigest));
            }
            return hexString.toString();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String md5(String hash) {
        return hexStringDigest(hash, "MD5");
    }
}
