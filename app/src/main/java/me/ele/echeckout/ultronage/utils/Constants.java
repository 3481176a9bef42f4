/*
 * Shared string constants for logging, error codes, user-facing error messages and
 * dynamic-component parameter keys, plus a factory for default MageX render options; @Keep stops
 * code shrinking from removing or renaming the class.
 */
package me.ele.echeckout.ultronage.utils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import me.ele.component.magex2.engine.MageXEngineV2;

/**
 * 常量类
 */
@Keep
public class Constants {

    /**
     * Module name under which ToastLogUtil writes every log line.
     */
    public static final String MODULE_NAME = "AlscUltron";
    public static final String CHECKOUT_EXCEPTION_NET_ERROR = "网络出错了";
    public static final String CHECKOUT_EXCEPTION_PARCE_DATA_ERROR = "哪里出错了";
    public static final String DATA_EXCEPTION_READABLE_MESSAGE = "解析异常";
    public static final String CLIENT_DEFINE_DATA_ERROR = "CLIENT_DEFINE_DATA_ERROR";
    public static final String CLIENT_DEFINE_IVR_ERROR = "CLIENT_DEFINE_IVR_ERROR";
    public static final String CLIENT_DEFINE_UNKNOW_ERROR = "CLIENT_DEFINE_UNKNOW_ERROR";
    /**
     * TradeMonitorUtil compares a failure's return code to this value and, on a match, logs a
     * short message instead of reporting failure metrics.
     */
    public static final String CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR = "CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR";
    public static final String DYNAMIC_COMPONENT_KEY = "dynamicComponentKey";
    public static final String DYNAMIC_OPENURL_PARAMS = "dynamicOpenUrlParams";
    public static final String DYNAMIC_OPENURL_EXTRA_PARAMS = "dynamicOpenUrlExtraParams";
    public static final String DYNAMIC_OPENURL_NATIVE_EXTRA_PARAMS = "dynamicNativeExtraParams";
    public static final String DYNAMIC_MAGEX_SUPPORT_CLEAR_MIST_ITEM = "dynamicMagexSupportClearMistItem";

    /**
     * 获取默认的 RenderOptions 配置
     */
    @NonNull
    public static MageXEngineV2.RenderOptions generateDefaultExtConfig() {
        // Builds a new RenderOptions on each call, with loading shown and refresh forced, so one
        // caller's changes do not reach others.
        return new MageXEngineV2.RenderOptions().setShowLoading(true).setForceRefresh(true);
    }
}
