// Stand-in for the prefetch scheduler SDK's URL helper (com.taobao.android.tschedule.utils.URLEncodeUtils): the scheduler SDK is not had here.
package com.taobao.android.tschedule.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/** URL component encoding in the manner of JavaScript's encodeURIComponent and decodeURIComponent, as UTF-8. */
public class URLEncodeUtils {

    /** Percent-encodes everything but letters, digits and - _ . ! ~ * ' ( ); a space becomes %20. Null gives null. */
    public static String encodeURIComponent(String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLEncoder.encode(s, "UTF-8")
                    .replace("+", "%20")
                    .replace("%21", "!")
                    .replace("%27", "'")
                    .replace("%28", "(")
                    .replace("%29", ")")
                    .replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Decodes percent-escapes as UTF-8; a '+' stays a '+'. Null gives null; malformed input is returned unchanged. */
    public static String decodeURIComponent(String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
