/*
 * Holds an error message and numeric code that Gson writes under the keys "code" and "message";
 * code stays 0 when only a message is given.
 */
package me.ele.eleweex.js.http;

import com.google.gson.annotations.SerializedName;

import me.ele.base.GsonProvider;

public class ApiError {
    @SerializedName("code")
    private int code = 0;

    @SerializedName("message")
    private String message;

    public ApiError(String message) {
        this.message = message;
    }

    public ApiError(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String toJson5() {
        return GsonProvider.getGson().toJson(this);
    }

}
