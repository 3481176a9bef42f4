/*
 * Computes hex digests with MessageDigest for files, read in 1 KB chunks, and for strings, using
 * any algorithm name the platform supports. ResourceManager uses md5 to name cache files and
 * hashFileHex to verify downloads.
 */
package me.ele.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileChecksum {

    /**
     * Returns the raw digest of the whole file. Any IOException, including a missing file, becomes
     * a RuntimeException; an unknown algorithm prints the trace and returns null.
     */
    public static byte[] digestFile(String filepath, String algorithm) {
        InputStream fis;
        try {
            fis = new FileInputStream(filepath);
            byte[] buffer = new byte[1024];
            MessageDigest complete;
            int numRead;
            complete = MessageDigest.getInstance(algorithm);
            do {
                numRead = fis.read(buffer);
                if (numRead > 0) {
                    complete.update(buffer, 0, numRead);
                }
            } while (numRead != -1);
            fis.close();
            return complete.digest();
        } catch (IOException e) {
            throw new RuntimeException("cannot find file " + filepath);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String hashFile(File file, String algorithm) {
        return hashFileHex(file.getAbsolutePath(), algorithm);
    }

    /**
     * Writes two lowercase hex digits per byte. Adding 0x100 forces three digits and the leading 1
     * is cut off: byte 0x0a gives 266, hex 10a, then 0a; byte -1 masks to 255, gives 1ff, then ff.
     */
    public static String hashFileHex(String filePath, String algorithm) {
        byte[] b = digestFile(filePath, algorithm);
        String result = "";
        for (byte aB : b) {
            result += Integer.toString(
                    (aB & 0xff) + 0x100,
                    16
            ).substring(1);
        }
        return result;
    }

    /**
     * Hashes the string's bytes in the platform default charset, and %02x gives the same lowercase
     * two-digit form as hashFileHex. Any exception prints its trace and yields null.
     */
    public static String hashStringHex(String str, String algorithm) {
        try {
            // Create Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(algorithm);
            digest.update(str.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (byte aMessageDigest : messageDigest)
                hexString.append(String.format("%02x", 0xFF & aMessageDigest));
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String md5(String str) {
        return hashStringHex(str, "MD5");
    }
}
