/*
 * Status-and-result pair that can only be built through its two factories.
 */
package me.ele.component.web.api.model;

import com.google.gson.annotations.SerializedName;

public class WebResult<T> {

    @SerializedName("status")
    public final int status;

    @SerializedName("result")
    public final T result;

    private WebResult(int status, T result) {
        this.status = status;
        this.result = result;
    }

    public static <T> WebResult<T> success(T result) {
        // Success uses status 1 with the given result.
        return new WebResult<>(1, result);
    }

    /**
     * Unlike success, this uses status 0 and a null result.
     */
    public static WebResult<Void> successVoid() {
        return new WebResult<>(0, null);
    }

}
