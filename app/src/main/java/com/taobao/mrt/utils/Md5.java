package com.taobao.mrt.utils;

/**
 * MD5 as 32 hex digits, as the model runtime's sibling util computes it.
 */
public class Md5 {

    public static String md5Hex(String data) {
        return com.tmall.android.dai.internal.util.Md5.md5Hex(data);
    }
}
