/*
 * Unchecked error for a failed segment, carrying the segment's status code, an optional
 * ErrorMessage and optional response headers. SegmentDeserializer throws it with null headers, and
 * parseModel stops parsing other segments when the code equals UNAUTHORIZED. No message is passed
 * to RuntimeException, so getMessage takes its text from the ErrorMessage and returns null when
 * there is none.
 */
package me.ele.android.network.plugin.batch.segment;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class ApiException extends RuntimeException {
    private static transient IpChange $ipChange;
    /**
     * Status 401; parseModel rethrows an ApiException with this code at once.
     */
    public static final int UNAUTHORIZED = 401;
    static {
        ReportUtil.addClassCallTime(964915625);
    }

    private final int code;
    /**
     * Not final: the two-argument constructor leaves it null, which getHeader handles by returning
     * null.
     */
    private Map<String, String> headers;
    private final ErrorMessage errorMessage;


    public ApiException(int code2, ErrorMessage errorMessage2) {
        this.code = code2;
        this.errorMessage = errorMessage2;
    }

    public ApiException(int code2, ErrorMessage errorMessage2, @Nullable Map<String, String> headers2) {
        this.code = code2;
        this.headers = headers2;
        this.errorMessage = errorMessage2;
    }

    public int code() {
        if (AndroidInstantRuntime.support($ipChange, "112432")) {
            return ((Integer) $ipChange.ipc$dispatch("112432", new Object[]{this})).intValue();
        }
        return this.code;
    }


    public ErrorMessage errorMessage() {
        if (AndroidInstantRuntime.support($ipChange, "112436")) {
            return (ErrorMessage) $ipChange.ipc$dispatch("112436", new Object[]{this});
        }
        return this.errorMessage;
    }

    @Nullable
    public String getHeader(String name) {
        if (AndroidInstantRuntime.support($ipChange, "112439")) {
            return (String) $ipChange.ipc$dispatch("112439", new Object[]{this, name});
        } else if (this.headers != null) {
            return this.headers.get(name);
        } else {
            return null;
        }
    }

    @Override
    public String getMessage() {
        if (AndroidInstantRuntime.support($ipChange, "112443")) {
            return (String) $ipChange.ipc$dispatch("112443", new Object[]{this});
        } else if (this.errorMessage != null) {
            // The message may itself be null when the error body had no message field.
            return this.errorMessage.message();
        } else {
            return null;
        }
    }
}
