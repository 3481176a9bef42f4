// Stand-in for the mini-app kernel's utilities (com.alibaba.ariver.kernel.common.utils): the kernel is not had here.
package com.alibaba.ariver.kernel.common.utils;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** URL helpers: parsing, the part after "#", and percent-decoding. */
public class UrlUtils {

    /** The parsed URL, or null for none or an empty one. */
    public static Uri parseUrl(String url) {
        if (url == null || url.isEmpty()) return null;
        try {
            return Uri.parse(url);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The part after the first "#", "" when there is none. */
    public static String getHash(String url) {
        if (url == null) return "";
        int i = url.indexOf('#');
        return i < 0 ? "" : url.substring(i + 1);
    }

    /** The text with %xx sequences and "+" decoded as UTF-8; the text as it is when it cannot be decoded. */
    public static String decode(String text) {
        if (text == null) return null;
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    public static Object matchAppIdRaw(String p0) { return null; }

    public static String getCORSUrl(Object p0) { return null; }
}
