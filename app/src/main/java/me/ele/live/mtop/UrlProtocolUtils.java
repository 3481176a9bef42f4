/*
 * Prefixes protocol-relative URLs, which start with //, with https: and returns any other input
 * unchanged, including null or empty.
 */
package me.ele.live.mtop;

import android.text.TextUtils;

public class UrlProtocolUtils {

    /**
     * 生成完整的可用的URL
     *
     * @param url
     * @return 带协议的URL
     */
    public static String toAbsoluteUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("//")) {
            return "https:" + url;
        }

        return url;
    }
}
