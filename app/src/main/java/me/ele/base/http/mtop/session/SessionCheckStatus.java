/*
 * Outcomes of one session check. Each carries a lowercase code string that UserSessionCheck sends
 * as errorCode for valid, request-failed and parse-error results.
 */
package me.ele.base.http.mtop.session;

import androidx.annotation.NonNull;

/**
 * 单次会话检查结果状态码。
 */
public enum SessionCheckStatus {
    /** 会话正常。 */
    SESSION_VALID("session_valid"),
    /** 服务端明确判定登录态被污染。 */
    SESSION_POLLUTED("session_polluted"),
    /** 服务端明确判定用户未登录。 */
    NOT_LOGIN("not_login"),
    /** 请求失败或 retCode 为空。 */
    REQUEST_FAILED("request_failed"),
    /** 接口响应体为空。 */
    RESPONSE_EMPTY("response_empty"),
    /** 响应解析异常。 */
    PARSE_ERROR("parse_error"),
    /** 接口结果未归类到已知分支。 */
    UNKNOWN_ERROR("unknown_error");

    /**
     * Fixed per constant at declaration and never changed.
     */
    private final String code;

    SessionCheckStatus(String code) {
        this.code = code;
    }

    @NonNull
    public String getCode() {
        return code;
    }
}
