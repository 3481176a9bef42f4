/*
 * Builds mocked error bodies for HTTP inject tests. Every body carries url, error and
 * errorMessage, but only the four-argument overload adds status. The named helpers fix the numbers
 * and message for each case.
 */
package com.alibaba.ariver.tools.biz.injecttest;

import com.alibaba.fastjson.JSONObject;

/**
 * http 注入错误码
 */
public class RVToolsHttpInjectHelper {
    /**
     * Private constructor; the class offers only static builders.
     */
    private RVToolsHttpInjectHelper(){

    }

    /**
     * For example, generate502HttpError("u") yields
     * {"url":"u","status":502,"error":13,"errorMessage":"mocked 502 error"}.
     */
    public static JSONObject generateHttpError(String url, int httpStatus, int appError, String appErrorMessage) {
        JSONObject errorObj = new JSONObject();
        errorObj.put("url", url);
        errorObj.put("status", httpStatus);
        errorObj.put("error", appError);
        errorObj.put("errorMessage", appErrorMessage);
        return errorObj;
    }

    /**
     * No status key is written by this overload.
     */
    public static JSONObject generateHttpError(String url, int appError, String appErrorMessage) {
        JSONObject errorObj = new JSONObject();
        errorObj.put("url", url);
        errorObj.put("error", appError);
        errorObj.put("errorMessage", appErrorMessage);
        return errorObj;
    }

    public static JSONObject generate502HttpError(String url) {
        return generateHttpError(url, 502, 13, "mocked 502 error");
    }

    public static JSONObject generate403HttpError(String url) {
        return generateHttpError(url, 403, 11, "mocked 403 error");
    }

    /**
     * 404 and 500 go through the three-argument overload, so they appear as the error code with no
     * status key, e.g. {"url":"u","error":404,"errorMessage":"mocked 404 error"}.
     */
    public static JSONObject generate404HttpError(String url) {
        return generateHttpError(url, 404, "mocked 404 error");
    }

    public static JSONObject generate500HttpError(String url) {
        return generateHttpError(url, 500, "mocked 500 error");
    }

    /**
     * These three helpers use only an app error code (12, 4 and 10) and a fixed message, with no
     * HTTP status.
     */
    public static JSONObject generateHttpServerError(String url) {
        return generateHttpError(url, 12, "模拟服务器错误");
    }

    public static JSONObject generateNoRightToInvoke(String url) {
        return generateHttpError(url, 4, "模拟无权限调用");
    }

    public static JSONObject generateNotGrantPermission(String url) {
        return generateHttpError(url, 10, "模拟未授权调用");
    }
}
