/*
 * Stand-in for the maker's network client SDK's ErrorConstant: the ret codes a response can carry and
 * the tests that sort them (success, network failure, session expiry, API lock, server error).
 */
package mtopsdk.mtop.util;

import java.util.HashMap;
import java.util.Map;

public final class ErrorConstant {

    public static final String ERRCODE_SUCCESS = "SUCCESS";
    public static final String ERRMSG_SUCCESS = "call succeeded";
    public static final String ERRCODE_NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String ERRMSG_NETWORK_ERROR = "network error";
    public static final String ERRCODE_NO_NETWORK = "ANDROID_SYS_NO_NETWORK";
    public static final String ERRMSG_NO_NETWORK = "no network";
    public static final String ERRCODE_JSONDATA_BLANK = "ANDROID_SYS_JSONDATA_BLANK";
    public static final String ERRMSG_JSONDATA_BLANK = "response body is empty or not JSON";
    public static final String ERRCODE_JSONDATA_PARSE_ERROR = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
    public static final String ERRMSG_JSONDATA_PARSE_ERROR = "response data could not be parsed";
    public static final String ERRCODE_MTOPCONTEXT_INIT_ERROR = "ANDROID_SYS_MTOPCONTEXT_INIT_ERROR";
    public static final String ERRMSG_MTOPCONTEXT_INIT_ERROR = "request is not legal";
    public static final String ERRCODE_SYSTEM_ERROR = "ANDROID_SYS_GENERATE_MTOP_SIGN_ERROR";
    public static final String ERRCODE_FAIL_SYS_SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";
    public static final String ERRCODE_FAIL_SYS_ILLEGAL_ACCESS_TOKEN = "FAIL_SYS_ILLEGAL_ACCESS_TOKEN";
    public static final String ERRCODE_FAIL_SYS_REQUEST_EXPIRED = "FAIL_SYS_REQUEST_EXPIRED";
    public static final String ERRCODE_ILLEGAL_SIGN = "FAIL_SYS_ILLEGAL_SIGN";
    public static final String ERRCODE_API_FLOW_LIMIT_LOCKED = "ANDROID_SYS_API_FLOW_LIMIT_LOCKED";
    public static final String ERRCODE_FAIL_SYS_REQUEST_QUEUED = "FAIL_SYS_REQUEST_QUEUED";
    public static final String ERRCODE_FAIL_SYS_SERVICE_INNER_FAULT = "FAIL_SYS_SERVICE_INNER_FAULT";
    public static final String ERRCODE_API_41X_ANTI_ATTACK = "FAIL_SYS_USER_VALIDATE";

    private static final Map<String, String> MAPPING_CODES = new HashMap<>();
    private static final Map<String, String> MESSAGES = new HashMap<>();

    static {
        MAPPING_CODES.put(ERRCODE_NETWORK_ERROR, "NW-0001");
        MAPPING_CODES.put(ERRCODE_NO_NETWORK, "NW-0002");
        MAPPING_CODES.put(ERRCODE_JSONDATA_BLANK, "SD-0001");
        MAPPING_CODES.put(ERRCODE_JSONDATA_PARSE_ERROR, "SD-0002");
        MAPPING_CODES.put(ERRCODE_MTOPCONTEXT_INIT_ERROR, "SD-0003");
        MESSAGES.put(ERRCODE_SUCCESS, ERRMSG_SUCCESS);
        MESSAGES.put(ERRCODE_NETWORK_ERROR, ERRMSG_NETWORK_ERROR);
        MESSAGES.put(ERRCODE_NO_NETWORK, ERRMSG_NO_NETWORK);
        MESSAGES.put(ERRCODE_JSONDATA_BLANK, ERRMSG_JSONDATA_BLANK);
        MESSAGES.put(ERRCODE_JSONDATA_PARSE_ERROR, ERRMSG_JSONDATA_PARSE_ERROR);
        MESSAGES.put(ERRCODE_MTOPCONTEXT_INIT_ERROR, ERRMSG_MTOPCONTEXT_INIT_ERROR);
    }

    private ErrorConstant() {
    }

    public static String getErrMsg(String errCode) {
        return errCode == null ? null : MESSAGES.get(errCode);
    }

    public static String getMappingCodeByErrorCode(String errCode) {
        return errCode == null ? null : MAPPING_CODES.get(errCode);
    }

    public static boolean isSuccess(String retCode) {
        return ERRCODE_SUCCESS.equals(retCode);
    }

    public static boolean isNetworkError(String retCode) {
        return ERRCODE_NETWORK_ERROR.equals(retCode) || ERRCODE_NO_NETWORK.equals(retCode);
    }

    public static boolean isNoNetwork(String retCode) {
        return ERRCODE_NO_NETWORK.equals(retCode);
    }

    public static boolean isSessionInvalid(String retCode) {
        return ERRCODE_FAIL_SYS_SESSION_EXPIRED.equals(retCode) || ERRCODE_FAIL_SYS_ILLEGAL_ACCESS_TOKEN.equals(retCode);
    }

    public static boolean isExpiredRequest(String retCode) {
        return ERRCODE_FAIL_SYS_REQUEST_EXPIRED.equals(retCode);
    }

    public static boolean isIllegelSign(String retCode) {
        return ERRCODE_ILLEGAL_SIGN.equals(retCode);
    }

    public static boolean is41XResult(String retCode) {
        return ERRCODE_API_41X_ANTI_ATTACK.equals(retCode);
    }

    public static boolean isApiLockedResult(String retCode) {
        return ERRCODE_API_FLOW_LIMIT_LOCKED.equals(retCode) || ERRCODE_FAIL_SYS_REQUEST_QUEUED.equals(retCode);
    }

    public static boolean isMtopSdkError(String retCode) {
        return retCode != null && retCode.startsWith("ANDROID_SYS_");
    }

    public static boolean isMtopServerError(String retCode) {
        return retCode != null && retCode.startsWith("FAIL_SYS_");
    }

    public static boolean isSystemError(String retCode) {
        return isMtopSdkError(retCode) || isMtopServerError(retCode);
    }
}
