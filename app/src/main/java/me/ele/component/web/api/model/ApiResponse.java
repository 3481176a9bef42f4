/*
 * Generic envelope for an HTTP result sent back to a page: status, data and headers, serialized by
 * Gson under the same names.
 */
package me.ele.component.web.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ApiResponse<T> {

    @SerializedName("status")
    public final int status;

    @SerializedName("data")
    public final T data;

    @SerializedName("headers")
    public final Map<String, Object> headers;

    public ApiResponse(int status, T data, Map<String, Object> headers) {
        this.status = status;
        this.data = data;
        this.headers = headers;
    }

    /**
     * Status 0, no headers, and the exception message as data, which can be null.
     */
    public static ApiResponse<String> failure(Exception e) {
        return new ApiResponse<>(0, e.getMessage(), null);
    }

}
