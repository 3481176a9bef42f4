/*
 * Base64-decodes a fixed string with default flags and returns it without its first two
 * characters.
 */
package com.lorradex.crypto;

import android.util.Base64;

import com.lorradex.annotation.VersionInfo;

/**
 * 内置 Base64 常量的解码。
 */
@VersionInfo(value = {0, 1, 744, 57})
public final class EncodedConstant {

    /**
     * Base64 解码内置常量，并去掉前两个字符。
     */
    public static String decode() {
        byte[] decoded = Base64.decode("YXFiMDQ1OGMyYjI2Mjk0OWI4", 0);
        return new String(decoded).substring(2);
    }
}
