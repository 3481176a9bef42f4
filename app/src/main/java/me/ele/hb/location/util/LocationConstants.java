/*
 * Holds shared string constants for the location code: a log tag, business type names, business
 * codes, cache key names and a source label.
 */
package me.ele.hb.location.util;

public class LocationConstants {

    public static final String LOG_TAG = "HBLocation";

    public static final String SHOP_BIZ_TYPE = "SHOP";
    public static final String AGENT_BIZ_TYPE = "AGENT";
    public static final String ROTATION_BIZ_TYPE = "ROTATION";
    public static final String LORREZO_BIZ_TYPE = "LORREZO";
    public static final String KRY_BIZ_TYPE = "KRY";
    public static final String KH_BIZ_TYPE = "KH";
    public static final String KNIGHT_BIZ_TYPE = "KNIGHT";

    /**
     * The business codes are strings, not numbers, so they match only by equals against the same
     * text.
     */
    public static final String BIZ_CODE_200 = "200";
    public static final String BIZ_CODE_210 = "210";
    public static final String BIZ_CODE_211 = "211";
    public static final String BIZ_CODE_212 = "212";
    public static final String BIZ_CODE_208 = "208";
    public static final String BIZ_CODE_209 = "209";

    public static final String USER_PROFILE_CACHE_KEY = "userProfile";
    public static final String LOCAL_BSSID_CACHE_KEY = "localBssidCache";
    public static final String USER_LOCAL_CACHE_KEY = "userLocalCache";

    public static final String REMOTE_SOURCE = "remote";
}
