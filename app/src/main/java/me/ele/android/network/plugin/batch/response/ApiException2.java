/*
 * An unchecked exception for a failed backend response. It carries a numeric status code, an
 * optional ErrorMessage and an optional header map. ResponseDeserializer throws it for required
 * segments with a non-2xx code, and rethrows it at once when the code equals UNAUTHORIZED.
 */
package me.ele.android.network.plugin.batch.response;

import androidx.annotation.Nullable;

import java.util.Map;

public class ApiException2 extends RuntimeException {
    public static final int UNAUTHORIZED = 401;

    private final ErrorMessage errorMessage;
    private final int code;
    /**
     * Stays null when the two-argument constructor is used.
     */
    private Map<String, String> headers;

    public ApiException2(int code, ErrorMessage errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public ApiException2(int code, final ErrorMessage errorMessage, @Nullable Map<String, String> headers) {
        this.code = code;
        this.headers = headers;
        this.errorMessage = errorMessage;
    }
    public int code() {
        return code;
    }

    public ErrorMessage errorMessage() {
        return errorMessage;
    }

    @Nullable
    public String getHeader(String key) {
        // With no header map, any key gives null.
        if (headers != null) {
            return headers.get(key);
        }
        return null;
    }

    @Override
    public String getMessage() {
        // The message is null when no ErrorMessage was parsed.
        return errorMessage != null ? errorMessage.getMessage() : null;
    }
}
