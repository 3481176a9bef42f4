/*
 * Shared string constants: the config group and names that LRiverUIConfig and LriverDegradeHandler
 * pass to the config proxy, other config names, a version string and a starting list of API names.
 */
package com.alibaba.lriver.config;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    public static final String L_RIVER_ID = "lriver";

    /**
     * Group under which LRiverUIConfig and LriverDegradeHandler look up every setting they read.
     */
    public static final String L_RIVER_GROUP = "l_river_group";

    public static final String L_RIVER_LIST = "lriver_list";

    public static final String L_RIVER_PRELOAD = "lriver_preload";

    public static final String L_RIVER_POP_WINDOW = "pop_window_list";

    public static final String L_RIVER_REFRESH_HEADER_NEW = "lriver_refresh_header_new";

    public static final String L_RIVER_UI = "lriver_ui";

    public static final String L_RIVER_ENABLE_REPORT_ERROR = "error_report";

    public static final String L_RIVER_ENABLE_REPORT_ERROR_TO_SLS = "error_report_to_sls";

    public static final String L_RIVER_DEGRADE_TYPE = "degrade_type";

    public static final String L_RIVER_DEGRADE_APPS = "degrade_apps_v2";

    public static final String KBMINIAPP_PULLPACKAGE_RETRY = "kbminiapp_pullpackage_retry";

    public static final String L_RIVER_VERSION = "1.0";

    /**
     * Public, mutable and filled once by the static block below, so callers can add entries at
     * runtime.
     */
    public static List<String> DEFAULT_WHITE_APIS = new ArrayList<>();
    static {
        DEFAULT_WHITE_APIS.add("mtop.miniapp.cloud.invoke.top");
    }
}
