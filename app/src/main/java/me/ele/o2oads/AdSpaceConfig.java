/*
 * Holds string constants for ad space ids, ad type keys, monitor module and point names, and event
 * names, plus an index-to-space-id table read through getSpaceId and getAllSpaceIds.
 */
package me.ele.o2oads;

import android.annotation.SuppressLint;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * 广告位配置
 *
 */
public class AdSpaceConfig {

    public static final String DEFAULT_SPACE_ID = "o2o_102301_100004_900001";

    public static final String HOME_MIDDLE_BANNER_AD = "ele_home_middle_banner_ad";//首页中部banner

    public static final String HOME_BRAND_AD = "ele_home_brand_ad";

    public static final String CHANNEL_BRAND_AD = "ele_channel_brand_ad";//频道页

    public static final String ORDER_MAGNET_BANNER_AD = "ele_order_magnet_banner_ad";

    public static final String APP_SPLASH_AD = "ele_app_splash_ad";

    public static final String ORDER_DETAIL_AD = "ele_order_detail_ad";

    public static final String SHOW_MONITOR = "showMonitor";

    public static final String CLICK_MONITOR = "clickMonitor";

    public static final String EXT = "ext";

    public static final String VIDEO_TIME_MONITOR = "o2o_ads_video_time";

    public static final String VIDEO_ERROR_MONITOR = "o2o_ads_video_error";


    /**
     * The two literals fold into one compile-time constant, me.ele.event.appStart, as does
     * SHOP_OPEN_EVENT below.
     */
    public static final String APP_START_EVENT = "me." + "ele.event.appStart";//应用启动

    public static final String SHOP_OPEN_EVENT = "me." + "ele.event.shopOpen";//打开店铺

    /**
     * Module name that both channel brand controllers pass to AppMonitor alarms, with
     * CHANNEL_BRAND_COUPONS as the point.
     */
    public static final String MONITOR_MODULE = "o2o_ads";//主module

    public static final String CHANNEL_BRAND_MODULE = "o2o_ads_channel_brand";//频道页

    public static final String CHANNEL_BRAND_COUPONS = "channelBrandCoupons";//频道页领券


    public static final String ORDER_DETAIL_MODULE = "o2o_ads_order_detail";

    public static final String TOP_BANNER_MODULE = "o2o_ads_top_banner";

    public static final String HOME_MAGNET_BANNER_MODULE = "o2o_ads_home_magnet_banner";//首页磁吸


    public static final String SPACE_ID_200004_300001 = "o2o_102301_200004_300001";

    public static final String SPACE_ID_100004_300001 = "o2o_102301_100004_300001";

    // 按索引查找的广告位ID
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, String> SPACE_IDS_BY_INDEX = new ArrayMap<>();
    static {
        // Filled once when the class loads; only indexes 0 to 7 have entries.
        SPACE_IDS_BY_INDEX.put(0, "o2o_102301_100001_100001");
        SPACE_IDS_BY_INDEX.put(1, "o2o_102301_100001_100002");
        SPACE_IDS_BY_INDEX.put(2, "o2o_102301_100001_100003");
        SPACE_IDS_BY_INDEX.put(3, "o2o_102301_100001_100004");
        SPACE_IDS_BY_INDEX.put(4, "o2o_102301_100001_100005");
        SPACE_IDS_BY_INDEX.put(5, "o2o_102301_100001_100006");
        SPACE_IDS_BY_INDEX.put(6, "o2o_102301_100001_100007");
        SPACE_IDS_BY_INDEX.put(7, "o2o_102301_100001_100008");
    }
    /**
     * These arrays are public and read by position, and none of them is part of the index table.
     */
    public static final String[] SPACE_IDS_100007 = new String[] {  "o2o_102301_100007_100001",
                                                                    "o2o_102301_100007_100002",
                                                                    "o2o_102301_100007_100003",
                                                                    "o2o_102301_100007_100004"  };
    public static final String[] SPACE_IDS_200007 = new String[] {  "o2o_102301_200007_100001",
                                                                    "o2o_102301_200007_100002",
                                                                    "o2o_102301_200007_100003",
                                                                    "o2o_102301_200007_100004"
                                                                };
    public static final String[] SPACE_IDS_100010 = new String[] {  "o2o_102301_100010_100001"  };
    public static final String[] SPACE_IDS_000000 = new String[] {  "o2o_102301_000000_100001",
                                                                    "o2o_102301_000000_100002",
                                                                    "o2o_102301_000000_100003"
    };
    public static final String[] SPACE_IDS_300000 = new String[] {  "o2o_102301_300000_100001" ,
                                                                    "o2o_102301_300000_100002" ,
                                                                    "o2o_102301_300000_100003"
                                                                };

    public static String[] getAllSpaceIds() {
        // The array is sized to the map so toArray fills it in place; ArrayMap keeps keys ordered
        // by hash, and an Integer's hash is its value, so the ids come out in index order 0 to 7.
        String[] spaceIds = new String[SPACE_IDS_BY_INDEX.size()];
        SPACE_IDS_BY_INDEX.values().toArray(spaceIds);
        return spaceIds;
    }

    public static String getSpaceId(int index) {
        // The index is autoboxed for the lookup, and any index outside 0 to 7 returns null.
        return SPACE_IDS_BY_INDEX.get(index);
    }

    /**
     * Declares no members and no Retention, so it is kept in class files but is not visible
     * through reflection at run time.
     */
    public @interface AdSpaceIndex {
    }

    /** Marks a String that holds an ad space id. */
    public @interface AdSpaceMarker {
    }

}
