package com.taobao.orange.util;

import com.tmall.android.dai.internal.util.Md5;

/**
 * MD5 of a text as 32 hex digits, as Md5 computes it.
 */
public class MD5Util {

    public static String md5(String text) {
        return text == null ? null : Md5.md5Hex(text);
    }
}
