/*
 * Serializable Gson model for an entry with a name, an image path, a scheme and a module type. The
 * fields are public, and the getters return them unchanged.
 */
package me.ele.search.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class EntryInfo implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * These public fields can be read or written directly, bypassing the getters.
     */
    @SerializedName("name")
    public String name;
    @SerializedName("imagePath")
    public String imagePath;
    @SerializedName("scheme")
    public String scheme;
    @SerializedName("moduleType")
    public String moduleType;

    static {
        ReportUtil.addClassCallTime(775177279);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5173")) {
            return (String) change.ipc$dispatch("5173", new Object[]{this});
        }
        // Returns the raw field, which is null when the JSON lacked the key. This differs from the
        // sibling models that pass values through nullToEmpty.
        return name;
    }

    public String getImagePath() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5157")) {
            return (String) change.ipc$dispatch("5157", new Object[]{this});
        }
        return imagePath;
    }

    public String getScheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5178")) {
            return (String) change.ipc$dispatch("5178", new Object[]{this});
        }
        // No normalisation is applied, so callers must handle a null scheme themselves.
        return scheme;
    }

    public String getModuleType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5166")) {
            return (String) change.ipc$dispatch("5166", new Object[]{this});
        }
        return moduleType;
    }
}
