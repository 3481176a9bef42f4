/*
 * Builds the error payloads returned to pages: each error becomes
 * {"WOPC_ERROR":{"errorCode":...,"errorMsg":...}}. It is built as a fastjson object for one family
 * of callers and as an org.json object for H5 callers. ErrorType holds the fixed code and message
 * pairs that feed both builders, and showToast shows the fastjson form as text on the main thread.
 */
package com.taobao.wopccore.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.WopcServiceManager;
import com.taobao.wopccore.service.IGlobalService;

/**
 * WOPC错误码类
 *
 */
public class WopcError {
    public static JSONObject buildErrorJson(String errorCode, String errorMsg) {
        JSONObject wopcJson = new JSONObject();
        JSONObject errorJson = new JSONObject();
        errorJson.put("errorCode", errorCode);
        errorJson.put("errorMsg", errorMsg);
        wopcJson.put("WOPC_ERROR", errorJson);
        return wopcJson;
    }

    /**
     * org.json's put declares a checked JSONException, which is swallowed here; on failure the
     * outer object comes back without the WOPC_ERROR entry.
     */
    public static org.json.JSONObject buildH5ErrorJson(String errorCode, String errorMsg) {
        org.json.JSONObject wopcJson = new org.json.JSONObject();
        try {
            org.json.JSONObject errorJson = new org.json.JSONObject();
            errorJson.put("errorCode", errorCode);
            errorJson.put("errorMsg", errorMsg);
            wopcJson.put("WOPC_ERROR", errorJson);
        } catch (Exception e) {}
        return wopcJson;
    }

    public static void showToast(final String errorCode, final String errorMsg) {
        // Posting to the main looper lets callers on any thread show a Toast, which needs a Looper
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IGlobalService globalService = WopcServiceManager.getService(IGlobalService.class);
                // The toast text is the raw JSON string, and the application context comes from
                // IGlobalService.
                Toast.makeText(globalService.getApplication(), buildErrorJson(errorCode, errorMsg).toJSONString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each constant pairs the errorCode sent to pages with a message. The code is not always
     * "WOPC_" plus the constant name: COMMON_ERROR sends "WOPC_SYS_ERROR", and PERMISSION_DENIED
     * has no prefix.
     */
    public enum ErrorType {
        UNSUPPORTED_API("WOPC_UNSUPPORTED_API", "不支持该API调用"),
        NO_LICENSE("WOPC_NO_LICENSE", "该页面缺少调用此API的权限"),
        USER_CANCEL("WOPC_USER_CANCEL", "用户取消了该操作"),
        LICENSE_NET_ERROR("WOPC_LICENSE_NET_ERROR", "获取权限列表出错"),
        TOKEN_NET_ERROR("WOPC_TOKEN_NET_ERROR", "获取授权token出错"),
        AUTHINFO_NET_ERROR("WOPC_AUTHINFO_NET_ERROR", "获取授权信息出错"),
        INIT_FAIL("WOPC_INIT_FAIL", "wopc初始化失败"),
        NO_APP_KEY("WOPC_NO_APP_KEY", "未找到该页面的appKey"),
        EXCUTE_ERROR("WOPC_EXCUTE_ERROR", "jsbridge执行失败"),
        PARAM_ERROR("WOPC_PARAM_ERROR", "参数为空或解析失败"),
        EMPTY_COOKIES("WOPC_EMPTY_COOKIES", "cookies为空"),
        SESSION_SYNC_FAIL("WOPC_SESSION_SYNC_FAIL", "同步session失败"),
        PARAMS_TRANSLATE_FAIL("WOPC_PARAMS_TRANSLATE_FAIL", "Tida接口兼容失败"),
        COMMON_ERROR("WOPC_SYS_ERROR", "小二很忙,系统很累,请稍后再试~"),
        PERMISSION_DENIED("PERMISSION_DENIED", "PERMISSION_DENIED");


        public String errorCode;
        public String errorMsg;

        ErrorType(String errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public JSONObject toJson() {
            return buildErrorJson(errorCode, errorMsg);
        }

        public org.json.JSONObject toH5Json() {
            return buildH5ErrorJson(errorCode, errorMsg);
        }
    }
}
