/*
 * Converts a location type number into a Chinese description, which TMLocation uses for its
 * provider msg. getProvider is the public entry and defers to the private mappingAMapCode switch.
 * When $ipChange holds an instance, either method instead returns what its ipc$dispatch produces.
 */
package com.tmall.wireless.location;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 原始高德定位类型对应的描述
 */
public final class TMLocationProvider {
    public static transient volatile IpChange $ipChange;
    /**
     * Type 2 maps to MSG_LAST_LOCATION.
     */
    public static final int LOCATION_TYPE_FAST = 2;
    // 基站定位 type=6
    public static final int LOCATION_TYPE_CELL = 6;
    // 通过GPS定位 type=1
    public static final int LOCATION_TYPE_GPS = 1;
    // 与上次定位的请求串相似度很高（wifi或者基站） type=3
    public static final int LOCATION_TYPE_SAME_REQ = 3;
    // 缓存定位 type=4
    public static final int LOCATION_TYPE_FIX_CACHE = 4;
    // wifi定位 type=5
    public static final int LOCATION_TYPE_WIFI = 5;
    // 补偿定位 type=7
    public static final int LOCATION_TYPE_AMAP = 7;

    public static final String MSG_WIFI = "Wifi定位";
    public static final String MSG_LAST_LOCATION = "智能检测位置无变化，返回上次定位结果";
    public static final String MSG_CACHE_LOCATION = "缓存定位";
    public static final String MSG_GPS = "GPS定位";
    public static final String MSG_LAST_NET_LOCATION = "与上次定位的请求串相似度高(WIFI或者基站)";
    public static final String MSG_BASE_STATION = "基站定位";
    public static final String MSG_AMAP = "补偿定位";

    static {
        ReportUtil.addClassCallTime(-282142339);
    }

    public static String getProvider(int locationType) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            return mappingAMapCode(locationType);
        }
        return (String) ipChange.ipc$dispatch("972844eb", new Object[]{new Integer(locationType)});
    }

    private static String mappingAMapCode(int amapCode) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("9526acfa", new Object[]{new Integer(amapCode)});
        }
        // Codes 1 to 6 each get their own message; 7, 0, negatives and any unknown value all land
        // in default and give MSG_AMAP, so the result is never null. For example, getProvider(5)
        // returns MSG_WIFI and getProvider(42) returns MSG_AMAP.
        switch (amapCode) {
            case LOCATION_TYPE_GPS:
                return MSG_GPS;
            case LOCATION_TYPE_FAST:
                return MSG_LAST_LOCATION;
            case LOCATION_TYPE_SAME_REQ:
                return MSG_LAST_NET_LOCATION;
            case LOCATION_TYPE_FIX_CACHE:
                return MSG_CACHE_LOCATION;
            case LOCATION_TYPE_WIFI:
                return MSG_WIFI;
            case LOCATION_TYPE_CELL:
                return MSG_BASE_STATION;
            default:
                return MSG_AMAP;
        }
    }
}
