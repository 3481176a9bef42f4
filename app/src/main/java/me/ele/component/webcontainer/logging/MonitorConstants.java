/*
 * Defines the log module name and version under which MonitorReporter tracks events, plus the
 * string codes passed to it as bizCode. Error codes are "EWV_ERROR_" plus a suffix and info codes
 * are "EWV_INFO_" plus a suffix; for example, ERROR_JS is "EWV_ERROR_js". The two TSchedule codes
 * carry no prefix. ERROR_NATIVE is the code MonitorReporter uses when reporting an event itself
 * fails.
 */
package me.ele.component.webcontainer.logging;

/**
 * 监控事件/错误码定义。
 *
 */
public class MonitorConstants {
    /**
     * 日志模块名称
     */
    public static final String LOG_MODULE = "EleH5WebContainer";

    /**
     * 日志版本号
     */
    public static final String VERSION = "1.0";

    /**
     * Every prefixed code is derived from this value, so changing it renames every code reported
     * in logs.
     */
    public static final String PREFIX = "EWV_";

    /**
     * 事件前缀定义
     */
    public static final String ERROR_PREFIX = PREFIX + "ERROR_";

    public static final String INFO_PREFIX = PREFIX + "INFO_";


    public static final String ERROR_ON_RECEIVED = ERROR_PREFIX + "onReceived";

    public static final String ERROR_ON_RECEIVED_2 = ERROR_PREFIX + "onReceived_2";

    public static final String ERROR_ON_RECEIVED_SSL = ERROR_PREFIX + "onReceived_SSL";

    public static final String ERROR_ON_RECEIVED_HTTP = ERROR_PREFIX + "onReceived_Http";

    /**
     * UC内核异常监测
     */
    public static final String ERROR_UCC = ERROR_PREFIX + "ucc";

    /**
     * shouldOverrideUrlLoading
     */
    public static final String ERROR_SHOULD_OVERRIDE_URL_LOADING = ERROR_PREFIX + "shouldOverrideUrlLoading";

    /**
     * JSBridge 相关报警
     */
    public static final String ERROR_JSBRIDGE = ERROR_PREFIX + "jsbridge";

    /**
     * Used by JsBridgeMonitor when bridge parameters cannot be parsed.
     */
    public static final String ERROR_PARAM_PARSE = ERROR_PREFIX + "param_parse";

    /**
     * 文件下载失败
     */
    public static final String ERROR_DOWNLOAD = ERROR_PREFIX + "download";

    /**
     * setUA失败
     */
    public static final String ERROR_SET_UA = ERROR_PREFIX + "setUA";

    /**
     * Start异常
     */
    public static final String ERROR_START = ERROR_PREFIX + "start";

    public static final String ERROR_START2 = ERROR_PREFIX + "start2";

    /**
     * Native 处理异常
     */
    public static final String ERROR_NATIVE = ERROR_PREFIX + "native";

    /**
     * Used by JsErrorMonitor for script errors raised in pages.
     */
    public static final String ERROR_JS = ERROR_PREFIX + "js";

    public static final String ERROR_CONSOLE_MESSAGE = ERROR_PREFIX + "consoleMessage";

    public static final String ERROR_WINDVANE = ERROR_PREFIX + "windvane";

    /**
     * 空白页拦截
     */
    public static final String ERROR_EMPTY_PAGE = ERROR_PREFIX + "emptyPage";

    /**
     * UC线程Block
     */
    public static final String ERROR_UC_THREAD_ANR = ERROR_PREFIX + "ucThreadANR";

    /**
     * 页面url域名命中黑名单。
     */
    public static final String ERROR_BLACK_DOMAIN = ERROR_PREFIX + "blackDomain";

    /**
     * 页面url域名命中白名单。
     */
    public static final String INFO_WHITE_DOMAIN = INFO_PREFIX + "whiteDomain";


    /**
     * 文件下载成功
     */
    public static final String INFO_DOWNLOAD = INFO_PREFIX + "Download";

    /**
     * Unlike the codes above, these two carry neither the error nor the info prefix.
     */
    public static final String TSCHEDULE_FAILURE = "TSchedule_Failure";

    public static final String TSCHEDULE_SUCCESS = "TSchedule_Success";

}
