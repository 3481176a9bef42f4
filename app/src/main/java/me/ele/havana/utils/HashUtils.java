/*
 * Turns strings into lowercase hex digests. sha256Hex hashes the UTF-8 bytes with SHA-256 into 64
 * characters and returns the input unchanged if the algorithm or charset is unavailable. md5Hex
 * hashes the platform-default bytes with MD5 into 32 characters and returns an empty string on any
 * failure. Each uses its own byte-to-hex helper.
 */
package me.ele.havana.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    public static String sha256Hex(String str) {
        try{
            MessageDigest md = MessageDigest.getInstance("sha-256");
            md.update(str.getBytes("utf-8"));
            return bytesToHex(md.digest());
        }catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        // Reached only when SHA-256 or UTF-8 is unsupported; a null str throws
        // NullPointerException, which is not caught here.
        return str ;
    }

    private static String bytesToHex(byte[] bs) {
        StringBuffer sb = new StringBuffer();
        for(int i = 0 ; i < bs.length ; i++){
            // Masking with 0xFF maps a negative byte into 0 to 255, e.g. -1 gives "ff". Values
            // below 16 give one digit, so a "0" is prefixed, e.g. 10 becomes "0a".
            String s = Integer.toHexString(bs[i] & 0xFF);
            if(s.length() == 1){
                sb.append("0");
            }
            sb.append(s);
        }
        return sb.toString();
    }

    public static String md5Hex(String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes without a charset uses the platform default, and a null data lands in the
            // catch and yields "".
            byte[] bytes = digest.digest(data.getBytes());
            return md5BytesToHex(bytes);
        }
        catch (Throwable e) {
            return "";
        }
    }


    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4','5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 二进制转十六进制
     */
    private static final String md5BytesToHex(byte[] bytes) {
        // 16个字节，每个字节拆成高4位和低4位，各对应一个十六进制字符，共32个字符
        char hexChars[] = new char[32];

        int k = 0;
        // 从0到15
        for (int i = 0; i < 16; i++) {
            // Reads exactly 16 bytes, the MD5 digest length. For b = (byte) 0xA7, b >>> 4 & 0xf
            // gives 0xA, with the sign bits shifted in masked off, and b & 0xf gives 7, producing
            // "a7".
            byte b = bytes[i];
            // 取高4位
            int shift = b >>> 4 & 0xf;
            // 取低4位
            int bi = b & 0xf;
            // 高4位对应的十六进制字符
            hexChars[k++] = HEX_DIGITS[shift];
            // 低4位对应的十六进制字符
            hexChars[k++] = HEX_DIGITS[bi];
        }
        return new String(hexChars);
    }

}
