/*
 * Static accessors for remote switches and values read through OrangeConfig. The two deprecated
 * lookups read the newretail namespace through OrangeConfigCache with a caller fallback, and every
 * fetch* and isBehaviourUpload* method is built on getConfigWithDefault. getNamespaceConfig reads
 * the newretail map straight from OrangeConfig, and the remaining getters query OrangeConfig in
 * other namespaces. Boolean switches are true only when the stored string equals "1". Five static
 * fields hold biz IDs and channels; only fetchFruitsChannel and fetchVegetableChannel write into
 * them besides the setters.
 */
package me.ele.newretail.common;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class NewRetailOrangeConfig {
    private static transient IpChange $ipChange;
    /**
     * These five fields are shared process-wide and stay null until their setter runs; the two
     * channel fields are also filled by their fetch*Channel methods.
     */
    private static String fruitsChannel;
    private static String marketBizId;
    private static String medicineBizId;
    /**
     * Namespace used by getConfig, getConfigWithDefault and getNamespaceConfig; the other getters
     * name their own namespaces inline.
     */
    private static final String NAMESPACE = "newretail";
    private static String vegetableChannel;
    private static String flowerBizId;

    @Deprecated
    public static String getConfig(String str) {
        // Passes null as the fallback to OrangeConfigCache, unlike getConfigWithDefault, so
        // callers must cope with whatever the cache returns for a missing key.
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4586") ? (String) ipChange.ipc$dispatch("4586", new Object[]{str}) : OrangeConfigCache.getInstance().getConfigWithFallback(NAMESPACE, str, null);
    }

    @Deprecated
    public static String getConfigWithDefault(String str, String str2) {
        // The second argument is handed to OrangeConfigCache as the fallback; all fetch* methods
        // and behaviour switches below rely on it for their defaults.
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4597") ? (String) ipChange.ipc$dispatch("4597", new Object[]{str, str2}) : OrangeConfigCache.getInstance().getConfigWithFallback(NAMESPACE, str, str2);
    }

    public static String getNamespaceConfig(String str) {
        IpChange ipChange = $ipChange;
        // Like every method in this class, it first checks whether the runtime supports this key
        // and, if so, returns the cast result of ipc$dispatch with the same arguments instead of
        // running the body.
        if (AndroidInstantRuntime.support(ipChange, "4691")) {
            return (String) ipChange.ipc$dispatch("4691", new Object[]{str});
        }
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(NAMESPACE);
        // Bypasses OrangeConfigCache and reads the whole namespace map. It returns "" when the map
        // is null, the key is absent or its value is empty, so a key mapped to "" and a missing
        // key look the same.
        return (configs == null || TextUtils.isEmpty(configs.get(str))) ? "" : configs.get(str);
    }

    public static void setMarketBizId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4993")) {
            ipChange.ipc$dispatch("4993", new Object[]{str});
        } else {
            marketBizId = str;
        }
    }

    public static String fetchMarketBizId() {
        IpChange ipChange = $ipChange;
        // Reads BIZ_ID_MARKET with "" as the default but does not store it; getMarketBizId sees
        // the value only after setMarketBizId is called with it.
        return AndroidInstantRuntime.support(ipChange, "4712") ? (String) ipChange.ipc$dispatch("4712", new Object[0]) : getConfigWithDefault("BIZ_ID_MARKET", "");
    }

    public static String getMarketBizId() {
        IpChange ipChange = $ipChange;
        // Returns only what setMarketBizId last stored, or null before any call.
        return AndroidInstantRuntime.support(ipChange, "4697") ? (String) ipChange.ipc$dispatch("4697", new Object[0]) : marketBizId;
    }

    public static void setFlowerBizId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4977")) {
            ipChange.ipc$dispatch("4977", new Object[]{str});
        } else {
            flowerBizId = str;
        }
    }

    public static String fetchFlowerBizId() {
        IpChange ipChange = $ipChange;
        // Reads BIZ_ID_FLOWER with "" as the default without storing it; flowerBizId changes only
        // through setFlowerBizId.
        return AndroidInstantRuntime.support(ipChange, "4615") ? (String) ipChange.ipc$dispatch("4615", new Object[0]) : getConfigWithDefault("BIZ_ID_FLOWER", "");
    }

    public static String getFlowerBizId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4606") ? (String) ipChange.ipc$dispatch("4606", new Object[0]) : flowerBizId;
    }

    public static void setMedicineBizId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4996")) {
            ipChange.ipc$dispatch("4996", new Object[]{str});
        } else {
            medicineBizId = str;
        }
    }

    public static String fetchMedicineBizId() {
        IpChange ipChange = $ipChange;
        // Reads BIZ_ID_MEDICINE with "" as the default without storing it; medicineBizId changes
        // only through setMedicineBizId.
        return AndroidInstantRuntime.support(ipChange, "4726") ? (String) ipChange.ipc$dispatch("4726", new Object[0]) : getConfigWithDefault("BIZ_ID_MEDICINE", "");
    }

    public static String getMedicineBizId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4719") ? (String) ipChange.ipc$dispatch("4719", new Object[0]) : medicineBizId;
    }

    public static void setFruitsChannel(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4983")) {
            ipChange.ipc$dispatch("4983", new Object[]{str});
        } else {
            fruitsChannel = str;
        }
    }

    public static String fetchFruitsBizId() {
        IpChange ipChange = $ipChange;
        // Reads BIZ_ID_FRUITS, a different key from BIZ_ID_FRUITS_CHANNEL, and leaves the
        // fruitsChannel field untouched.
        return AndroidInstantRuntime.support(ipChange, "4639") ? (String) ipChange.ipc$dispatch("4639", new Object[0]) : getConfigWithDefault("BIZ_ID_FRUITS", "");
    }

    public static String getFruitsChannel() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4628") ? (String) ipChange.ipc$dispatch("4628", new Object[0]) : fruitsChannel;
    }

    public static void setVegetableChannel(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5000")) {
            ipChange.ipc$dispatch("5000", new Object[]{str});
        } else {
            vegetableChannel = str;
        }
    }

    public static String getTabUrlJson(String str) {
        IpChange ipChange = $ipChange;
        // Reads tabUrlJson from the NewRetailEShop namespace, with the argument passed to
        // OrangeConfig as the default value.
        return AndroidInstantRuntime.support(ipChange, "4748") ? (String) ipChange.ipc$dispatch("4748", new Object[]{str}) : OrangeConfig.getInstance().getConfig("NewRetailEShop", "tabUrlJson", str);
    }

    public static String fetchVegetableBizId() {
        IpChange ipChange = $ipChange;
        // Reads BIZ_ID_VEGETABLE with "" as the default; vegetableChannel is not touched here.
        return AndroidInstantRuntime.support(ipChange, "4792") ? (String) ipChange.ipc$dispatch("4792", new Object[0]) : getConfigWithDefault("BIZ_ID_VEGETABLE", "");
    }

    public static String getTabUrlJsonV2(String str) {
        IpChange ipChange = $ipChange;
        // Same namespace as getTabUrlJson but the tabUrlJsonV2 key, again with the argument passed
        // as the default.
        return AndroidInstantRuntime.support(ipChange, "4754") ? (String) ipChange.ipc$dispatch("4754", new Object[]{str}) : OrangeConfig.getInstance().getConfig("NewRetailEShop", "tabUrlJsonV2", str);
    }

    public static String getVegetableChannel() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4772") ? (String) ipChange.ipc$dispatch("4772", new Object[0]) : vegetableChannel;
    }

    public static String getElderShopConfig(String str) {
        IpChange ipChange = $ipChange;
        // Reads the eldershop key from the NewRetailShopSunset namespace, with the argument passed
        // as the default.
        return AndroidInstantRuntime.support(ipChange, "4765") ? (String) ipChange.ipc$dispatch("4765", new Object[]{str}) : OrangeConfig.getInstance().getConfig("NewRetailShopSunset", "eldershop", str);
    }

    public static String fetchFruitsChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4653")) {
            return (String) ipChange.ipc$dispatch("4653", new Object[0]);
        }
        // Defaults to "retail_channel" when the key is absent. The value is also cached into
        // fruitsChannel, overwriting anything setFruitsChannel stored, so later getFruitsChannel
        // and getFruitsChannelValue calls return it.
        String configWithDefault = getConfigWithDefault("BIZ_ID_FRUITS_CHANNEL", "retail_channel");
        fruitsChannel = configWithDefault;
        return configWithDefault;
    }

    public static String getFruitsChannelValue() {
        IpChange ipChange = $ipChange;
        // Reads the same field as getFruitsChannel, so both return identical values.
        return AndroidInstantRuntime.support(ipChange, "4634") ? (String) ipChange.ipc$dispatch("4634", new Object[0]) : fruitsChannel;
    }

    public static String fetchVegetableChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4799")) {
            return (String) ipChange.ipc$dispatch("4799", new Object[0]);
        }
        // Same pattern as fetchFruitsChannel: the BIZ_ID_VEGETABLE_CHANNEL value, or
        // "retail_channel", is stored in vegetableChannel and returned.
        String configWithDefault = getConfigWithDefault("BIZ_ID_VEGETABLE_CHANNEL", "retail_channel");
        vegetableChannel = configWithDefault;
        return configWithDefault;
    }

    public static String getVegetableChannelValue() {
        IpChange ipChange = $ipChange;
        // Reads the same field as getVegetableChannel.
        return AndroidInstantRuntime.support(ipChange, "4779") ? (String) ipChange.ipc$dispatch("4779", new Object[0]) : vegetableChannel;
    }

    public static boolean isZcacheEnabled() {
        IpChange ipChange = $ipChange;
        // Only an exact "1" enables it, and the default is "0", so an unset key or a value such as
        // "true" gives false.
        return AndroidInstantRuntime.support(ipChange, "4812") ? (Boolean) ipChange.ipc$dispatch("4812", new Object[0]) : "1".equals(getConfigWithDefault("INSTALL_ZCACHE_ENABLED", "0"));
    }

    public static boolean isBehaviourUploadArea() {
        IpChange ipChange = $ipChange;
        // The behaviour upload switches differ only in key and default: area, vegetable, fruit,
        // flower and supermarket default to "1" (on when unset), while brand, welfare and medicine
        // default to "0" (off when unset).
        return AndroidInstantRuntime.support(ipChange, "4834") ? (Boolean) ipChange.ipc$dispatch("4834", new Object[0]) : "1".equals(getConfigWithDefault("behaviour_upload_area", "1"));
    }

    public static boolean isBehaviourUploadBrand() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4843") ? (Boolean) ipChange.ipc$dispatch("4843", new Object[0]) : "1".equals(getConfigWithDefault("behaviour_upload_brand", "0"));
    }

    public static boolean isBehaviourUploadWelfare() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4898") ? (Boolean) ipChange.ipc$dispatch("4898", new Object[0]) : "1".equals(getConfigWithDefault("behaviour_upload_welfare", "0"));
    }

    public static boolean isBehaviourUploadVegetable() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4883") ? (Boolean) ipChange.ipc$dispatch("4883", new Object[0]) : "1".equals(getConfigWithDefault("behaviour_upload_vegetable", "1"));
    }

    public static boolean isBehaviourUploadFruit() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4854") ? (Boolean) ipChange.ipc$dispatch("4854", new Object[0]) : "1".equals(getConfigWithDefault("behaviour_upload_fruit", "1"));
    }

    public static boolean isBehaviourUploadFlower() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4848") ? (Boolean) ipChange.ipc$dispatch("4848", new Object[0]) : "1".equals(getConfigWithDefault("behaviour_upload_flower", "1"));
    }

    public static boolean isBehaviourUploadSupermarket() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4880") ? (Boolean) ipChange.ipc$dispatch("4880", new Object[0]) : "1".equals(getConfigWithDefault("behaviour_upload_supermarket", "1"));
    }

    public static boolean isBehaviourUploadMedicine() {
        IpChange ipChange = $ipChange;
        // Default "0", so medicine uploads stay off unless the config holds exactly "1".
        return AndroidInstantRuntime.support(ipChange, "4872") ? (Boolean) ipChange.ipc$dispatch("4872", new Object[0]) : "1".equals(getConfigWithDefault("behaviour_upload_medicine", "0"));
    }

    public static float getBehaviourUploadLength() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4660")) {
            return (Float) ipChange.ipc$dispatch("4660", new Object[0]);
        }
        // Parses the config string as a float, so "2.5" gives 2.5f.
        String configWithDefault = getConfigWithDefault("behaviour_upload_length", "5");
        float f = 5.0f;
        try {
            f = Float.valueOf(configWithDefault);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    public static int getBehaviourUploadSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4676")) {
            return (Integer) ipChange.ipc$dispatch("4676", new Object[0]);
        }
        // Integer.valueOf rejects decimals and blanks, so "3.5" or "" is caught below and the
        // result stays at 20; "50" gives 50.
        String configWithDefault = getConfigWithDefault("behaviour_upload_size", "20");
        int i = 20;
        try {
            i = Integer.valueOf(configWithDefault);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    public static String getBigMarketConfig(String str, String str2) {
        IpChange ipChange = $ipChange;
        // The caller chooses both the key and the default within the RetailBigMarket namespace.
        return AndroidInstantRuntime.support(ipChange, "4739") ? (String) ipChange.ipc$dispatch("4739", new Object[]{str, str2}) : OrangeConfig.getInstance().getConfig("RetailBigMarket", str, str2);
    }

    public static boolean isSubmitOrderSmart() {
        IpChange ipChange = $ipChange;
        // This and the switches below read OrangeConfig directly rather than OrangeConfigCache;
        // each defaults to "1" (on when unset) except isSubmitWeexTimeSelect.
        return AndroidInstantRuntime.support(ipChange, "4924") ? (Boolean) ipChange.ipc$dispatch("4924", new Object[0]) : "1".equals(OrangeConfig.getInstance().getConfig("RetailSubmitOrder", "RETAIL_SUBMIT_ORDER_SMART", "1"));
    }

    public static boolean isRealCoordinateEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4943") ? (Boolean) ipChange.ipc$dispatch("4943", new Object[0]) : "1".equals(OrangeConfig.getInstance().getConfig("RetailSubmitOrder", "RETAIL_SUBMIT_REAL_COORDINATE_ENABLED", "1"));
    }

    public static boolean isOrderDetailWhiteTheme() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4960") ? (Boolean) ipChange.ipc$dispatch("4960", new Object[0]) : "1".equals(OrangeConfig.getInstance().getConfig("RetailOrderDetail", "RETAIL_ORDER_DETAIL_USE_WHITE_THEME", "1"));
    }

    public static boolean isSubmitWeexTimeSelect() {
        IpChange ipChange = $ipChange;
        // Default "0", so the Weex time selection stays off unless the key holds exactly "1".
        return AndroidInstantRuntime.support(ipChange, "4956") ? (Boolean) ipChange.ipc$dispatch("4956", new Object[0]) : "1".equals(OrangeConfig.getInstance().getConfig("NewRetailSubmitWeexTime", "RETAIL_SUBMIT_ORDER_WEEXTIMESELECT", "0"));
    }

    public static boolean isWindvaneEnabled() {
        IpChange ipChange = $ipChange;
        // Several namespaces below share the key "open"; only the namespace tells the switches
        // apart.
        return AndroidInstantRuntime.support(ipChange, "4970") ? (Boolean) ipChange.ipc$dispatch("4970", new Object[0]) : "1".equals(OrangeConfig.getInstance().getConfig("newretail_windvane_switch", "open", "1"));
    }

    public static boolean isJsReportEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4917") ? (Boolean) ipChange.ipc$dispatch("4917", new Object[0]) : "1".equals(OrangeConfig.getInstance().getConfig("newretail_js_report_switch", "open", "1"));
    }

    public static boolean isSubmitPvutEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4933") ? (Boolean) ipChange.ipc$dispatch("4933", new Object[0]) : "1".equals(OrangeConfig.getInstance().getConfig("newretail_submit_pvut", "open", "1"));
    }

    public static boolean isSubmitInterceptBuildEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4824") ? (Boolean) ipChange.ipc$dispatch("4824", new Object[0]) : "1".equals(OrangeConfig.getInstance().getConfig("newretail_submit_intercept_build", "open", "1"));
    }

    public static boolean isSubmitNewJsImplEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4910") ? (Boolean) ipChange.ipc$dispatch("4910", new Object[0]) : "1".equals(OrangeConfig.getInstance().getConfig("newretail_submit_new_jsimpl", "open", "1"));
    }

    public static boolean isMistKeepNotificationEnabled() {
        IpChange ipChange = $ipChange;
        // Reads mist_keep_notification_config from the android_ele_mist namespace, on unless the
        // value is something other than "1".
        return AndroidInstantRuntime.support(ipChange, "4948") ? (Boolean) ipChange.ipc$dispatch("4948", new Object[0]) : "1".equals(OrangeConfig.getInstance().getConfig("android_ele_mist", "mist_keep_notification_config", "1"));
    }
}
