/*
 * Holds the parsed envelope of an MTOP reply: the api name, the version, a list of ret strings and
 * a payload of the caller's chosen type. Both fastjson and Gson map the same JSON keys onto these
 * fields, so either library can fill it. @Keep stops shrinkers from renaming the fields that those
 * libraries find by reflection. Every accessor first checks the instant-runtime hook. When support
 * reports a patch for its key, the accessor returns or acts through that patch instead of the
 * field.
 */
package me.ele.base.http.mtop;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class Response<Data> {
    /**
     * Patch hook shared by all instances; the accessors fall through to plain field access
     * whenever support reports no patch for their key.
     */
    private static transient IpChange $ipChange;

    @JSONField(name = "api")
    @SerializedName("api")
    private String api;

    /**
     * Typed by the class parameter, so the deserializer must be given the full generic type to
     * build a Data object rather than a generic JSON map.
     */
    @JSONField(name = "data")
    @SerializedName("data")
    private Data data;

    /**
     * Kept as raw strings; nothing in this class parses or checks them.
     */
    @JSONField(name = "ret")
    @SerializedName("ret")
    private List<String> ret;

    @JSONField(name = "v")
    @SerializedName("v")
    private String v;

    public String getApi() {
        if (AndroidInstantRuntime.support($ipChange, "106803")) {
            // The cast trusts the patch to return a String; any other type fails here with
            // ClassCastException.
            return (String) $ipChange.ipc$dispatch("106803", new Object[]{this});
        }
        return api;
    }

    public void setApi(String api) {
        if (AndroidInstantRuntime.support($ipChange, "106822")) {
            $ipChange.ipc$dispatch("106822", new Object[]{this, api});
            return;
        }
        this.api = api;
    }

    public Data getData() {
        if (AndroidInstantRuntime.support($ipChange, "106811")) {
            // Unchecked cast to the type parameter, so a wrong payload type only fails later,
            // where the caller uses the result.
            return (Data) $ipChange.ipc$dispatch("106811", new Object[]{this});
        }
        return data;
    }

    public void setData(Data data) {
        if (AndroidInstantRuntime.support($ipChange, "106829")) {
            $ipChange.ipc$dispatch("106829", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    public List<String> getRet() {
        if (AndroidInstantRuntime.support($ipChange, "106817")) {
            return (List<String>) $ipChange.ipc$dispatch("106817", new Object[]{this});
        }
        return ret;
    }

    public void setRet(List<String> ret) {
        if (AndroidInstantRuntime.support($ipChange, "106831")) {
            $ipChange.ipc$dispatch("106831", new Object[]{this, ret});
            return;
        }
        this.ret = ret;
    }

    public String getV() {
        if (AndroidInstantRuntime.support($ipChange, "106819")) {
            return (String) $ipChange.ipc$dispatch("106819", new Object[]{this});
        }
        return v;
    }

    public void setV(String v) {
        if (AndroidInstantRuntime.support($ipChange, "106836")) {
            $ipChange.ipc$dispatch("106836", new Object[]{this, v});
            return;
        }
        this.v = v;
    }
}
