/*
 * Collects string keys for a set of configuration groups and hands them out as arrays. getAllKeys
 * returns every key field except sitemapConfig, and getSitemapKeys returns only sitemapConfig.
 * Each method first checks the IpChange hook and, when the hook supports that method's id, returns
 * the hook's result instead of building the array.
 */
package me.ele.service.address;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@Deprecated
public class AbTestKeys {
    // hot-patch dispatch hook
    private static transient IpChange $ipChange;
    @Deprecated
    public static String eleConfig = "android_ele_config";
    /**
     * These key fields are static but not final, so reassigning one changes what later calls to
     * the getters return, since the arrays are built from the fields at call time.
     */
    public static String windvaneProgressive = "android_windvane_progressive";
    public static String apiPrefetch = "api_prefetch";
    public static String layerManager = "android_layermanager";
    public static String popLayer = "android_poplayer";
    public static String popLayerApp = "android_poplayer_app";
    public static String popLayerView = "android_poplayer_view";
    public static String sitemapConfig = "android_sitemap_config";
    public static String eleMist = "android_ele_mist";
    public static String zhisuo = "android_zhisuo";
    public static String preloader = "android_preloader";
    public static String account = "android_account";
    public static String search = "android_search";
    public static String mtlConfig = "android_mtl_config";
    public static String epopsConfig = "android_epops_config";
    public static String eleAccount = "android_ele_account";
    public static String network = "android_network";
    public static String elePhone = "android_ele_phone";
    public static String codetrack = "codetrack";
    public static String imageSdk = "image_sdk";
    public static String eleCookie = "android_ele_cookie";

    public static String[] getAllKeys() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "121725")) {
            return (String[]) change.ipc$dispatch("121725", new Object[0]);
        }
        // A new array is built on each call, so callers may modify it freely; it lists twenty keys
        // in an order that differs from the declarations.
        return new String[]{eleConfig, windvaneProgressive, layerManager, popLayer, apiPrefetch, eleMist, imageSdk, account,
                popLayerApp, popLayerView, zhisuo, preloader, search, mtlConfig, epopsConfig, eleAccount, network, eleCookie,
                elePhone, codetrack};
    }

    public static String[] getSitemapKeys() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "121715")) {
            return (String[]) change.ipc$dispatch("121715", new Object[0]);
        }
        return new String[]{sitemapConfig};
    }
}
