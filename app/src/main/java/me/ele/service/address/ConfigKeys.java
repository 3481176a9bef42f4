/*
 * Holds the names of remote configuration keys as public static strings and builds key arrays from
 * them. The fields are not final, so reassigning one changes what later calls return, because each
 * array is built fresh at call time from the current field values. getAllKeys returns twenty keys
 * and leaves out SITEMAP_CONFIG_KEY, which only getSitemapKeys returns. Both methods first offer
 * the call to the $ipChange dispatch target.
 */
package me.ele.service.address;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@Deprecated
public class ConfigKeys {
    /**
     * Static dispatch target; when AndroidInstantRuntime.support accepts it for a method's id,
     * that method returns the dispatched result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    @Deprecated
    public static String ANDROID_CONFIG_KEY = "android_ele_config";

    public static String WINDVANE_PROGRESSIVE_KEY = "android_windvane_progressive";

    public static String API_PREFETCH_KEY = "api_prefetch";

    public static String LAYER_MANAGER_KEY = "android_layermanager";

    public static String POPLAYER_KEY = "android_poplayer";

    public static String POPLAYER_APP_KEY = "android_poplayer_app";

    public static String POPLAYER_VIEW_KEY = "android_poplayer_view";

    public static String SITEMAP_CONFIG_KEY = "android_sitemap_config";

    public static String ELE_MIST_KEY = "android_ele_mist";

    public static String ZHISUO_KEY = "android_zhisuo";

    public static String PRELOADER_KEY = "android_preloader";

    public static String ACCOUNT_KEY = "android_account";

    public static String SEARCH_KEY = "android_search";

    public static String MTL_CONFIG_KEY = "android_mtl_config";

    public static String EPOPS_CONFIG_KEY = "android_epops_config";

    public static String ELE_ACCOUNT_KEY = "android_ele_account";

    public static String NETWORK_KEY = "android_network";

    public static String ELE_PHONE_KEY = "android_ele_phone";

    public static String CODETRACK_KEY = "codetrack";

    public static String IMAGE_SDK_KEY = "image_sdk";

    public static String ELE_COOKIE_KEY = "android_ele_cookie";

    public static String[] getAllKeys() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151865")) {
            return (String[]) change.ipc$dispatch("151865", new Object[0]);
        } else {
            // A new array on every call, so callers may modify it without affecting other callers;
            // its order differs from the field declaration order.
            return new String[]{ANDROID_CONFIG_KEY, WINDVANE_PROGRESSIVE_KEY, LAYER_MANAGER_KEY, POPLAYER_KEY,
                                API_PREFETCH_KEY, ELE_MIST_KEY, IMAGE_SDK_KEY, ACCOUNT_KEY, POPLAYER_APP_KEY,
                                POPLAYER_VIEW_KEY, ZHISUO_KEY, PRELOADER_KEY, SEARCH_KEY, MTL_CONFIG_KEY,
                                EPOPS_CONFIG_KEY, ELE_ACCOUNT_KEY, NETWORK_KEY, ELE_COOKIE_KEY, ELE_PHONE_KEY,
                                CODETRACK_KEY};
        }
    }

    public static String[] getSitemapKeys(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151858")) {
            return (String[]) change.ipc$dispatch("151858", new Object[0]);
        } else {
            // A one-element array, kept apart from getAllKeys so the sitemap key is requested
            // separately.
            return new String[]{SITEMAP_CONFIG_KEY};
        }
    }
}
