/*
 * Callback contract for one API call: onSuccess receives the non-null data with a ResultContext,
 * and onFailure receives an ErrorType with an ErrorContext. Both contexts expose the ApiRequest, a
 * nullable MtopResponse and an int code. ApiMonitor's reporters accept these same contexts.
 * isEnabled returns true unless an implementation overrides it.
 */
package me.ele.scan.biz.mtop.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public interface ResponseCallback2<Data> {
    void onSuccess(@NonNull Data data, @NonNull ResultContext context);

    void onFailure(@NonNull ErrorType type, @NonNull ErrorContext context);

    default boolean isEnabled() {
        return true;
    }

    interface ResultContext {
        @NonNull
        ApiRequest getRequest();

        @Nullable
        MtopResponse getResponse();

        @Nullable
        BaseOutDo getData();

        int getCode();
    }

    interface ErrorContext {
        @NonNull
        ApiRequest getRequest();

        @Nullable
        MtopResponse getResponse();

        /**
         * FailureMonitor prints this value under the label "underlying".
         */
        boolean isSuccess();

        int getCode();
    }

    /**
     * Error groups:
     * 
     * 1. DATA
     * Data error.
     * 
     * 2. NETWORK
     * Network related error.
     * 
     * 3. SESSION
     * Error occurred on session. Such as session expired.
     * 
     * 4. RISK
     * Request error.
     * 
     * 5. LIMITED
     * Too many requests
     * 
     * 6. UNKNOWN
     * Unexpected error
     */
    enum ErrorType {
        /**
         * Each code equals its constant's name, so code and name() give the same text; message
         * holds the paired display text.
         */
        UNKNOWN("UNKNOWN", "发生错误，请稍后重试"),
        NETWORK("NETWORK", "网络错误，请检查网络设置"),
        SESSION("SESSION", "会话过期，请检查登录状态"),
        RISK("RISK", "请求错误，请稍后重试"),
        LIMITED("LIMITED", "忙不过来，请稍后重试"),
        DATA("DATA", "数据错误，请稍后重试");

        @NonNull
        public final String code;

        @NonNull
        public final String message;

        ErrorType(@NonNull String code, @NonNull String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        @NonNull
        public String toString() {
            // FailureMonitor's log line embeds this form, with both the code and the message.
            return "{code: " + code + ", message: " + message + "}";
        }
    }
}
