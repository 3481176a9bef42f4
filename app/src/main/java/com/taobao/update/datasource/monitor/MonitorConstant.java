/*
 * Fixed string names that label monitoring events for update messages: monitor points for
 * receiving and dispatching over ACCS and MTOP and for dispatching and completing dexpatch and
 * dynamic updates, plus module names that group them.
 */
package com.taobao.update.datasource.monitor;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 监控数据常量
 */
public class MonitorConstant {

    /**
     * MONITORPOINT
     **/
    public static final String ACCS_RECEIVE_MONITORPOINT = "accs_message_receiver";

    /**
     * The value has no accs prefix, unlike its MTOP counterpart, so a rename must keep existing
     * reports matching.
     */
    public static final String ACCS_DISPATCH_MONITORPOINT = "dispatch_message";

    public static final String MTOP_RECEIVE_MONITORPOINT = "mtop_message_receiver";

    public static final String MTOP_DISPATCH_MONITORPOINT = "mtop_dispatch_message";

    public static final String UPDATE_DISPATCH_DEXPATCH_MONITORPOINT = "update_dispatch_dexpatch";

    public static final String UPDATE_DEXPATCH_SUCCESS_MONITORPOINT = "update_dexpatch_success";

    public static final String UPDATE_DISPATCH_DYNAMIC_MONITORPOINT = "update_dispatch_dynamic";

    public static final String UPDATE_DYNAMIC_SUCCESS_MONITORPOINT = "update_dynamic_success";

    /**
     * MODULE
     **/
    public static final String ACCS_MODULE = "update_center_accs";

    public static final String MTOP_MODULE = "update_center_mtop";

    public static final String UPDATE_MODULE = "update_center_all";

    static {
        // Runs once when the class is initialized. Reading these literal constants alone does not
        // trigger it, because Java inlines them at the call site.
        ReportUtil.addClassCallTime(1311372978);
    }

}
