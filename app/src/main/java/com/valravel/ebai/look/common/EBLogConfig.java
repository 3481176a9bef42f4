/*
 * Holds the constant keys and values used by the logging code, such as the device type and the
 * short JSON field names in log entries.
 */
package com.valravel.ebai.look.common;

public class EBLogConfig {
    public final static String SP_FILE = "SHAREDPREF_SETTING";
    public final static String SHOP_LONGITUDE = "shop_longitude";
    public final static String SHOP_LATITUDE = "shop_latitude";

    /**
     * Unlike the three fields above, these are not final and can be reassigned.
     */
    public static String EBLook = "EBLook";
    public static String EBLook_Count = "ebCount";

    public static String DEVICE_TYPE = "Android";

    /**
     * 日志中携带的参数
     */
    public static String LOG_TYPE = "type";
    public static String LOG_LEVEL = "lev";
    public static String LOG_NAME = "name";
    public static String LOG_DETAIL = "det";
    public static String LOG_TAG = "tag";
    public static String SERIES_ID = "sid";
    public static String TIMESTAMP = "ts";
}
