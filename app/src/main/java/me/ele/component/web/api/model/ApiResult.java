/*
 * Gson-serialized result wrapper; because the constructor is private, only the two factories
 * create instances.
 */
package me.ele.component.web.api.model;

import com.google.gson.annotations.SerializedName;

public class ApiResult<T> {

    @SerializedName("status")
    public final int status;

    @SerializedName("result")
    public final T result;

    private ApiResult(int status, T data) {
        this.status = status;
        result = data;
    }

    public static <T> ApiResult<T> success(T data) {
        return new ApiResult<>(1, data);
    }

    /**
     * Unlike success, which uses status 1, this gives status 0 and a null result.
     */
    public static ApiResult<Void> successVoid() {
        return new ApiResult<>(0, null);
    }

}
