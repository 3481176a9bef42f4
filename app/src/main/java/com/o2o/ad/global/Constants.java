/*
 * Holds SDK-wide constants: the log tag, the SDK version string, click id prefixes for three ad
 * types and UT event ids.
 */
package com.o2o.ad.global;

public final class Constants {

    public static final String TAG = "O2OAdSdk";

    public static final String SDK_VERSION = "1.2.18.17";

    /**
     * One fixed prefix each for CPC, CPA and CPM click ids; for example, a CPA id starts with
     * "O2O_A2_".
     */
    public static final class ClickIdPrefix {
        // CPC 广告 clickId 前缀
        public static final String CPC = "O2O_A1_";

        // CPA 广告 clickId 前缀
        public static final String CPA = "O2O_A2_";

        // CPM 广告 clickId 前缀
        public static final String CPM = "O2O_A17_";
    }

    public static final class UtEventId {

        public static final int CLICK_BEFORE = 9001;

        public static final int TRACK = 9004;

        public static final int CLICK_RETURN = 9020;
    }

}
