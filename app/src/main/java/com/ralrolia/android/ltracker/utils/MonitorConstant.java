/*
 * Holds string keys for tracking parameters, plus the business code that SemMonitorWrap passes on
 * every sem click and exposure event.
 */
package com.ralrolia.android.ltracker.utils;

public class MonitorConstant {


    public static final String KEY_RPCID = "clientRpcId";
    public static final String KEY_RID = "rid";
    public static final String KEY_CITYID = "cityid";
    public static final String KEY_LOT = "_lot";
    public static final String KEY_LAT = "_lat";

    public static final String KEY_SRCSPM = "srcSpm";
    public static final String KEY_SRCSEM = "srcSem";

    public static final String BIZCODE = "LORREZO";
}
