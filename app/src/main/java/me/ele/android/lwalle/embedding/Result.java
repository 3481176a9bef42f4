/*
 * Generic outcome of a store operation: a success flag, a code, a message and a typed data
 * payload, plus the four code constants that subclasses such as SelectResult share. from and to
 * copy all four fields between results, assigning data by reference. This lets a worker fill a
 * result object the caller already holds. toJSON exposes every field, while toString leaves data
 * out.
 */
package me.ele.android.lwalle.embedding;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class Result<Data> implements Serializable {

    private static transient IpChange $ipChange;

    /**
     * Code strings. Selector.get also uses them as the message, except for ERR_UNKNOWN, whose
     * message is a stack trace.
     */
    public static final String ERR_SUCCESS = "SUCCESS";

    public static final String ERR_TIMEOUT = "ERR_TIMEOUT";

    public static final String ERR_NONE_DATA = "ERR_NONE_DATA";

    public static final String ERR_UNKNOWN = "ERR_UNKNOWN";

    @JSONField(name = "success")
    public boolean success;

    @JSONField(name = "code")
    public String code;

    @JSONField(name = "message")
    public String message;

    @JSONField(name = "data")
    public Data data;

    /**
     * The no-argument form leaves success false and code, message and data null. Selector.get
     * relies on that null code to detect a timeout.
     */
    public Result() {

    }

    public Result(boolean success, String code, String message, Data data) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * Overwrites every field of this result with the source's values. data is shared with the
     * source, not copied.
     */
    public <T extends Result<Data>> void from(final T source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145369")) {
            change.ipc$dispatch("145369", new Object[]{this, source});
            return;
        }
        success = source.success;
        code = source.code;
        message = source.message;
        data = source.data;
    }

    public <T extends Result<Data>> void to(final T target) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145381")) {
            change.ipc$dispatch("145381", new Object[]{this, target});
            return;
        }
        target.success = success;
        target.code = code;
        target.message = message;
        target.data = data;
    }

    /**
     * data is put in as the same object, so the JSON and this result share it.
     */
    @NonNull
    public JSONObject toJSON() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145393")) {
            return (JSONObject) change.ipc$dispatch("145393", new Object[]{this});
        }
        final JSONObject object = new JSONObject();

        object.put("success", success);
        object.put("code", code);
        object.put("message", message);
        object.put("data", data);

        return object;
    }

    @NonNull
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145405")) {
            return (String) change.ipc$dispatch("145405", new Object[]{this});
        }
        return String.format("success: %s, code: %s, message: %s", success, code, message);
    }

}
