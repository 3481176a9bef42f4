/*
 * Computes MD5 digests, mostly through native overloads. md5File is written in Java: it streams a
 * file through MessageDigest and returns a 32-character lowercase hex string.
 */
package me.ele.paganini.utils;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Digest {
    static {
        // Loads the native library that implements this class's native methods.
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public static native String a(File filePath);

    public static native String a(InputStream is);

    public static native String a(String text);

    public static native String a(byte[] bytes);

    public static native boolean a(String md5, File filePath);

    /**
     * Setup failures (no MD5 provider, file cannot be opened) are logged and return null. A
     * failure during reading throws RuntimeException, so callers must handle both outcomes.
     */
    public static String md5File(File file)  {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            NativeCodeUtils.b("Paganini", "Exception while getting digest"+e);
            return null;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (Exception e) {
            NativeCodeUtils.b("Paganini", "Exception while getting FileInputStream" + e);
            return null;
        }

        // The file is processed in 8192-byte chunks, so memory use stays fixed whatever the file
        // size.
        byte[] buffer = new byte[8192];
        int read = 0;
        try {
            // read returns -1 at end of file, which ends the loop. It can return 0 only for an
            // empty buffer, which cannot happen here.
            while( (read = fis.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // Signum 1 makes the 16-byte digest read as a non-negative number. toString(16) then
            // drops leading zeros, so a digest whose first byte is 0x0a gives 31 hex digits.
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output = bigInt.toString(16);
            // Fill to 32 chars
            output = String.format("%32s", output).replace(' ', '0');
            return output;
        }
        catch(Exception e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        }
        finally {
            // Runs after the return or the throw above, so the stream is closed on both paths, and
            // a failure to close is only logged.
            try {
                fis.close();
            }
            catch(Exception e) {
                NativeCodeUtils.b("Paganini", "Exception on closing MD5 input stream" + e);
            }
        }
    }

    public static native String b(byte[] bytes);
}
