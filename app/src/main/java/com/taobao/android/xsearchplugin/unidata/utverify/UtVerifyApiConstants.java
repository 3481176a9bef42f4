/*
 * Holds the request field names, the Android client value and the three endpoint URLs for
 * beginning a verification, reporting data and recording a session id against a debug key.
 */
package com.taobao.android.xsearchplugin.unidata.utverify;

/**
 * The class is package-private, so only code in this package can read these constants.
 */
class UtVerifyApiConstants {
    public static final String KEY_CLIENT = "client";
    public static final String KEY_BUILD_VERSION = "buildVersion";
    public static final String KEY_DATA = "data";
    public static final String VALUE_CLIENT_ANDROID = "android";
    public static final String KEY_UTDID = "utdId";
    public static final String KEY_SESSION_ID = "sessionId";
    public static final String KEY_APP_NAME = "app";
    public static final String KEY_DEVICE_INFO = "deviceInfo";
    public static final String KEY_DEBUG_KEY = "debugKey";

    /**
     * Each endpoint below appends its path to this base, so changing it moves all three calls
     * together.
     */
    private static final String SKYLINE_HOST = "https://verify-server.example/appclient";
    public static final String BEGIN_VERIFY = SKYLINE_HOST + "/utverify/api/beginUtVerify";
    public static final String REPORT_DATA = SKYLINE_HOST + "/utverify/api/reportData";
    public static final String RECORD_SESSION_ID_FOR_DEBUG_KEY = SKYLINE_HOST + "/utverify/api/recordSessionIdForDebugKey";

}
