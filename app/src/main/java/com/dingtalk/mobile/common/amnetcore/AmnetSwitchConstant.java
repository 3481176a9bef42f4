/*
 * Defines the string keys that name switches and settings for the long-link network layer, such as
 * short-link fallback, heartbeats, single-link modes and multi-threading. Only the keys are
 * defined here, with no values or logic. Loading the class reports a call-time marker once.
 */
package com.dingtalk.mobile.common.amnetcore;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * amnet长链接开关
 */
public class AmnetSwitchConstant {
    //离线消息测速开关
    public static final String REPORT_MSG_SWITCH                                = "am_rms";
    //短链接回退白名单配置
    public static final String AMNET_SHORT_LINK_TRIGGER_LIST    = "am_sltl";
    //短链接超时时间
    public static final String AMNET_SHORT_LINK_TIMEOUT         = "am_slt";
    //网络变更建立新的长链
    public static final String CREATE_NEW_LINK                                  = "am_cnl";
    //后台连接间隔
    public static final String BACKGROUND_CONN_INTERVAL                         = "am_bci";
    //是否开启前台单链接{0 关；1 开}
    public static final String AMNET_SINGLE_LINK_CNT    = "aslc";
    //是否开启后台单链接
    public static final String BG_SINGLE_LINK_CNT       = "am_bslc";
    //网络变更建链开关
    public static final String NET_CHANGE_LINK                                  = "am_ncl";
    //客户端前后台自己建链，和HW建链冲突的hb不重发
    public static final String AMNET_HW_HB_BLACK                        = "am_hhb";
    //开启TCP心跳
    public static final String AMNET_HW_HB_GRAY = "am_hhg";
    //修复连接断开后key的回收逻辑
    public static final String REMOVE_REPAIR_KEY                                = "am_rrk";
    //临时有效时间
    public static final String TEMPORARY_VALID_TIME = "am_tvt";
    //是否开启多线程
    public static final String AMNET_MULTI_THREAD               ="am_mt";

    static {
        // Runs once, when the class is initialized. Reading one of the constants above does not
        // trigger it, since compile-time constant fields do not initialize their class when read.
        ReportUtil.addClassCallTime(-1593320516);
    }
}
