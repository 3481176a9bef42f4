/*
 * Exposes feature switches read from Orange remote configuration in two namespaces. Switches in
 * the v2 namespace are cached in static fields: init loads them once and registers a listener that
 * reloads all of them whenever that namespace updates. As a result, the getters are cheap but
 * return only field defaults until init has run. The three switches in the first namespace are
 * instead fetched from OrangeConfig on every call.
 */
package me.ele.shopdetailv2;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class ShopConfigSwitches {
    private static final String CONFIG_NAMESPACE = "android_ele_wm_config";
    private static final String CONFIG_NAMESPACE_V2 = "android_ele_wm_config_v2";

    private static final String KEY_DISABLE_SYNC = "disable_sync";
    private static final String KEY_MULTI_INSTANCE_REFRESH_CART = "isSpdMultiInstanceRefreshCart";
    /**
     * Field defaults match the fallback strings passed to getConfig, so a getter gives the same
     * value before init as when the key is absent: true for all but configChangedForceRefresh.
     */
    private static boolean multiInstanceRefreshCart = true;
    private static final String KEY_SEARCH_CLEAR_BTN_SEPARATE = "accessibilitySwitchSearchClearBtnSeparate";
    private static boolean searchClearBtnSeparate = true;
    private static final String KEY_HEADER_FOCUS_TRAVERSAL = "accessibilitySwitchHeaderFocusTraversal";
    private static boolean headerFocusTraversal = true;
    private static final String KEY_MENU_FILTER_TABS = "isMenuFilterTabsSupport";
    private static boolean menuFilterTabsSupport = true;
    private static final String KEY_DISCOUNT_HELPER_NEW_MARGIN = "isDiscountHelperNewMargin";
    private static boolean discountHelperNewMargin = true;
    private static final String KEY_INIT_ANCHOR_FOOD_MODEL = "isInitAnchorFoodModel";
    private static boolean initAnchorFoodModel = true;
    private static final String KEY_CONFIG_CHANGED_FORCE_REFRESH = "isConfigurationChangedForceRefresh";
    private static boolean configChangedForceRefresh = false;

    /**
     * Set before loading, so a second init call returns at once and the listener is registered
     * only once.
     */
    private static boolean initialized;

    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        loadMultiInstanceRefreshCart();
        loadSearchClearBtnSeparate();
        loadHeaderFocusTraversal();
        loadMenuFilterTabsSupport();
        loadDiscountHelperNewMargin();
        loadInitAnchorFoodModel();
        loadConfigChangedForceRefresh();

        OrangeConfig.getInstance().registerListener(new String[]{CONFIG_NAMESPACE_V2}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                // Reloads all seven cached switches from OrangeConfig; the namespace string and
                // map arguments are not read.
                loadMultiInstanceRefreshCart();
                loadSearchClearBtnSeparate();
                loadHeaderFocusTraversal();
                loadMenuFilterTabsSupport();
                loadDiscountHelperNewMargin();
                loadInitAnchorFoodModel();
                loadConfigChangedForceRefresh();
            }
        }, true);
    }

    public static boolean isAsyncExposureEnabled() {
        // Only the exact string "1" enables this; an absent key falls back to the empty string and
        // yields false.
        return "1".equals(OrangeConfig.getInstance().getConfig(CONFIG_NAMESPACE, "async_exposure", ""));
    }

    public static boolean isAsyncImageEnabled() {
        return "1".equals(OrangeConfig.getInstance().getConfig(CONFIG_NAMESPACE, "async_image", ""));
    }

    public static boolean isSyncDisabled() {
        // Unlike the two checks above, the fallback here is "1", so a missing key reports sync as
        // disabled.
        return "1".equals(OrangeConfig.getInstance().getConfig(CONFIG_NAMESPACE, KEY_DISABLE_SYNC, "1"));
    }

    public static boolean isMultiInstanceRefreshCart() {
        return multiInstanceRefreshCart;
    }

    private static void loadMultiInstanceRefreshCart() {
        // The comparison is exact and case-sensitive, so only "true" sets the flag and values such
        // as "TRUE" or "1" clear it. A missing key uses the "true" fallback and sets it.
        multiInstanceRefreshCart = "true".equals(OrangeConfig.getInstance().getConfig(CONFIG_NAMESPACE_V2, KEY_MULTI_INSTANCE_REFRESH_CART, "true"));
    }

    public static boolean isSearchClearBtnSeparate() {
        return searchClearBtnSeparate;
    }

    private static void loadSearchClearBtnSeparate() {
        searchClearBtnSeparate = "true".equals(OrangeConfig.getInstance().getConfig(CONFIG_NAMESPACE_V2, KEY_SEARCH_CLEAR_BTN_SEPARATE, "true"));
    }

    public static boolean isHeaderFocusTraversal() {
        return headerFocusTraversal;
    }

    private static void loadHeaderFocusTraversal() {
        headerFocusTraversal = "true".equals(OrangeConfig.getInstance().getConfig(CONFIG_NAMESPACE_V2, KEY_HEADER_FOCUS_TRAVERSAL, "true"));
    }

    public static boolean isMenuFilterTabsSupport() {
        return menuFilterTabsSupport;
    }

    private static void loadMenuFilterTabsSupport() {
        menuFilterTabsSupport = "true".equals(OrangeConfig.getInstance().getConfig(CONFIG_NAMESPACE_V2, KEY_MENU_FILTER_TABS, "true"));
    }

    public static boolean isDiscountHelperNewMargin() {
        return discountHelperNewMargin;
    }

    private static void loadDiscountHelperNewMargin() {
        discountHelperNewMargin = "true".equals(OrangeConfig.getInstance().getConfig(CONFIG_NAMESPACE_V2, KEY_DISCOUNT_HELPER_NEW_MARGIN, "true"));
    }

    public static boolean isInitAnchorFoodModel() {
        return initAnchorFoodModel;
    }

    private static void loadInitAnchorFoodModel() {
        initAnchorFoodModel = "true".equals(OrangeConfig.getInstance().getConfig(CONFIG_NAMESPACE_V2, KEY_INIT_ANCHOR_FOOD_MODEL, "true"));
    }

    public static boolean isConfigChangedForceRefresh() {
        return configChangedForceRefresh;
    }

    private static void loadConfigChangedForceRefresh() {
        // This is the one cached switch whose fallback is "false", so it stays off unless the
        // config holds exactly "true".
        configChangedForceRefresh = "true".equals(OrangeConfig.getInstance().getConfig(CONFIG_NAMESPACE_V2, KEY_CONFIG_CHANGED_FORCE_REFRESH, "false"));
    }

}
