/*
 * Decides per call whether to scramble a string, based on the global header provider. When the
 * "enable_shard_encrypt" header parses as true, the input goes through xorEncode and the bytes are
 * written as uppercase hex; otherwise it comes back unchanged.
 */
package me.ele.android.network;

import java.util.Map;

import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.log.Logger2;

/**
 * 加密工具
 *
 */

public class EncryptUtils {

    /**
     * 加密 ori 字符串
     *
     * @param ori 源字符串
     */
    public static String encrypt(String ori) {
        // Any failure while reading headers is swallowed, leaving this false so the input is
        // returned as is.
        boolean enabled = false;
        try {
            Map<String, String> headers = NetworkGlobalConfig.getHeaderProvider().getHeaders();
            if (headers != null && headers.containsKey("enable_shard_encrypt")) {
                // parseBoolean is true only for "true" in any case; other values disable it.
                enabled = Boolean.parseBoolean(headers.get("enable_shard_encrypt"));
                Logger2.log("EncryptUtils", "encrypt: " + enabled);
            }
        } catch (Throwable ignore) {
        }
        return enabled ? toHex(xorEncode(ori, "").getBytes()).toUpperCase() : ori;
    }

    // XORs every byte of ori with the first byte of key.
    public static String xorEncode(String ori, String key) {
        final byte[] bytes = ori.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key.getBytes()[0];
        }

        return new String(bytes, 0, bytes.length);
    }

    public static String toHex(byte[] in) {
        final int i = in.length * 2;

        // Presized to two hex digits per byte.
        final StringBuffer buffer = new StringBuffer(i);
        for (int d = 0; d < in.length; d++) {
            // Masking stops negative bytes from sign-extending. For example, byte 0xA7 gives
            // 0xA0>>4 = 10, so 'a', then 0xA7&15 = 7, so '7'.
            buffer.append(Character.forDigit((in[d] & 240) >> 4, 16));
            buffer.append(Character.forDigit(in[d] & 15, 16));
        }

        return buffer.toString();
    }

}
