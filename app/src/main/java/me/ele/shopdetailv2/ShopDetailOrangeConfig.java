/*
 * Holds feature switches read from the Orange remote config. Seven flags from the v2 group are
 * cached in static fields. initOrangeConfig loads them once and registers a listener that reloads
 * every one on any update to that group. Their getters only return the cached value, so before
 * init they give the field defaults. Three further flags read the v1 group directly on every call
 * and are not cached.
 */
package me.ele.shopdetailv2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class ShopDetailOrangeConfig {
    private static final String CONFIG_GROUP_V1 = "android_ele_wm_config";
    private static final String CONFIG_GROUP_V2 = "android_ele_wm_config_v2";
    private static final String KEY_ACCESSIBILITY_HEADER_FOCUS_TRAVERSAL = "accessibilitySwitchHeaderFocusTraversal";
    private static final String KEY_ACCESSIBILITY_SWITCH_SEARCH_CLEAR_BTN_SEPARATE = "accessibilitySwitchSearchClearBtnSeparate";
    private static final String KEY_CONFIGURATION_CHANGED_FORCE_REFRESH = "isConfigurationChangedForceRefresh";
    private static final String KEY_DISABLE_SYNC = "disable_sync";
    private static final String KEY_DISCOUNT_HELPER_NEW_MARGIN = "isDiscountHelperNewMargin";
    private static final String KEY_INIT_ANCHOR_FOOD_MODEL = "isInitAnchorFoodModel";
    private static final String KEY_MENU_FILTER_TABS_SUPPORT = "isMenuFilterTabsSupport";
    private static final String KEY_MULTI_INSTANCE_REFRESH_CART = "isSpdMultiInstanceRefreshCart";
    /**
     * When the runtime reports a replacement for a method id, the method forwards to it instead of
     * running its body.
     */
    private static transient IpChange $ipChange;
    /**
     * Guards initOrangeConfig, so the first load and the listener registration happen only once.
     */
    private static boolean initialized;
    /**
     * These defaults match each loader's fallback string: true everywhere except
     * isConfigurationChangedForceRefresh, whose fallback is "false".
     */
    private static boolean isAccessibilityHeaderFocusTraversal = true;
    private static boolean isAccessibilitySwitchSearchClearBtnSeparate = true;
    private static boolean isConfigurationChangedForceRefresh = false;
    private static boolean isDiscountHelperNewMargin = true;
    private static boolean isInitAnchorFoodModel = true;
    private static boolean isMenuFilterTabsSupport = true;
    private static boolean isMultiInstanceRefreshCart = true;

    /**
     * The listener calls this; it only delegates to loadIsInitAnchorFoodModel.
     */
    static void loadAnchorFoodModelConfig() {
        loadIsInitAnchorFoodModel();
    }

    public static void initOrangeConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23639")) {
            ipChange.ipc$dispatch("23639", new Object[0]);
        } else if (!initialized) {
            initialized = true;
            loadMultiInstanceRefreshCart();
            loadSearchClearBtnSeparate();
            loadHeaderFocusTraversal();
            loadMenuFilterTabsSupport();
            loadDiscountHelperNewMargin();
            loadIsInitAnchorFoodModel();
            loadConfigurationChangedForceRefresh();
            // The listener is registered for the v2 group only. It ignores the group name and the
            // map it is given and re-reads each key through getConfig, so all seven cached flags
            // are refreshed together.
            OrangeConfig.getInstance().registerListener(new String[]{CONFIG_GROUP_V2}, new OConfigListener() {
                private static transient IpChange $ipChange;

                @Override // com.taobao.orange.OConfigListener
                public void onConfigUpdate(String groupName, Map<String, String> map) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "25822")) {
                        ipChange.ipc$dispatch("25822", new Object[]{this, groupName, map});
                        return;
                    }
                    ShopDetailOrangeConfig.loadMultiInstanceRefreshCart();
                    ShopDetailOrangeConfig.loadSearchClearBtnSeparate();
                    ShopDetailOrangeConfig.loadHeaderFocusTraversal();
                    ShopDetailOrangeConfig.loadMenuFilterTabsSupport();
                    ShopDetailOrangeConfig.loadDiscountHelperNewMargin();
                    ShopDetailOrangeConfig.loadAnchorFoodModelConfig();
                    ShopDetailOrangeConfig.loadConfigurationChangedForceRefresh();
                }
            }, true);
        }
    }

    public static boolean isAsyncExposureEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23648")) {
            return ((Boolean) ipChange.ipc$dispatch("23648", new Object[0])).booleanValue();
        }
        // Enabled only when the stored value is exactly "1"; a missing key falls back to "" and
        // gives false.
        return "1".equals(OrangeConfig.getInstance().getConfig("android_ele_wm_config", "async_exposure", ""));
    }

    public static boolean isAsyncImageEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23649")) {
            return ((Boolean) ipChange.ipc$dispatch("23649", new Object[0])).booleanValue();
        }
        return "1".equals(OrangeConfig.getInstance().getConfig("android_ele_wm_config", "async_image", ""));
    }

    public static boolean isDisableSync() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23655")) {
            return ((Boolean) ipChange.ipc$dispatch("23655", new Object[0])).booleanValue();
        }
        // Here the fallback is "1", so a missing key means sync is disabled.
        return "1".equals(OrangeConfig.getInstance().getConfig("android_ele_wm_config", KEY_DISABLE_SYNC, "1"));
    }

    public static boolean isMultiInstanceRefreshCartEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23661")) {
            return ((Boolean) ipChange.ipc$dispatch("23661", new Object[0])).booleanValue();
        }
        // Returns the cached value; nothing is read from Orange until initOrangeConfig or the
        // listener runs a loader.
        return isMultiInstanceRefreshCart;
    }

    private static void loadMultiInstanceRefreshCart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23647")) {
            ipChange.ipc$dispatch("23647", new Object[0]);
        } else {
            // Each loader accepts only the exact string "true": "TRUE" or "1" give false, while a
            // missing key uses the fallback "true" and gives true.
            isMultiInstanceRefreshCart = "true".equals(OrangeConfig.getInstance().getConfig(CONFIG_GROUP_V2, KEY_MULTI_INSTANCE_REFRESH_CART, "true"));
        }
    }

    public static boolean isSearchClearBtnSeparateEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23627")) {
            return ((Boolean) ipChange.ipc$dispatch("23627", new Object[0])).booleanValue();
        }
        return isAccessibilitySwitchSearchClearBtnSeparate;
    }

    private static void loadSearchClearBtnSeparate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23633")) {
            ipChange.ipc$dispatch("23633", new Object[0]);
        } else {
            isAccessibilitySwitchSearchClearBtnSeparate = "true".equals(OrangeConfig.getInstance().getConfig(CONFIG_GROUP_V2, KEY_ACCESSIBILITY_SWITCH_SEARCH_CLEAR_BTN_SEPARATE, "true"));
        }
    }

    public static boolean isHeaderFocusTraversalEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23625")) {
            return ((Boolean) ipChange.ipc$dispatch("23625", new Object[0])).booleanValue();
        }
        return isAccessibilityHeaderFocusTraversal;
    }

    private static void loadHeaderFocusTraversal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23631")) {
            ipChange.ipc$dispatch("23631", new Object[0]);
        } else {
            isAccessibilityHeaderFocusTraversal = "true".equals(OrangeConfig.getInstance().getConfig(CONFIG_GROUP_V2, KEY_ACCESSIBILITY_HEADER_FOCUS_TRAVERSAL, "true"));
        }
    }

    public static boolean isMenuFilterTabsSupported() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23660")) {
            return ((Boolean) ipChange.ipc$dispatch("23660", new Object[0])).booleanValue();
        }
        return isMenuFilterTabsSupport;
    }

    private static void loadMenuFilterTabsSupport() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23645")) {
            ipChange.ipc$dispatch("23645", new Object[0]);
        } else {
            isMenuFilterTabsSupport = "true".equals(OrangeConfig.getInstance().getConfig(CONFIG_GROUP_V2, KEY_MENU_FILTER_TABS_SUPPORT, "true"));
        }
    }

    public static boolean isDiscountHelperNewMarginEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23657")) {
            return ((Boolean) ipChange.ipc$dispatch("23657", new Object[0])).booleanValue();
        }
        return isDiscountHelperNewMargin;
    }

    private static void loadDiscountHelperNewMargin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23644")) {
            ipChange.ipc$dispatch("23644", new Object[0]);
        } else {
            isDiscountHelperNewMargin = "true".equals(OrangeConfig.getInstance().getConfig(CONFIG_GROUP_V2, KEY_DISCOUNT_HELPER_NEW_MARGIN, "true"));
        }
    }

    public static boolean isInitAnchorFoodModelEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23658")) {
            return ((Boolean) ipChange.ipc$dispatch("23658", new Object[0])).booleanValue();
        }
        return isInitAnchorFoodModel;
    }

    private static void loadIsInitAnchorFoodModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23637")) {
            ipChange.ipc$dispatch("23637", new Object[0]);
        } else {
            isInitAnchorFoodModel = "true".equals(OrangeConfig.getInstance().getConfig(CONFIG_GROUP_V2, KEY_INIT_ANCHOR_FOOD_MODEL, "true"));
        }
    }

    public static boolean isConfigurationChangedForceRefreshEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23651")) {
            return ((Boolean) ipChange.ipc$dispatch("23651", new Object[0])).booleanValue();
        }
        return isConfigurationChangedForceRefresh;
    }

    private static void loadConfigurationChangedForceRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23643")) {
            ipChange.ipc$dispatch("23643", new Object[0]);
        } else {
            // Unlike the other loaders, the fallback is "false", so this flag is off unless it is
            // set to "true".
            isConfigurationChangedForceRefresh = "true".equals(OrangeConfig.getInstance().getConfig(CONFIG_GROUP_V2, KEY_CONFIGURATION_CHANGED_FORCE_REFRESH, "false"));
        }
    }
}
