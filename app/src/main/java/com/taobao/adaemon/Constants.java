/*
 * Shared constants for the daemon: time unit conversions, a set of activity class names, the
 * launcher intent action and category, file paths under /data/local/tmp that act as local test and
 * debug switches, the prefixes of main-thread message dispatch log lines, and a fixed SDK level.
 */
package com.taobao.adaemon;

import android.content.Intent;
import android.os.Build;

/**
 * 常量
 */
public class Constants {

    /** 纳秒转毫秒 */
    public static final long NANOS_PER_MS = 1000000L;
    /** 纳秒转秒 */
    public static final long NANOS_PER_SECS = 1000000000L;
    /** 一天时长 */
    public static final long ONE_DAY_MS = 24 * 60 * 60 * 1000L;

    /** 测试开关  */
    public static final String TEST_SWITCH = "/data/local/tmp/.adaemon_test";


    /**
     * Each of these holds a fully qualified class name except ACTIVITY_WX_PAY, which holds only a
     * trailing part of a name with no leading package.
     */
    public static final String ACTIVITY_WELCOME = "com.taobao.tao.welcome.Welcome";
    public static final String ACTIVITY_WX_PAY = "wxapi.WXPayEntryActivity";
    public static final String ACTIVITY_MAGIC_WINDOW = "com.taobao.homepage.page.MagicWindowActivity";
    public static final String ACTIVITY_NEW_DETAIL = "com.taobao.android.detail2.core.framework.NewDetailActivity";
    public static final String ACTIVITY_TT_DETAIL = "com.taobao.android.detail.alittdetail.TTDetailActivity";
    public static final String ACTIVITY_TMS = "com.taobao.themis.container.app.TMSActivity";

    /** 桌面启动action */
    public static final String LAUNCH_ACTION = Intent.ACTION_MAIN;

    /** 桌面启动category */
    public static final String LAUNCH_CATEGORY = Intent.CATEGORY_LAUNCHER;


    /** 本地调试开关文件路径前缀 */
    public static final String LOCAL_SWITCH_PREFIX = "/data/local/tmp/.";
    /** 主线程消息分发调试开关文件路径 */
    public static final String MAIN_MSG_SWITCH = LOCAL_SWITCH_PREFIX + "adaemon_main_msg";

    /** 主线程开始执行分发  */
    public static final String MSG_PREFIX_START =  ">>>>> Dispatching to ";
    /** 主线程结束执行分发  */
    public static final String MSG_PREFIX_END = "<<<<< Finished to ";

    /**
     * Fixed at compile time to the TIRAMISU API level, 33, whatever version the device is running.
     */
    public static final int TARGET_SDK_VERSION = Build.VERSION_CODES.TIRAMISU;

    /** Trace开关文件路径 */
    public static final String TB_TRACE_SWITCH = "/data/local/tmp/.trace_adaemon";

    /** TaoLiveVideoActivity 类名 */
    public static final String ACTIVITY_TAOLIVE = "com.taobao.taolive.room.TaoLiveVideoActivity";
    /** 类名 */
    public static final String ACTIVITY_TB_MAIN = "com.taobao.tao.TBMainActivity";

}
