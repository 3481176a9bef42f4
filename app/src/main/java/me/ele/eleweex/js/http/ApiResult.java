/*
 * Holds a message and integer code, serialized as JSON under the keys "code" and "message" by the
 * shared Gson instance.
 */
package me.ele.eleweex.js.http;

import com.google.gson.annotations.SerializedName;

import me.ele.base.GsonProvider;

public class ApiResult {
    public ApiResult(String message) {
        this.message = message;
    }

    public ApiResult(String message, int code) {
        this.message = message;
        this.code = code;
    }

    /**
     * Stays 0 when built with the message-only constructor.
     */
    @SerializedName("code")
    private int code = 0;

    @SerializedName("message")
    private String message;


    public String toJson4() {
        return GsonProvider.getGson().toJson(this);
    }
}
