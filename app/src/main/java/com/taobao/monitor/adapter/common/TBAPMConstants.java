package com.taobao.monitor.adapter.common;

import com.taobao.monitor.impl.common.PageVisibleAlgorithm;

/**
 * Switches of the APM adapter. The app sets some before start; ParamCache fills the rest from the
 * saved configuration.
 */
public class TBAPMConstants {

    /**
     * Key of the start parameter that turns the speed flags off when it is false.
     */
    public static final String KEY_NEED_TBSPEED = "needTBSpeed";

    public static boolean needTBExecutor = true;

    public static boolean needUpdateDataByUT = true;

    public static boolean needDatahub = true;

    public static boolean needLaunchVisibleCalculateChange = false;

    public static PageVisibleAlgorithm defaultPageVisibleAlgorithm = PageVisibleAlgorithm.SHADOW;
}
