/*
 * Keeps the Promise that a bridge callback resolves, and gives subclasses a helper that turns any
 * result value into a String-keyed map; the constants name the result status codes.
 */
package com.taobao.windmill.rt.module;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * the delegate for call back promise
 *
 */
@SuppressWarnings("unused")
public class CallbackDelegate {

    // 小程序业务成功
    public static final String SUCCESS = "SUCCESS";
    // 业务出错
    public static final String FAILED = "FAILED";
    // 该功能未实现
    public static final String NOT_IMPLEMENTED = "NOT_IMPLEMENTED";
    // 用户拒绝某一业务
    public static final String USER_DENIED = "USER_DENIED";
    // 用户取消操作
    public static final String USER_CANCELED = "USER_CANCELED";
    // 权限不足
    public static final String NO_PERMISSION = "NO_PERMISSION";
    // 该功能不支持
    public static final String NOT_SUPPORTED = "NOT_SUPPORTED";
    // 该功能操作超时
    public static final String TIMEOUT = "TIMEOUT";

    static {
        ReportUtil.addClassCallTime(-1524651208);
    }

    protected Promise getPromise() {
        return mPromise;
    }

    private Promise mPromise;

    public CallbackDelegate(Promise promise) {
        mPromise = promise;
    }

    /**
     * A Map argument is returned as is through an unchecked cast, so its keys are never checked to
     * be Strings; any other value, null included, is wrapped in a new HashMap under the single key
     * "data".
     */
    protected Map<String,Object> parseDataToMap(Object data) {
        if (data instanceof Map) {
            return (Map<String,Object>)data;
        } else {
            Map<String,Object> dataMap = new HashMap<>();
            dataMap.put("data",data);
            return dataMap;
        }
    }
}
