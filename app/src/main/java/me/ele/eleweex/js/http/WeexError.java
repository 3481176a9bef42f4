/*
 * Error payload returned to the page as JSON: a message plus a numeric code that stays 0 unless
 * the two-argument constructor supplies an HTTP status. toJson serializes it with the app's shared
 * Gson under the names "code" and "message", so a 404 reads {"code":404,"message":"Not Found"}.
 */
package me.ele.eleweex.js.http;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import me.ele.base.GsonProvider;

public class WeexError {
    private static transient IpChange $ipChange;
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;

    public WeexError(String message) {
        this.code = 0;
        this.message = message;
    }

    public WeexError(String message, int code) {
        this.code = 0;
        this.message = message;
        this.code = code;
    }

    public String toJson() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "180894")) {
            return GsonProvider.getGson().toJson(this);
        }
        return (String) ipChange.ipc$dispatch("180894", new Object[]{this});
    }
}
