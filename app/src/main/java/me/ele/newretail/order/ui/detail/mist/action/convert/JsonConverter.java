/*
 * Turns an arbitrary object into an instance of a requested class by passing it through fastjson's
 * tree form, yielding null when that fails.
 */
package me.ele.newretail.order.ui.detail.mist.action.convert;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.annotation.Nullable;

public class JsonConverter {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1134064738);
    }

    /**
     * Converts an object into the given type through its JSON form; returns null on failure.
     */
    @Nullable
    public static <T> T convert(Object json, Class<T> clazz) {
        IpChange ipChange = $ipChange;
        // When a patch object is installed and supports this method key, the call is forwarded to
        // it instead of running the body below.
        if (AndroidInstantRuntime.support(ipChange, "15827")) {
            return (T) ipChange.ipc$dispatch("15827", new Object[]{json, clazz});
        }
        try {
            // Works only when the input serializes to a JSON object; a collection yields a
            // JSONArray, so the cast throws.
            return ((JSONObject) JSON.toJSON(json)).toJavaObject(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any exception, so callers must check for null.
        return null;
    }
}
