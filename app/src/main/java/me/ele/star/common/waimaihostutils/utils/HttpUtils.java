package me.ele.star.common.waimaihostutils.utils;

import me.ele.star.common.waimaihostutils.cookie.CookieManager;

/**
 * Http settings shared by the clients of this module.
 */
public class HttpUtils {

    /**
     * Cookie manager shared by every http client. While it is null, each client builds its own
     * manager over the persistent cookie store.
     */
    public static CookieManager COOKIE_MANAGER;

    private HttpUtils() {
    }
}
