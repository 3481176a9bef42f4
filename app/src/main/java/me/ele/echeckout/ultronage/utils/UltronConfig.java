/*
 * Holds constants shared across the Ultron checkout code: the log tag, keys for dynamic
 * parameters, client-defined error codes with their user-facing messages, and default engine
 * render options built once when the class loads.
 */
package me.ele.echeckout.ultronage.utils;

import androidx.annotation.NonNull;

import me.ele.component.magex2.engine.MageXEngineV2;

public class UltronConfig {
    /** 日志标签 */
    public static final String ULTRON_TAG = "AlscUltron";

    /**
     * Key strings that name the dynamic open-URL, component and native parameter entries.
     */
    public static final String DYNAMIC_OPEN_URL_PARAMS = "dynamicOpenUrlParams";
    public static final String DYNAMIC_COMPONENT_KEY = "dynamicComponentKey";
    public static final String DYNAMIC_OPEN_URL_EXTRA_PARAMS = "dynamicOpenUrlExtraParams";
    public static final String DYNAMIC_NATIVE_EXTRA_PARAMS = "dynamicNativeExtraParams";

    /**
     * Client-defined error codes, each prefixed with CLIENT_DEFINE_.
     */
    public static final String UNKNOWN_ERROR_CODE = "CLIENT_DEFINE_UNKNOW_ERROR";
    public static final String DATA_ERROR_CODE = "CLIENT_DEFINE_DATA_ERROR";
    public static final String IVR_ERROR_CODE = "CLIENT_DEFINE_IVR_ERROR";
    public static final String HANDLE_ON_SUCCESS_ERROR_CODE = "CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR";
    /**
     * User-facing messages, in Chinese, for unknown, network and parsing failures.
     */
    public static final String UNKNOWN_PLACE_ERROR_MSG = "哪里出错了";
    public static final String NETWORK_ERROR_MSG = "网络出错了";
    public static final String PARSE_ERROR_MSG = "解析异常";

    /** 默认引擎配置 */
    @NonNull
    public static final MageXEngineV2.RenderOptions DEFAULT_ENGINE_OPTIONS = Constants.generateDefaultExtConfig();
}
