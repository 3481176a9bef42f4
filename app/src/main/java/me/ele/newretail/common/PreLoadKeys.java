/*
 * String constant keys for a shop preload request and for named duration stages: whole shop, Muise
 * init, web request and web render.
 */
package me.ele.newretail.common;

public class PreLoadKeys {
    public static final String PRELOAD_REQUEST_KEY = "retailShopPreLoadRequest";

    public static final String SHOP_ALL_DURATION_KEY = "retailShopAllDuration";
    public static final String INIT_MUISE_KEY = "initMuise";
    public static final String WEB_REQUEST_KEY = "webRequest";
    public static final String WEB_RENDER_KEY = "webRender";
}
