/*
 * Holds string keys for tracing: event names for the launch, render, worker, preload and exit
 * stages, plus slash-separated module paths rooted at Triver. Each event constant's value is
 * spelled exactly like its field name, while each module constant is a path such as
 * Triver/Runtime/Render. Nothing here computes or keeps state; the only code that runs is the
 * static block, which reports class initialization through the codetrack SDK's ReportUtil.
 */
package com.alibaba.triver.trace;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TraceConstans {
    static {
        // Runs once, when the JVM initializes this class, passing a fixed integer to
        // ReportUtil.addClassCallTime. Reading one of the String constants below does not trigger
        // it, because javac inlines compile-time constant strings into the referencing class.
        ReportUtil.addClassCallTime(1542456328);
    }

    /**
     * Event names: every value from here down to ACTIVITY_CREATE equals its field name, so a new
     * event should follow the same rule to keep name and emitted text matching. Because these are
     * constant strings, callers compiled against an old value keep that value until they are
     * recompiled.
     */
    public static final String REMOTE_APPX_LOG = "REMOTE_APPX_LOG";
    public static final String CREATE_AUTHORIZE_RENDER = "CREATE_AUTHORIZE_RENDER";
    public static final String DOWNLOAD_SUCCESS = "DOWNLOAD_SUCCESS";
    public static final String DOWNLOAD_START = "DOWNLOAD_START";
    public static final String APPX_PAGE_LOADED = "APPX_PAGE_LOADED";
    public static final String APPX_APP_LOADED = "APPX_APP_LOADED";
    public static final String LOAD_APPX = "LOAD_APPX";
    public static final String CHECK_PERMISSION_FAILED = "CHECK_PERMISSION_FAILED";
    public static final String CHECK_PERMISSION_SUCCESS = "CHECK_PERMISSION_SUCCESS";
    public static final String LOAD_MAIN_HTML_PERMISSION_FAIL = "LOAD_MAIN_HTML_PERMISSION_FAIL";
    public static final String LOAD_MAIN_HTML_FINISHED = "LOAD_MAIN_HTML_FINISHED";
    public static final String RENDER_DESTROY = "RENDER_DESTROY";
    public static final String WORKER_DESTROY = "WORKER_DESTROY";
    public static final String PAGE_EXIT = "PAGE_EXIT";
    public static final String APP_EXIT_SUCCESS = "APP_EXIT_SUCCESS";
    public static final String APP_EXIT = "APP_EXIT";
    public static final String START_APP_SUCCESS = "START_APP_SUCCESS";
    public static final String START_APP_FAIL = "START_APP_FAIL";
    public static final String START_APP_CREATE = "START_APP_CREATE";
    public static final String GET_INSTALL_PATH = "GET_INSTALL_PATH";
    public static final String APP_MOVE_BACKGROUND_SUCCESS = "APP_MOVE_BACKGROUND_SUCCESS";
    public static final String APP_ENTER = "APP_ENTER";
    public static final String PAGE_ENTER = "PAGE_ENTER";
    public static final String PROCESS_INIT_FINISH = "PROCESS_INIT_FINISH";
    /**
     * FIRST_PROCESS_INIT_FINISH is a separate key from PROCESS_INIT_FINISH, but a suffix check
     * such as endsWith("PROCESS_INIT_FINISH") matches both, so compare whole strings to tell them
     * apart.
     */
    public static final String FIRST_PROCESS_INIT_FINISH = "FIRST_PROCESS_INIT_FINISH";
    public static final String PROCESS_RESET_FINISH = "PROCESS_RESET_FINISH";
    public static final String PROCESS_RELEASE_FINISH = "PROCESS_RELEASE_FINISH";
    public static final String RENDER_TEMPLATE_SNAPSHOT = "RENDER_TEMPLATE_SNAPSHOT";
    public static final String RENDER_JS_ERROR = "RENDER_JS_ERROR";
    public static final String ON_WEBVIEW_SSL_ERROR = "ON_WEBVIEW_SSL_ERROR";
    public static final String ON_WEBVIEW_ERROR = "ON_WEBVIEW_ERROR";
    /**
     * Render preloading has four keys, START, HIT, SUCCESS and FAILED, and the worker group below
     * mirrors it with the WORKER_ prefix.
     */
    public static final String RENDER_PRELOAD_FAILED = "RENDER_PRELOAD_FAILED";
    public static final String RENDER_PRELOAD_SUCCESS = "RENDER_PRELOAD_SUCCESS";
    public static final String RENDER_PRELOAD_START = "RENDER_PRELOAD_START";
    public static final String RENDER_PRELOAD_HIT = "RENDER_PRELOAD_HIT";
    public static final String WORKER_PRELOAD_FAILED = "WORKER_PRELOAD_FAILED";
    public static final String WORKER_PRELOAD_SUCCESS = "WORKER_PRELOAD_SUCCESS";
    public static final String WORKER_PRELOAD_START = "WORKER_PRELOAD_START";
    public static final String WORKER_PRELOAD_HIT = "WORKER_PRELOAD_HIT";
    /**
     * API outcome keys come in RENDER_ and WORKER_ pairs, one pair for SUCCESS and one for FAILED.
     */
    public static final String RENDER_API_FAILED = "RENDER_API_FAILED";
    public static final String WORKER_API_FAILED = "WORKER_API_FAILED";
    public static final String RENDER_API_SUCCESS = "RENDER_API_SUCCESS";
    public static final String WORKER_API_SUCCESS = "WORKER_API_SUCCESS";
    public static final String CREATE_RENDER_ERROR = "CREATE_RENDER_ERROR";
    public static final String WORKER_JS_ERROR = "WORKER_JS_ERROR";
    public static final String CREATE_RENDER_START = "CREATE_RENDER_START";
    /**
     * This group and the app-info group use FAIL, not FAILED, as START_APP_FAIL does too, so match
     * the exact spelling when adding or looking up a key.
     */
    public static final String INIT_ENGINE_FAIL = "INIT_ENGINE_FAIL";
    public static final String APP_INFO_FAIL = "APP_INFO_FAIL";
    public static final String CREATE_RENDER_SUCCESS = "CREATE_RENDER_SUCCESS";
    public static final String INIT_ENGINE_SUCCESS = "INIT_ENGINE_SUCCESS";
    public static final String INIT_ENGINE_START = "INIT_ENGINE_START";
    public static final String APP_INFO_ENGINE_TYPE = "APP_INFO_ENGINE_TYPE";
    public static final String INSTALL_SUCCESS = "INSTALL_SUCCESS";
    public static final String APP_INFO_STRATEGY = "APP_INFO_STRATEGY";
    public static final String APP_INFO_SUCCESS = "APP_INFO_SUCCESS";
    public static final String APP_INFO_DESC = "APP_INFO_DESC";
    public static final String APP_INFO_START = "APP_INFO_START";
    public static final String RESTART_APP_SUCCESS = "RESTART_APP_SUCCESS";
    public static final String RESTART_APP_BEGIN = "RESTART_APP_BEGIN";
    public static final String START_APP_BEGIN = "START_APP_BEGIN";
    public static final String MAIN_PACKAGE_LOAD_FINISH = "MAIN_PACKAGE_LOAD_FINISH";
    public static final String ALL_PACKAGE_LOAD_FINISH = "ALL_PACKAGE_LOAD_FINISH";
    public static final String MAIN_PACKAGE_LOAD_START = "MAIN_PACKAGE_LOAD_START";
    public static final String LOAD_MAIN_HTML = "LOAD_MAIN_HTML";
    public static final String LOAD_INDEX_JS = "LOAD_INDEX_JS";
    public static final String LOAD_PLUGIN_JS = "LOAD_PLUGIN_JS";
    public static final String IS_AVAILABLE = "IS_AVAILABLE";
    public static final String LOAD_SNAPSHOT = "LOAD_SNAPSHOT";
    public static final String START_PAGE_CREATE = "START_PAGE_CREATE";
    public static final String CREATE_WORKER = "CREATE_WORKER";
    public static final String APP_LOADING_SHOW_ERROR = "APP_LOADING_SHOW_ERROR";
    public static final String APP_LOADING_SHOW_SUCCESS = "APP_LOADING_SHOW_SUCCESS";
    public static final String APP_LOADING_EXIT_SUCCESS = "APP_LOADING_EXIT_SUCCESS";
    public static final String ACTIVITY_CREATE = "ACTIVITY_CREATE";


    /**
     * TRIVER_NAV_INIT and TRIVER_INIT keep the name-equals-value rule; the MODULE_ constants after
     * them do not. Their values are slash-separated paths rooted at Triver, with runtime and
     * launch stages one level deeper; for example, MODULE_TRIVER_PACKAGE is Triver/Launch/Package.
     */
    public static final String TRIVER_NAV_INIT = "TRIVER_NAV_INIT";
    public static final String TRIVER_INIT = "TRIVER_INIT";
    public static final String MODULE_TRIVER_INIT = "Triver/Init";
    public static final String MODULE_TRIVER_PHA = "Triver/PHA";
    public static final String MODULE_TRIVER_CORE = "Triver/Core";
    public static final String MODULE_TRIVER_RENDER = "Triver/Runtime/Render";
    public static final String MODULE_TRIVER_WORKER = "Triver/Runtime/Worker";
    public static final String MODULE_TRIVER_JSFRAMEWORK = "Triver/Runtime/JSFramework";
    public static final String MODULE_TRIVER_JSLOG = "Triver/Runtime/JSLog";
    public static final String MODULE_TRIVER_CONTAINER = "Triver/Launch/Container";
    public static final String MODULE_TRIVER_PROCESS = "Triver/Launch/Process";
    public static final String MODULE_TRIVER_PACKAGE = "Triver/Launch/Package";
    public static final String MODULE_TRIVER_NODE = "Triver/Launch/Node";
    public static final String MODULE_TRIVER_APPINFO = "Triver/Launch/AppInfo";
    public static final String MODULE_TRIVER_PRELOAD = "Triver/Preload";

}
