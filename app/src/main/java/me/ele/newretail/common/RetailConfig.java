/*
 * Static accessors for new-retail switches and parameters, read by two routes. The deprecated
 * getters go through OrangeConfigCache, so they return the snapshot stored at the last Orange
 * update of the "newretail" namespace, or the default. Each of those calls also registers a
 * listener and reports a version. The remaining methods call OrangeConfig directly, in several
 * other namespaces. Boolean switches are on only when the value equals "1". Static fields keep
 * channel and business ids that callers set or fetch.
 */
package me.ele.newretail.common;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class RetailConfig {
    private static final String NAMESPACE = "newretail";

    /**
     * 获取new retail的本地缓存或者orange的配置
     */
    @Deprecated
    public static String getNewRetailConfig(String key) {
        // Passes null as the default, so a key missing from the stored snapshot yields null.
        return OrangeConfigCache.getInstance().getConfigWithFallback(NAMESPACE, key, null);
    }

    /**
     * 获取new retail的本地缓存或者orange的配置，包含默认值
     */
    @Deprecated
    public static String getNewRetailConfigWithDefault(String key, String defaultValue) {
        return OrangeConfigCache.getInstance().getConfigWithFallback(NAMESPACE, key, defaultValue);
    }

    /**
     * 获取orange配置
     */
    public static String getNewRetailOrangeValue(String key) {

        // Reads the live Orange map, bypassing the stored snapshot; a missing map, a missing key
        // or an empty value all yield "".
        Map<String, String> orangConfigs = OrangeConfig.getInstance().getConfigs(NAMESPACE);
        if (orangConfigs == null || TextUtils.isEmpty(orangConfigs.get(key))) {
            return "";
        }
        return orangConfigs.get(key);

    }

    /**
     * 首页market业务的bizId
     */
    private static String marketBizId;

    /**
     * The biz-id setters and getters only hold a value given by the caller; the matching fetch
     * method reads config without storing it into the field.
     */
    public static void setMarketBizId(String bizId) {
        marketBizId = bizId;
    }

    public static String fetchMarketBizId() {
        // Reads key BIZ_ID_MARKET and returns "" when it is absent; marketBizId is left unchanged.
        return getNewRetailConfigWithDefault("BIZ_ID_MARKET", "");
    }

    public static String getMarketBizId() {
        return marketBizId;
    }

    /**
     * 首页flower业务的bizId
     */
    private static String flowerBizId;

    public static void setFlowerBizId(String bizId) {
        flowerBizId = bizId;
    }

    public static String fetchFlowerBizId() {
        return getNewRetailConfigWithDefault("BIZ_ID_FLOWER", "");
    }

    public static String getFlowerBizId() {
        return flowerBizId;
    }

    /**
     * 首页medicine业务的bizId
     */
    private static String medicineBizId;

    public static void setMedicineBizId(String bizId) {
        medicineBizId = bizId;
    }

    public static String fetchMedicineBizId() {
        return getNewRetailConfigWithDefault("BIZ_ID_MEDICINE", "");
    }

    public static String getMedicineBizId() {
        return medicineBizId;
    }

    /**
     * 水果业务的channel
     */
    private static String fruitsChannelId;

    public static void setFruitsChannelId(String channelId) {
        fruitsChannelId = channelId;
    }

    /**
     * Reads BIZ_ID_FRUITS, not the channel key, and leaves fruitsChannelId untouched.
     */
    public static String fetchFruitsBizId() {
        return getNewRetailConfigWithDefault("BIZ_ID_FRUITS", "");
    }

    public static String getFruitsChannelId() {
        return fruitsChannelId;
    }

    /**
     * 蔬菜业务的channel
     */
    private static String vegetableChannelId;

    public static void setVegetableChannelId(String channelId) {
        vegetableChannelId = channelId;
    }

    public static String fetchVegetableBizId() {
        return getNewRetailConfigWithDefault("BIZ_ID_VEGETABLE", "");
    }

    public static String getVegetableChannelId() {
        return vegetableChannelId;
    }

    /**
     * 获取水果channel
     */
    public static String fetchFruitsChannel() {
        // Unlike the biz-id fetchers, this stores the result, so getFruitsChannel and
        // getFruitsChannelId, which read the same field, return it until setFruitsChannelId
        // overwrites it.
        fruitsChannelId = getNewRetailConfigWithDefault("BIZ_ID_FRUITS_CHANNEL", "retail_channel");
        return fruitsChannelId;
    }

    public static String getFruitsChannel() {
        return fruitsChannelId;
    }

    /**
     * 获取蔬菜channel
     */
    public static String fetchVegetableChannel() {
        // Same pattern as the fruits channel: the fetched value is stored in the field that both
        // vegetable channel getters return.
        vegetableChannelId = getNewRetailConfigWithDefault("BIZ_ID_VEGETABLE_CHANNEL", "retail_channel");
        return vegetableChannelId;
    }

    public static String getVegetableChannel() {
        return vegetableChannelId;
    }

    /**
     * 是否使用zcache
     */
    public static boolean isZcacheEnabled() {
        // Only the exact string "1" enables the switch; "true" or "1 " gives false.
        return "1".equals(getNewRetailConfigWithDefault("INSTALL_ZCACHE_ENABLED", "0"));
    }

    /**
     * 是否上报Area行为数据
     */
    public static boolean isUploadAreaEnabled() {
        // Defaults differ per switch: area, vegetable, fruit, flower and supermarket are on when
        // unset, while brand, welfare and medicine are off.
        return "1".equals(getNewRetailConfigWithDefault("behaviour_upload_area", "1"));
    }

    /**
     * 是否上报Brand行为数据
     */
    public static boolean isUploadBrandEnabled() {
        return "1".equals(getNewRetailConfigWithDefault("behaviour_upload_brand", "0"));
    }

    /**
     * 是否上报Welfare行为数据
     */
    public static boolean isUploadWelfareEnabled() {
        return "1".equals(getNewRetailConfigWithDefault("behaviour_upload_welfare", "0"));
    }

    /**
     * 是否上报Vegetable行为数据
     */
    public static boolean isUploadVegetableEnabled() {
        return "1".equals(getNewRetailConfigWithDefault("behaviour_upload_vegetable", "1"));
    }

    /**
     * 是否上报Fruit行为数据
     */
    public static boolean isUploadFruitEnabled() {
        return "1".equals(getNewRetailConfigWithDefault("behaviour_upload_fruit", "1"));
    }

    /**
     * 是否上报Flower行为数据
     */
    public static boolean isUploadFlowerEnabled() {
        return "1".equals(getNewRetailConfigWithDefault("behaviour_upload_flower", "1"));
    }

    /**
     * 是否上报Supermarket行为数据
     */
    public static boolean isUploadSupermarketEnabled() {
        return "1".equals(getNewRetailConfigWithDefault("behaviour_upload_supermarket", "1"));
    }

    /**
     * 是否上报Medicine行为数据
     */
    public static boolean isUploadMedicineEnabled() {
        return "1".equals(getNewRetailConfigWithDefault("behaviour_upload_medicine", "0"));
    }

    /**
     * 获取上报数据的长度，默认5
     */
    public static float getUploadLength() {
        // A configured "7.5" gives 7.5; a non-numeric value is logged and 5 is kept.
        String value = getNewRetailConfigWithDefault("behaviour_upload_length", "5");
        float value2 = 5;
        try {
            value2 = Float.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value2;
    }

    /**
     * 获取上报数据的大小限制，默认20
     */
    public static int getUploadSize() {
        String value = getNewRetailConfigWithDefault("behaviour_upload_size", "20");
        int valueInt = 20;
        try {
            // Integer parsing rejects decimals, so "20.5" is logged and 20 is returned.
            valueInt = Integer.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valueInt;
    }

    // 获取tab对应的预加载信息
    public static String getTabUrlJson(String defaultValue) {
        // Direct Orange read: no preference snapshot, listener or version report is involved, and
        // the given default is passed straight to OrangeConfig.
        return OrangeConfig.getInstance().getConfig("NewRetailEShop", "tabUrlJson", defaultValue);
    }

    // 获取tab对应的预加载信息(V2)
    public static String getTabUrlJsonV2(String defaultValue) {
        return OrangeConfig.getInstance().getConfig("NewRetailEShop", "tabUrlJsonV2", defaultValue);
    }

    // 是否开启提前预加载
    public static boolean isEarlierPrefetchEnabled() {
        // TextUtils.equals tolerates a null config value, which compares unequal to "1".
        return TextUtils.equals(
                OrangeConfig.getInstance().getConfig("NewRetailEShop", "earlier_prefetch", "1"),
                "1");
    }

    // 获取RetailBigMarket配置
    public static String getRetailBigMarketConfig(String key, String defaultConfig) {
        // The caller chooses both the key and the default within the RetailBigMarket namespace.
        return OrangeConfig.getInstance().getConfig("RetailBigMarket", key, defaultConfig);
    }

    /**
     * 是否开启提交订单智能化
     */
    public static boolean isSubmitOrderSmart() {
        // The submit-order and order-detail switches are on when the key is unset.
        return "1".equals(OrangeConfig.getInstance().getConfig("RetailSubmitOrder", "RETAIL_SUBMIT_ORDER_SMART", "1"));
    }

    /**
     * 是否传递实时坐标
     */
    public static boolean isRealCoordinateEnabled() {
        return "1".equals(OrangeConfig.getInstance().getConfig("RetailSubmitOrder", "RETAIL_SUBMIT_REAL_COORDINATE_ENABLED", "1"));
    }

    /**
     * 订单详情是否使用白色主题
     */
    public static boolean isWhiteThemeEnabled() {
        return "1".equals(OrangeConfig.getInstance().getConfig("RetailOrderDetail", "RETAIL_ORDER_DETAIL_USE_WHITE_THEME", "1"));
    }

    public static String getElderShopConfig(String defaultConfig) {
        return OrangeConfig.getInstance().getConfig("NewRetailShopSunset", "eldershop", defaultConfig);
    }

    /**
     * 是否打开Windvane开关
     */
    public static boolean isWindvaneEnabled() {
        // These switches each use their own namespace with the key "open", and default to on.
        return "1".equals(OrangeConfig.getInstance().getConfig("newretail_windvane_switch", "open", "1"));
    }

    /**
     * 是否打开js上报开关
     */
    public static boolean isJsReportEnabled() {
        return "1".equals(OrangeConfig.getInstance().getConfig("newretail_js_report_switch", "open", "1"));
    }

    /**
     * 是否采集提单页PV和UT日志数据
     */
    public static boolean isSubmitPvutEnabled() {
        return "1".equals(OrangeConfig.getInstance().getConfig("newretail_submit_pvut", "open", "1"));
    }

    /**
     * 是否开启提单页拦截功能改动
     */
    public static boolean isSubmitInterceptBuildEnabled() {
        return "1".equals(OrangeConfig.getInstance().getConfig("newretail_submit_intercept_build", "open", "1"));
    }

    /**
     * 是否开启提单页新的JS实现
     */
    public static boolean isSubmitNewJsImplEnabled() {
        return "1".equals(OrangeConfig.getInstance().getConfig("newretail_submit_new_jsimpl", "open", "1"));
    }

    /**
     * 是否在找不到JsImpl时保留原有的js桥
     */
    public static boolean isJsImplNullCheckEnabled() {
        return "1".equals(OrangeConfig.getInstance().getConfig("newretail_jsimpl_null_check", "open", "1"));
    }

    public static boolean isMistKeepNotificationConfigEnabled() {
        // Reads from the android_ele_mist namespace and is on when unset.
        return "1".equals(OrangeConfig.getInstance().getConfig("android_ele_mist",
                "mist_keep_notification_config", "1"));
    }

    public static boolean isLegacyFeatureEnabled() {
        // Returns false regardless of configuration; nothing is read.
        return false;
    }

}
