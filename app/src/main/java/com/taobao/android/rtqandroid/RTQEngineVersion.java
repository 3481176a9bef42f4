/*
 * Holds the engine version as one public compile-time string constant.
 */
package com.taobao.android.rtqandroid;

public class RTQEngineVersion {
    public static final String rtqEngineVersion = "0.0.0.180";
}
