/*
 * Caches three boolean switches from the Orange config namespace CONFIG_NAME so static getters can
 * read them without querying the config service. register loads each value, then subscribes to
 * updates of that namespace so the cached fields are refreshed on every change. Until register
 * runs, each getter returns its initial value of true.
 */
package me.ele.cartv2.config;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class CartOrangeConfig {

    public static final String CONFIG_NAME = "android_ele_wm_config_v2";

    private static final String CART_TAG_SEPARATION_KEY = "cartDataSeparationWithCartTag";
    private static final String PINDAN_V910_KEY = "useV910Pindan";

    private static final String SLIDING_INTERCEPT_KEY = "isSlidingDownPanelInterceptTouchEvent";

    /**
     * Makes register a no-op after the first successful call; it is set only once the listener has
     * been added.
     */
    private static boolean registered;

    private static boolean cartDataSeparation = true;

    private static boolean pindanV910 = true;

    private static boolean slidingIntercept = true;

    /**
     * Re-reads only the sliding-intercept switch.
     */
    static void reloadAll() {
        loadSlidingIntercept();
    }

    public static void register() {
        if (registered) {
            return;
        }
        loadCartTagSeparation();
        loadPindanV910();
        loadSlidingIntercept();
        OrangeConfig.getInstance().registerListener(new String[]{CONFIG_NAME}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String configName, Map<String, String> configs) {
                // The update's configName and configs are ignored; each value is fetched again
                // through getConfig.
                loadCartTagSeparation();
                loadPindanV910();
                reloadAll();
            }
        }, true);
        registered = true;
    }

    private static void loadCartTagSeparation() {
        // Only the exact string "true" enables the switch, so "TRUE" or "1" give false, while a
        // missing key falls back to "true".
        cartDataSeparation = ("true".equals(OrangeConfig.getInstance().getConfig(CONFIG_NAME, CART_TAG_SEPARATION_KEY, "true")));
    }

    public static boolean isCartDataSeparation() {
        return cartDataSeparation;
    }

    private static void loadPindanV910() {
        pindanV910 = ("true".equals(OrangeConfig.getInstance().getConfig(CONFIG_NAME, PINDAN_V910_KEY, "true")));
    }

    public static boolean isSlidingIntercept() {
        return slidingIntercept;
    }

    private static void loadSlidingIntercept() {
        slidingIntercept = ("true".equals(OrangeConfig.getInstance().getConfig(CONFIG_NAME, SLIDING_INTERCEPT_KEY, "true")));
    }

    public static boolean isPindanV910() {
        return pindanV910;
    }

}
