/*
 * Carries a response's status code, typed data and header map.
 */
package me.ele.component.web.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class WebResponse<T> {

    @SerializedName("status")
    public final int status;

    @SerializedName("data")
    public final T data;

    @SerializedName("headers")
    public final Map<String, Object> headers;

    /**
     * Errors use status 0, the exception message as data (which may be null), and no headers.
     */
    public static WebResponse<String> error(Exception e) {
        return new WebResponse<>(0, e.getMessage(), null);
    }

    public WebResponse(int status, T data, Map<String, Object> headers) {
        this.status = status;
        this.data = data;
        this.headers = headers;
    }

}
