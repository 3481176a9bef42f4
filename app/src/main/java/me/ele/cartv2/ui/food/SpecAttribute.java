/*
 * Holds one product spec attribute: a name and its list of value strings, mapped for fastjson. The
 * fields are public, so they can be read or written directly as well as through the accessors.
 * Each accessor first checks AndroidInstantRuntime.support, but direct field access skips that
 * check.
 */
package me.ele.cartv2.ui.food;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class SpecAttribute implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Public as well as exposed by accessors, so code that writes the field directly bypasses the
     * dispatch check in setName.
     */
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "values")
    public List<String> values;

    static {
        ReportUtil.addClassCallTime(-1000413515);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Stores both arguments as given. Values keeps the caller's list reference, so later changes
     * to that list show through getValues.
     */
    public SpecAttribute(String name, List<String> values) {
        this.name = name;
        this.values = values;
    }

    public void setName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12279")) {
            change.ipc$dispatch("12279", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    /**
     * Replaces the reference rather than copying it, so the caller and this object share one list.
     */
    public void setValues(List<String> values) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12290")) {
            change.ipc$dispatch("12290", new Object[]{this, values});
            return;
        }
        this.values = values;
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12235")) {
            return (String) change.ipc$dispatch("12235", new Object[]{this});
        }
        return name;
    }

    public List<String> getValues() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12264")) {
            return (List<String>) change.ipc$dispatch("12264", new Object[]{this});
        }
        // Returns the stored list itself, so changes made by the caller alter this attribute.
        return values;
    }
}
