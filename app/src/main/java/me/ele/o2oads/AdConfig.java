/*
 * Holds string constants for ad slots, monitor keys, deep-link broadcast actions and SDK
 * namespaces. It also holds the slot-id table that AdTracker.updateCpm sends for CPM refresh. That
 * table is filled once in a static block and read through getAllSlotIds and getSlotId; the public
 * id arrays are separate and not part of it.
 */
package me.ele.o2oads;

import android.annotation.SuppressLint;

import androidx.collection.ArrayMap;

import java.util.Map;

public class AdConfig {
    public static final String expoSlotId200004 = "o2o_102301_200004_300001";
    public static final String clickSlotId100004 = "o2o_102301_100004_300001";
    public static final String clickSlotId900004 = "o2o_102301_100004_900001";

    /**
     * Slot name that AdTracker.updateCpm passes to CpmProvider.
     */
    public static final String homeMiddleBannerAd = "ele_home_middle_banner_ad";
    //品牌广告
    public static final String homeBrandAd = "ele_home_brand_ad";
    public static final String channelBrandAd = "ele_channel_brand_ad";
    //头管轮播广告位
    public static final String homeTopBannerAd = "ele_home_top_banner_ad";
    //磁贴广告位
    public static final String homeMagnetBannerAd = "ele_home_magnet_banner_ad";
    public static final String orderMagnetBannerAd = "ele_order_magnet_banner_ad";

    //冷启动广告位
    public static final String appSplashAd = "ele_app_splash_ad";
    //订单详情页广告位
    public static final String orderDetailAd = "ele_order_detail_ad";

    // 点击，上报，通用，视频
    public static final String showMonitorKey = "showMonitor";
    /**
     * Key read from ad JSON by AdTracker.trackAdClick; its value must be a JSON array string of
     * URLs for sendMonitorUrls.
     */
    public static final String clickMonitorKey = "clickMonitor";
    public static final String extKey = "ext";
    public static final String videoTimeType = "o2o_ads_video_time";
    public static final String videoErrorType = "o2o_ads_video_error";

    //deepLink广播
    public static final String appStartEvent = "me.ele.event.appStart";
    /**
     * Actions the AdTracker deep-link receiver listens for; app start maps to deep-link type "1"
     * and shop open to "2".
     */
    public static final String shopOpenEvent = "me.ele.event.shopOpen";

    // namespace 配置
    public static final String o2oAdsNamespace = "o2o_ads";
    public static final String channelBrandNamespace = "o2o_ads_channel_brand";
    public static final String channelBrandCoupons = "channelBrandCoupons";
    public static final String orderDetailNamespace = "o2o_ads_order_detail";
    public static final String topBannerNamespace = "o2o_ads_top_banner";
    public static final String homeMagnetBannerNamespace = "o2o_ads_home_magnet_banner";

    public @interface AdSlot {

    }

    /**
     * Private and written only by the static block, so after class loading it is only read. It
     * holds keys 0 to 7.
     */
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, String> slotIdsByIndex = new ArrayMap<>();
    /**
     * Fixed id groups holding four, four, eight, eight, one, three and three entries; none of them
     * feed getAllSlotIds or getSlotId.
     */
    public static final String[] slotIds100007 = new String[]{"o2o_102301_100007_100001",
            "o2o_102301_100007_100002", "o2o_102301_100007_100003", "o2o_102301_100007_100004"};
    public static final String[] slotIds200007 = new String[]{"o2o_102301_200007_100001",
            "o2o_102301_200007_100002", "o2o_102301_200007_100003", "o2o_102301_200007_100004"};
    public static final String[] slotIds100000 = new String[]{"o2o_102301_100000_100001",
            "o2o_102301_100000_100002", "o2o_102301_100000_100003", "o2o_102301_100000_100004",
            "o2o_102301_100000_100005", "o2o_102301_100000_100006", "o2o_102301_100000_100007",
            "o2o_102301_100000_100008"};
    public static final String[] slotIds902000 = new String[]{"o2o_102301_902000_100001",
            "o2o_102301_902000_100002", "o2o_102301_902000_100003", "o2o_102301_902000_100004",
            "o2o_102301_902000_100005", "o2o_102301_902000_100006", "o2o_102301_902000_100007",
            "o2o_102301_902000_100008"};
    public static final String[] slotIds100010 = new String[]{"o2o_102301_100010_100001",};
    public static final String[] slotIds000000 = new String[]{"o2o_102301_000000_100001",
            "o2o_102301_000000_100002", "o2o_102301_000000_100003",};
    public static final String[] slotIds300000 = new String[]{"o2o_102301_300000_100001",
            "o2o_102301_300000_100002", "o2o_102301_300000_100003",};

    /**
     * Returns a new array on each call, so callers may change it without affecting the table. The
     * order follows ArrayMap's hash order, which for these Integer keys is ascending from 0 to 7.
     */
    public static String[] getAllSlotIds() {
        String[] slotIds = new String[slotIdsByIndex.size()];
        slotIdsByIndex.values().toArray(slotIds);

        return slotIds;
    }

    /**
     * The int is boxed for the lookup, and any index outside 0 to 7 returns null because
     * ArrayMap.get yields null for absent keys.
     */
    public static String getSlotId(int index) {
        return slotIdsByIndex.get(index);
    }

    static {
        // Index i maps to the id whose last segment ends in i + 1, so index 0 gives the ...100001
        // id and index 7 the ...100008 id.
        slotIdsByIndex.put(0, "o2o_102301_100001_100001");
        slotIdsByIndex.put(1, "o2o_102301_100001_100002");
        slotIdsByIndex.put(2, "o2o_102301_100001_100003");
        slotIdsByIndex.put(3, "o2o_102301_100001_100004");
        slotIdsByIndex.put(4, "o2o_102301_100001_100005");
        slotIdsByIndex.put(5, "o2o_102301_100001_100006");
        slotIdsByIndex.put(6, "o2o_102301_100001_100007");
        slotIdsByIndex.put(7, "o2o_102301_100001_100008");
    }
}
