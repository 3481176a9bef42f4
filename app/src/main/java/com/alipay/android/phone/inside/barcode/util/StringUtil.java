/*
 * Hex, digest and decryption helpers built around one lowercase hex alphabet. bytesToHex and
 * hexToBytes convert between bytes and hex text, and the MD5 and SHA-1 helpers return their
 * digests through bytesToHex. decryptEcdhAes chains the other pieces: base64 decoding, a shared
 * secret from BarcodeSSL, deriveKeyAndIv, and then aesCbcDecrypt. Every method first checks
 * $ipChange through AndroidInstantRuntime.support, and on a match hands its arguments to
 * ipc$dispatch so the body below does not run.
 */
package com.alipay.android.phone.inside.barcode.util;

import android.text.TextUtils;
import android.util.Base64;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StringUtil {
    private static transient IpChange $ipChange;

    /**
     * Indexed by a 4-bit value from 0 to 15, so output is always lowercase.
     */
    private final static char[] HEX_CHARS;

    static {
        ReportUtil.addClassCallTime(402701782);
        HEX_CHARS = "0123456789abcdef".toCharArray();
    }

    /**
     * 将bytes转置为小写的hex
     *
     * @param data
     * @return 小写的hex
     */
    public final static String bytesToHex(byte[] data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160175")) {
            return (String) change.ipc$dispatch("160175", new Object[]{data});
        }
        // Capacity is exactly two chars per byte; a null array throws NullPointerException here.
        StringBuffer hexString = new StringBuffer(data.length * 2);
        for (byte b : data) {
            // The mask is needed because the shift sign-extends: byte -1 (0xFF) gives -1 >> 4 =
            // -1, and & 0x0F turns that into 15, which is 'f'. So the byte becomes "ff".
            hexString.append(HEX_CHARS[(b >> 4) & 0x0F]);
            hexString.append(HEX_CHARS[b & 0x0F]);
        }

        return hexString.toString();
    }

    /**
     * 计算Hex char的值
     *
     * @param c hex字符
     * @return hex的值(0-15)，如果错误则返回-1。
     */
    private final static int hexCharToValue(char c) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160205")) {
            return (Integer) change.ipc$dispatch("160205", new Object[]{c});
        }
        // Lowercasing first lets 'B' and 'b' both map to 11.
        c = Character.toLowerCase(c);
        if ('0' <= c && c <= '9') {
            return ((c - '0') & 0x0F);
        } else if ('a' <= c && c <= 'f') {
            return ((c - 'a' + 10) & 0x0F);
        }

        // 返回错误
        return -1;
    }

    /**
     * 把HEX字符串转换为bytes数组
     *
     * @param hex hex字符串
     * @return bytes数组, 如果hex无效返回null。
     */
    public final static byte[] hexToBytes(String hex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160231")) {
            return (byte[]) change.ipc$dispatch("160231", new Object[]{hex});
        }
        char[] hexChars = hex.toCharArray();
        // Rejecting odd lengths up front also keeps the ++index below from reading past the end of
        // the array.
        if (hexChars.length % 2 != 0) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int index = 0; index < hexChars.length; ++index) {
            int hi = hexCharToValue(hexChars[index]);
            // The pre-increment consumes the low nibble, so each pass handles one pair: "0aFf"
            // yields 0x0a and then 0xff.
            int lo = hexCharToValue(hexChars[++index]);
            if (hi < 0 || lo < 0) {
                // 无效
                return null;
            }
            // For example, (15 << 4) + 15 = 255; write keeps the low 8 bits, so the stored byte is
            // -1.
            out.write((hi << 4) + lo);
        }

        return out.toByteArray();
    }

    public final static String md5Hex(byte[] data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160314")) {
            return (String) change.ipc$dispatch("160314", new Object[]{data});
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte[] md5 = md.digest();
            // The MD5 digest is 16 bytes, so the result is 32 hex characters.
            return bytesToHex(md5);
        } catch (NoSuchAlgorithmException e) {
            // 应该不会发生
        }
        return null;
    }

    public final static String md5HexOfString(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160339")) {
            return (String) change.ipc$dispatch("160339", new Object[]{str});
        }
        return md5Hex(str.getBytes(Charset.forName("UTF-8")));
    }

    public final static String sha1Hex(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160357")) {
            return (String) change.ipc$dispatch("160357", new Object[]{str});
        }
        try {
            // A null or empty string yields null rather than the hash of no bytes.
            if (!TextUtils.isEmpty(str)) {
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.update(str.getBytes(Charset.forName("UTF-8")));
                byte[] sha1 = md.digest();
                // The SHA-1 digest is 20 bytes, so the result is 40 hex characters.
                return bytesToHex(sha1);
            }
        } catch (NoSuchAlgorithmException e) {
            // 应该不会发生
        }
        return null;
    }

    public static final byte[] decryptEcdhAes(String ephemeralPubKeyBase64, String nistPrivKeyHex, String cipherBase64) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160251")) {
            return (byte[]) change.ipc$dispatch("160251", new Object[]{ephemeralPubKeyBase64, nistPrivKeyHex, cipherBase64});
        }

        // The ephemeral key arrives as base64, but the ECDH call takes hex, so it is converted
        // here.
        String ephemeralPubKeyHex = bytesToHex(Base64.decode(ephemeralPubKeyBase64, Base64.NO_WRAP));

        byte[] salt = "00000001".getBytes("UTF-8");
        // The ECDH result comes back as hex and is turned into raw bytes before key derivation.
        byte[] sharedSecret = hexToBytes(BarcodeSSL.secp256k1ECDH(ephemeralPubKeyHex, nistPrivKeyHex));

        byte[][] keyAndIv = deriveKeyAndIv(sharedSecret, salt);
        // Exceptions from decoding, derivation or decryption propagate to the caller unchanged.
        return aesCbcDecrypt(Base64.decode(cipherBase64, Base64.NO_WRAP), keyAndIv);
    }

    private static byte[] aesCbcDecrypt(byte[] cipherText, byte[][] keyAndIv) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160284")) {
            return (byte[]) change.ipc$dispatch("160284", new Object[]{cipherText, keyAndIv});
        }
        // Index 0 is the 16-byte key and index 1 the 16-byte IV, so this is AES-128.
        SecretKeySpec keySpec = new SecretKeySpec(keyAndIv[0], "AES");
        IvParameterSpec ivParamSpec = new IvParameterSpec(keyAndIv[1]);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParamSpec);
        // Throws if the padding or the block length does not match, for example when the key is
        // wrong.
        byte[] plainText = cipher.doFinal(cipherText);

        return plainText;
    }

    /**
     * SHA-256(salt || sharedSecret): first 16 bytes are the AES key, last 16 bytes the IV.
     */
    private static byte[][] deriveKeyAndIv(byte[] sharedSecret, byte[] salt)
            throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160307")) {
            return (byte[][]) change.ipc$dispatch("160307", new Object[]{sharedSecret, salt});
        }

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // Hashing salt before the secret matters; reversing the two updates would give a different
        // key and IV.
        digest.update(salt);
        digest.update(sharedSecret);

        byte[] keyAndIv = digest.digest();

        byte[] key = new byte[16];
        byte[] iv = new byte[16];

        System.arraycopy(keyAndIv, 0, key, 0, key.length);
        // The IV starts at offset 16, so the two halves of the 32-byte digest never overlap.
        System.arraycopy(keyAndIv, key.length, iv, 0, iv.length);
        return new byte[][]{key, iv};
    }

}
