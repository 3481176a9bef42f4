/*
 * Turns an image hash into a full address under host; empty input gives an empty string, and http
 * or https addresses are returned as they come.
 */
package com.taobao.taopai.business.image.elealbum.utils;

import android.text.TextUtils;

public class ImageHashUtil {
    public static String host = "https://images.cdn.example";

    /**
     * 获取图片地址
     */
    public static String buildUrlFromHash(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        }
        // 如果是HTTP地址，则直接返回原本hash
        if (isHttpUrl(imageUrl)) {
            return imageUrl;
        }
        String hash = imageUrl;
        // 去除开头的/
        if (hash.charAt(0) == '/') {
            hash = hash.substring(1);
        }
        // Splits the hash into directory segments: for a 36-char hash h the result is
        // host/h[0]/h[1..2]/h[3..35].h[32..35]. The part after the dot starts at index 32, so
        // after the leading slash is removed the hash must be at least 32 chars long.
        return new StringBuilder().append(host).append('/').append(hash.subSequence(0, 1)).append('/').append(hash.subSequence(1, 3)).append('/').append(hash.subSequence(3, hash.length())).append('.').append(hash.subSequence(32, hash.length())).toString();
    }

    /**
     * 是否HTTP地址
     */
    private static boolean isHttpUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * 是否本地资源
     */
    private static boolean isLocalResourceUrl(String url) {
        return (url.startsWith("res") || url.startsWith("data") || url.startsWith("file") || url.startsWith("asset") || url.startsWith("content"));
    }
}
