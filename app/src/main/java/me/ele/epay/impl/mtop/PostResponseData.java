/*
 * Holds a reply with a succeeded flag and a raw result string, readable by both fastjson and Gson
 * through matching name annotations; available() always returns true.
 */
package me.ele.epay.impl.mtop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import me.ele.epay.observer.DataAvailability;

public final class PostResponseData implements DataAvailability {
    @JSONField(name = "succeeded")
    @SerializedName("succeeded")
    boolean succeeded;

    @JSONField(name = "result")
    @SerializedName("result")
    @Nullable
    public String result;

    @NonNull
    @Override
    public String toString() {
        return "{succeeded: " + succeeded + ", result: " + result + "}";
    }

    @Override
    public boolean available() {
        return true;
    }
}
