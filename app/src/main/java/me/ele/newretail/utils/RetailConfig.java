/*
 * Answers feature-flag questions for the retail screens and hands out request host names. Each
 * boolean method asks an experiment helper about one named experiment and key, and each String
 * method returns GUIDE_HOST. The class keeps no state of its own besides the $ipChange hook, so
 * every call queries the helper again. Every method first asks AndroidInstantRuntime whether
 * $ipChange supports that method's key; if it does, the method returns whatever the hook's
 * dispatch yields instead of running the local body.
 */
package me.ele.newretail.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.AbTestHelper;
import me.ele.newretail.common.RetailSwitches;

public class RetailConfig {
    /**
     * Static hook read at the top of every method. The local body of a method runs only when
     * AndroidInstantRuntime.support reports that the hook cannot handle that method's key.
     */
    private static transient IpChange $ipChange;

    /**
     * Host returned by all eleven host getters below when the hook does not take over, so changing
     * it changes every one of them at once.
     */
    public static final String GUIDE_HOST = "retail-api.example";
    public static final String BUY_HOST = "checkout.example";
    public static final String PRE_BUY_HOST = "pre-checkout.example";

    /**
     * Goes through RetailSwitches.isExperimentEnabledDefaultOn, unlike the vegetable, fruit and
     * market page flags, which use AbTestHelper.isTargetValueSimple. A change to AbTestHelper's
     * simple check therefore leaves this flag untouched.
     */
    public static boolean isFlowerPageCacheEnabled() {
        IpChange $ipChange = RetailConfig.$ipChange;
        // The dispatch result is cast to Boolean and unboxed, so the hook must return a non-null
        // Boolean for this key or the call throws. The same holds for every boolean method here.
        if (AndroidInstantRuntime.support($ipChange, "14360")) {
            Object[] objArr = new Object[0];
            return ((Boolean) $ipChange.ipc$dispatch("14360", objArr)).booleanValue();
        }
        return RetailSwitches.isExperimentEnabledDefaultOn("Android_flower_page_useCache", "flower_page_useCache");
    }

    /**
     * Follows the same pattern as the fruit and market page checks: the experiment name is
     * "Android_<page>_page_useCache" and the key is "<page>_page_useCache".
     */
    public static boolean isVegetablePageCacheEnabled() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14457")) {
            Object[] objArr = new Object[0];
            return ((Boolean) $ipChange.ipc$dispatch("14457", objArr)).booleanValue();
        }
        return AbTestHelper.isTargetValueSimple("Android_vegetable_page_useCache", "vegetable_page_useCache");
    }

    public static boolean isFruitPageCacheEnabled() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14367")) {
            Object[] objArr = new Object[0];
            return ((Boolean) $ipChange.ipc$dispatch("14367", objArr)).booleanValue();
        }
        return AbTestHelper.isTargetValueSimple("Android_fruit_page_useCache", "fruit_page_useCache");
    }

    public static boolean isMarketPageCacheEnabled() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14412")) {
            Object[] objArr = new Object[0];
            return ((Boolean) $ipChange.ipc$dispatch("14412", objArr)).booleanValue();
        }
        return AbTestHelper.isTargetValueSimple("Android_market_page_useCache", "market_page_useCache");
    }

    /**
     * Shares RetailSwitches.isExperimentEnabledDefaultOn with isFlowerPageCacheEnabled. The
     * experiment name is passed exactly as spelled here, so any renaming must keep it identical to
     * the configured experiment.
     */
    public static boolean isElderUiEnabled() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14466")) {
            Object[] objArr = new Object[0];
            return ((Boolean) $ipChange.ipc$dispatch("14466", objArr)).booleanValue();
        }
        return RetailSwitches.isExperimentEnabledDefaultOn("new_ratil_elder_mode_andriod", "showElderUI");
    }

    /**
     * This check and isMuisePreloadEnabled both ask for key "use_cache" but under different
     * experiment names, so the two flags are read independently.
     */
    public static boolean isShopDetailMuiseCacheEnabled() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14521")) {
            Object[] objArr = new Object[0];
            return ((Boolean) $ipChange.ipc$dispatch("14521", objArr)).booleanValue();
        }
        return AbTestHelper.isTargetValueSimple("Android_shop_detail_muise_cache", "use_cache");
    }

    public static boolean isMuisePreloadEnabled() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14484")) {
            Object[] objArr = new Object[0];
            return ((Boolean) $ipChange.ipc$dispatch("14484", objArr)).booleanValue();
        }
        return AbTestHelper.isTargetValueSimple("new_retail_muise_preload", "use_cache");
    }

    /**
     * Uses key "open" under its own experiment name. Like the other isTargetValueSimple checks, it
     * passes only a name and a key.
     */
    public static boolean isSubmitPreloadEnabled() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14492")) {
            Object[] objArr = new Object[0];
            return ((Boolean) $ipChange.ipc$dispatch("14492", objArr)).booleanValue();
        }
        return AbTestHelper.isTargetValueSimple("android_retail_submit_preload", "open");
    }

    /**
     * From here on, the checks use AbTestHelper.isTargetValueNew with an experiment name, a key
     * and two further arguments, which are "1" in every call of this class.
     */
    public static boolean isOrderAlscDomainEnabled() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14522")) {
            Object[] objArr = new Object[0];
            return ((Boolean) $ipChange.ipc$dispatch("14522", objArr)).booleanValue();
        }
        return AbTestHelper.isTargetValueNew("android_order_alsc_domain", "open", "1", "1");
    }

    /**
     * Reads a separate experiment from isOrderAlscDomainEnabled, so the order and submit flags can
     * differ even though both use key "open".
     */
    public static boolean isSubmitAlscDomainEnabled() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14525")) {
            Object[] objArr = new Object[0];
            return ((Boolean) $ipChange.ipc$dispatch("14525", objArr)).booleanValue();
        }
        return AbTestHelper.isTargetValueNew("android_submit_alsc_domain", "open", "1", "1");
    }

    /**
     * The key is "order_detail_preload" rather than "open". isRiderSwitchEnabled and
     * isRetailMarketTabEnabled likewise use keys of their own, "switch" and "retail_market_tab".
     */
    public static boolean isOrderDetailPreloadEnabled() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14498")) {
            Object[] objArr = new Object[0];
            return ((Boolean) $ipChange.ipc$dispatch("14498", objArr)).booleanValue();
        }
        return AbTestHelper.isTargetValueNew("Android_order_detail_preload", "order_detail_preload", "1", "1");
    }

    public static boolean isRiderSwitchEnabled() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14501")) {
            Object[] objArr = new Object[0];
            return ((Boolean) $ipChange.ipc$dispatch("14501", objArr)).booleanValue();
        }
        return AbTestHelper.isTargetValueNew("android_retail_rider_switch", "switch", "1", "1");
    }

    public static boolean isRetailMarketTabEnabled() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14473")) {
            Object[] objArr = new Object[0];
            return ((Boolean) $ipChange.ipc$dispatch("14473", objArr)).booleanValue();
        }
        return AbTestHelper.isTargetValueNew("android_retail_market_tab", "retail_market_tab", "1", "1");
    }

    public static boolean isShopTagEnabled() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14489")) {
            Object[] objArr = new Object[0];
            return ((Boolean) $ipChange.ipc$dispatch("14489", objArr)).booleanValue();
        }
        return AbTestHelper.isTargetValueNew("android_newretail_shop_tag", "open", "1", "1");
    }

    /**
     * Like isShopTagEnabled, isMtopDomainEnabled and the two pre-request checks, this asks for key
     * "open" under its own experiment name.
     */
    public static boolean isAlscLoadingEnabled() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14502")) {
            Object[] objArr = new Object[0];
            return ((Boolean) $ipChange.ipc$dispatch("14502", objArr)).booleanValue();
        }
        return AbTestHelper.isTargetValueNew("Android_muise_container_alsc_loading", "open", "1", "1");
    }

    public static boolean isMtopDomainEnabled() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14510")) {
            Object[] objArr = new Object[0];
            return ((Boolean) $ipChange.ipc$dispatch("14510", objArr)).booleanValue();
        }
        return AbTestHelper.isTargetValueNew("Android_newretail_mtop_domain", "open", "1", "1");
    }

    /**
     * The eshop and market pre-request flags come from two different experiments, so enabling one
     * says nothing about the other.
     */
    public static boolean isEshopPreRequestEnabled() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14514")) {
            Object[] objArr = new Object[0];
            return ((Boolean) $ipChange.ipc$dispatch("14514", objArr)).booleanValue();
        }
        return AbTestHelper.isTargetValueNew("Android_newretail_eshop_pre_request", "open", "1", "1");
    }

    public static boolean isMarketPreRequestEnabled() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14516")) {
            Object[] objArr = new Object[0];
            return ((Boolean) $ipChange.ipc$dispatch("14516", objArr)).booleanValue();
        }
        return AbTestHelper.isTargetValueNew("android_retail_market_pre_request", "open", "1", "1");
    }

    /**
     * Unless the hook takes over, returns GUIDE_HOST. The same holds for every host getter that
     * follows, including getVegetableElderDomain, so without the hook all of them give the same
     * host.
     */
    public static String getGuideHost() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14382")) {
            Object[] objArr = new Object[0];
            // The dispatch result is cast to String with no null check, so a hook that returns
            // null passes null on to the caller. Each host getter below does the same.
            return (String) $ipChange.ipc$dispatch("14382", objArr);
        }
        return GUIDE_HOST;
    }

    /**
     * Returns the same value as getGuideHost. Callers choosing between the two get no different
     * host unless the hook changes one of them.
     */
    public static String getGuideHostFallback() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14448")) {
            Object[] objArr = new Object[0];
            return (String) $ipChange.ipc$dispatch("14448", objArr);
        }
        return GUIDE_HOST;
    }

    public static String getGuideHostSecondary() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14366")) {
            Object[] objArr = new Object[0];
            return (String) $ipChange.ipc$dispatch("14366", objArr);
        }
        return GUIDE_HOST;
    }

    public static String getGuideHostTertiary() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14352")) {
            Object[] objArr = new Object[0];
            return (String) $ipChange.ipc$dispatch("14352", objArr);
        }
        return GUIDE_HOST;
    }

    public static String getGuideHostQuaternary() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14421")) {
            Object[] objArr = new Object[0];
            return (String) $ipChange.ipc$dispatch("14421", objArr);
        }
        return GUIDE_HOST;
    }

    public static String getGuideHostQuinary() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14343")) {
            Object[] objArr = new Object[0];
            return (String) $ipChange.ipc$dispatch("14343", objArr);
        }
        return GUIDE_HOST;
    }

    public static String getGuideHostSenary() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14339")) {
            Object[] objArr = new Object[0];
            return (String) $ipChange.ipc$dispatch("14339", objArr);
        }
        return GUIDE_HOST;
    }

    public static String getGuideHostSeptenary() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14435")) {
            Object[] objArr = new Object[0];
            return (String) $ipChange.ipc$dispatch("14435", objArr);
        }
        return GUIDE_HOST;
    }

    /**
     * Named differently from its neighbours, but returns the same GUIDE_HOST as they do.
     */
    public static String getVegetableElderDomain() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14460")) {
            Object[] objArr = new Object[0];
            return (String) $ipChange.ipc$dispatch("14460", objArr);
        }
        return GUIDE_HOST;
    }

    public static String getGuideHostNonary() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14401")) {
            Object[] objArr = new Object[0];
            return (String) $ipChange.ipc$dispatch("14401", objArr);
        }
        return GUIDE_HOST;
    }

    /**
     * The last host getter; it follows the same rule as the ones above it.
     */
    public static String getGuideHostDenary() {
        IpChange $ipChange = RetailConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14374")) {
            Object[] objArr = new Object[0];
            return (String) $ipChange.ipc$dispatch("14374", objArr);
        }
        return GUIDE_HOST;
    }
}
