/*
 * Holds shared query-key names for location data and the process-wide forcePrefetch flag, which
 * NavContext reads to force enablePrefetch on.
 */
package me.ele.taobao.flash.sale.prefetch;

public class NavKeys {

    public static final String longitudeKey = "longitude";
    public static final String latitudeKey = "latitude";
    public static final String cityIdKey = "city_id";
    public static final String districtIdKey = "district_id";
    public static final String lttLgtGhshKey = "_ltt_lgt_ghsh";
    public static final String ltrackerPoiIdKey = "_ltracker_poi_id";
    public static final String ltrackerAoiIdsKey = "_ltracker_aoi_ids";

    public static boolean forcePrefetch = false;
}
