/*
 * Holds platform, board and model strings that are compared against android.os.Build values to
 * single out specific devices.
 */
package com.taobao.tixel.android.quirk;

public class DeviceMatcher {

    public static final String PLATFORM_MT8167 = "mt8167";
    public static final String BOARD_AILABS_S1 = "ailabs_s1";

    public static final String MODEL_HM_NOTE_1S = "HM NOTE 1S";
}
