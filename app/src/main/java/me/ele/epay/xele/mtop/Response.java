/*
 * Generic base for MTOP reply objects. It adds a typed data payload to the api, version and ret
 * values inherited from BaseOutDo, and prints all four in toString. Subclasses bind Data to a
 * concrete payload type.
 */
package me.ele.epay.xele.mtop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

import mtopsdk.mtop.domain.BaseOutDo;

public abstract class Response<Data> extends BaseOutDo {
    private static transient IpChange $ipChange;

    /**
     * Annotated for both fastjson and Gson, so either library maps the JSON key "data" onto this
     * field. It stays null when unset.
     */
    @Nullable
    @JSONField(name = "data")
    @SerializedName("data")
    private Data data;

    public void setData(@Nullable Data data) {
        final IpChange $ipChange = Response.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32516")) {
            $ipChange.ipc$dispatch("32516", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    /**
     * Keeps BaseOutDo's Object return type, so callers cast the result to the subclass's Data
     * type.
     */
    @Override
    @Nullable
    public Object getData() {
        final IpChange $ipChange = Response.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32502")) {
            return $ipChange.ipc$dispatch("32502", new Object[]{this});
        }
        return data;
    }

    @Override
    @NonNull
    public String toString() {
        final IpChange $ipChange = Response.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32521")) {
            return (String) $ipChange.ipc$dispatch("32521", new Object[]{this});
        }
        // Prints something like "{api: x, v: 1.0, ret: [r1], data: null}". Arrays.toString yields
        // "null" when ret is unset.
        return "{" +
                "api: " + getApi() +
                ", v: " + getV() +
                ", ret: " + Arrays.toString(getRet()) +
                ", data: " + getData() +
                "}";
    }
}
