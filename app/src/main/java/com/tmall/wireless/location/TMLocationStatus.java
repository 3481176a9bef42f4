/*
 * Maps location result codes to Chinese messages and, in a deprecated form, wraps a single error
 * code in an object. getStatus is the entry point and delegates to the private mappingAMapCode
 * switch, which starts from the generic message and overwrites it for known codes. When $ipChange
 * holds an instance, its ipc$dispatch answers the call instead. Code 0 means success, and 1
 * through 13 are failure codes.
 */
package com.tmall.wireless.location;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class TMLocationStatus {
    public static transient volatile IpChange $ipChange;
    /**
     * The constants are listed alphabetically rather than by value, and together they cover 1
     * through 13 with no gaps.
     */
    public static final int ERROR_CODE_FAILURE_AUTH = 7;
    public static final int ERROR_CODE_FAILURE_CELL = 11;
    public static final int ERROR_CODE_FAILURE_CONNECTION = 4;
    public static final int ERROR_CODE_FAILURE_INIT = 9;
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;
    public static final int ERROR_CODE_FAILURE_LOCATION_PARAMETER = 3;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_PARSER = 5;
    public static final int ERROR_CODE_FAILURE_WIFI_INFO = 2;
    public static final int ERROR_CODE_INVALID_PARAMETER = 1;
    public static final int ERROR_CODE_SERVICE_FAIL = 10;
    public static final int ERROR_CODE_TIMEOUT = 13;
    public static final int ERROR_CODE_UNKNOWN = 8;
    @Deprecated
    public static final int OK = 0;
    public static final int LOCATION_SUCCESS = 0;
    public static final String MSG_OK = "定位成功";
    public static final String MSG_PARAMTER_NULL = "一些重要参数为空，如context";
    public static final String MSG_STATION_ERROR = "定位时的基站信息错误";
    public static final String MSG_PARSE_EXCE = "返回的XML格式错误，解析失败。";
    public static final String MSG_CONNECTION_EXCE = "网络连接异常";
    public static final String MSG_REQPARAMTER_NULL = "获取到的请求参数为空，可能获取过程中出现异常。";
    public static final String MSG_LOCATION_FAILURE = "由于结构体异常导致定位失败。";
    public static final String MSG_TIMEOUT = "定位超时";
    public static final String MSG_UNKNOWN = "Android exception通用错误";
    public static final String MSG_KEY_ERROR = "KEY建权失败";
    public static final String MSG_NO_PERMISSION = "缺少定位权限";
    public static final String MSG_NO_STATION = "定位失败，由于仅扫描到单个wifi，且没有基站信息";
    public static final String MSG_START_ERROR = "定位客户端启动失败，请检查AndroidManifest.xml文件中是否在正确位置配置了";
    public static final String MSG_INIT_EXCE = "定位初始化时出现异常，请重新启动定位";
    /**
     * Set to 13 first, then overwritten by the constructor argument, because field initializers
     * run before the constructor body; with this single constructor, each instance ends up holding
     * the value passed in.
     */
    public int mErrorCode = 13;

    static {
        ReportUtil.addClassCallTime(1280317054);
    }

    /**
     * @deprecated 弃用
     */
    @Deprecated
    public TMLocationStatus(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public static String getStatus(int code) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("4fedac", new Object[]{new Integer(code)});
        }
        return mappingAMapCode(code);
    }

    private static String mappingAMapCode(int code) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("9526acfa", new Object[]{new Integer(code)});
        }
        // Because the message starts from the generic text, any code without its own case, such as
        // 8, 14 or -1, returns this text and never null.
        String message = "Android exception通用错误";
        switch (code) {
            // The messages are literal copies of the MSG_ constants; for example, code 2 gives the
            // text of MSG_NO_STATION and code 10 that of MSG_START_ERROR.
            case LOCATION_SUCCESS:
                message = "定位成功";
                break;
            case 1:
                message = "一些重要参数为空，如context";
                break;
            case 2:
                message = "定位失败，由于仅扫描到单个wifi，且没有基站信息";
                break;
            case 3:
                message = "获取到的请求参数为空，可能获取过程中出现异常。";
                break;
            case 4:
                message = "网络连接异常";
                break;
            case 5:
                message = "返回的XML格式错误，解析失败。";
                break;
            case 6:
                message = "由于结构体异常导致定位失败。";
                break;
            case 7:
                message = "KEY建权失败";
                break;
            // Code 8 shares the default branch and keeps the generic message.
            case 8:
            default:
                break;
            case 9:
                message = "定位初始化时出现异常，请重新启动定位";
                break;
            case 10:
                message = "定位客户端启动失败，请检查AndroidManifest.xml文件中是否在正确位置配置了";
                break;
            case 11:
                message = "定位时的基站信息错误";
                break;
            case 12:
                message = "缺少定位权限";
                break;
            // This is the last case, so it needs no break: getStatus(13) leaves the switch holding
            // the timeout text.
            case 13:
                message = "定位超时";
        }

        return message;
    }
}
