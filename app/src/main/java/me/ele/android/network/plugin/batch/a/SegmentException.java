/*
 * Reports a failed segment as an unchecked exception carrying the numeric code, the parsed
 * ErrorMessage and an optional header map. SegmentDeserializer lets code UNAUTHORIZED escape at
 * once and collects other failures. getMessage is taken from the ErrorMessage and not from a
 * superclass message, so it is null when no error body was parsed.
 */
package me.ele.android.network.plugin.batch.a;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

/**
 * Segment 请求失败时的异常
 *
 * @see SegmentResponse
 */
public class SegmentException extends RuntimeException {
    private static transient IpChange $ipChange;

    /**
     * 授权异常
     */
    public static final int UNAUTHORIZED = 401;

    /**
     * Null when built with the two-argument constructor or given null; getHeader then returns null
     * for every name.
     */
    private Map<String, String> headers;
    private final int code;
    private final ErrorMessage errorMessage;

    public SegmentException(int code, ErrorMessage errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public SegmentException(int code, ErrorMessage errorMessage, @Nullable Map<String, String> headers) {
        this.code = code;
        this.headers = headers;
        this.errorMessage = errorMessage;
    }

    /**
     * 返回错误码
     *
     * @return http 请求的错误码
     */
    public int code() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97473")) {
            return (Integer) change.ipc$dispatch("97473", new Object[]{this});
        }
        return code;
    }

    /**
     * 返回错误消息体
     *
     * @return 可能为 null
     */
    public ErrorMessage errorMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97484")) {
            return (ErrorMessage) change.ipc$dispatch("97484", new Object[]{this});
        }
        return errorMessage;
    }

    /**
     * get HTTP response header{@code name}
     *
     * @return null where the header does not exist or no headers were given
     */
    @Nullable
    @SuppressWarnings("unused")
    public String getHeader(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97491")) {
            return (String) change.ipc$dispatch("97491", new Object[]{this, name});
        }
        return this.headers != null ? headers.get(name) : null;
    }

    @Override
    public String getMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97501")) {
            return (String) change.ipc$dispatch("97501", new Object[]{this});
        }
        // Neither constructor passes a message to RuntimeException, so the text comes only from
        // the error body. For example, an ErrorMessage whose message is "timeout" makes getMessage
        // return "timeout".
        return this.errorMessage != null ? this.errorMessage.getMessage() : null;
    }
}
