/*
 * Holds the string names used for monitor records: error names built from a shared prefix plus a
 * suffix, two TSchedule names without that prefix, and the log tag and version sent with each
 * record.
 */
package me.ele.component.webcontainer.monitor;

public class MonitorConstants {
    public static final String PREFIX = "EWV_";
    /**
     * Every error name below is this prefix plus a suffix; for example, ERROR_JS is
     * "EWV_ERROR_js".
     */
    public static final String ERROR_PREFIX = PREFIX + "ERROR_";

    public static final String ERROR_ON_RECEIVED = ERROR_PREFIX + "onReceived";
    public static final String ERROR_ON_RECEIVED_2 = ERROR_PREFIX + "onReceived_2";
    public static final String ERROR_ON_RECEIVED_SSL = ERROR_PREFIX + "onReceived_SSL";
    public static final String ERROR_ON_RECEIVED_HTTP = ERROR_PREFIX + "onReceived_Http";

    public static final String ERROR_UCC = ERROR_PREFIX + "ucc";
    public static final String ERROR_SHOULD_OVERRIDE_URL_LOADING = ERROR_PREFIX + "shouldOverrideUrlLoading";
    public static final String ERROR_JSBRIDGE = ERROR_PREFIX + "jsbridge";
    public static final String ERROR_PARAM_PARSE = ERROR_PREFIX + "param_parse";
    public static final String ERROR_DOWNLOAD = ERROR_PREFIX + "download";
    public static final String ERROR_SET_UA = ERROR_PREFIX + "setUA";
    public static final String ERROR_START = ERROR_PREFIX + "start";
    public static final String ERROR_START2 = ERROR_PREFIX + "start2";
    /**
     * EleWebReporter uses this name for the fallback record it sends when building or sending a
     * report throws.
     */
    public static final String ERROR_NATIVE = ERROR_PREFIX + "native";
    public static final String ERROR_JS = ERROR_PREFIX + "js";
    public static final String ERROR_CONSOLE_MESSAGE = ERROR_PREFIX + "consoleMessage";

    public static final String ERROR_WINDVANE = ERROR_PREFIX + "windvane";
    public static final String ERROR_EMPTY_PAGE = ERROR_PREFIX + "emptyPage";

    public static final String ERROR_UC_THREAD_ANR = ERROR_PREFIX + "ucThreadANR";

    public static final String ERROR_BLACK_DOMAIN = ERROR_PREFIX + "blackDomain";

    /**
     * These two names lack the EWV_ prefix, so a search by that prefix will not match TSchedule
     * records.
     */
    public static final String TSCHEDULE_FAILURE = "TSchedule_Failure";
    public static final String TSCHEDULE_SUCCESS = "TSchedule_Success";

    /**
     * EleWebReporter.reportEvent passes this tag and VERSION to SlsTracker with every normal
     * record.
     */
    public static final String LOG_TAG = "EleH5WebContainer";
    public static final String VERSION = "1.0";
}
