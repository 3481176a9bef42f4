/*
 * Holds process-wide on/off flags that other classes read to enable or skip optional features, as
 * TLogExtend does with bTlogExtend. Each public flag is volatile, so a write on one thread is seen
 * by readers on other threads.
 */
package com.ut.mini.extend;

public class UTExtendSwitch {
    public static volatile boolean bJTrackExtend = true;
    public static volatile boolean bAntiCheat = false;
    public static volatile boolean bUTDataCollector = false;
    public static volatile boolean bUTMtopConfig = false;
    public static volatile boolean bTimeStampAdjust = true;
    public static volatile boolean bTlogExtend = true;
    public static volatile boolean bWindvaneExtend = true;
    public static volatile boolean bXmodule = false;
    public static volatile boolean bUserIdIsCharacters = false;
    public static volatile boolean bGetPhoneType = true;
    public static volatile boolean bGetSimOperator = true;
    public static volatile boolean bCloseUploadOnBackground = false;
    public static volatile boolean bDetectIpv6 = true;
    /**
     * Unlike the other flags, this one is private and not volatile. Outside this class it can be
     * changed only through setOaidEnable, and it defaults to true.
     */
    private static boolean bOaidEnable = true;
    public static void setOaidEnable(boolean enable) {
        UTExtendSwitch.bOaidEnable = enable;
    }
    public static boolean getOaidEnable() {
        return bOaidEnable;
    }

}
