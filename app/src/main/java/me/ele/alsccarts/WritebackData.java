/*
 * Carries a write-back result: a label, a source string and a set of named extras, optionally
 * backed by a fastjson JSONObject. The extras live in one map, created on first use by putExtra or
 * getExtras, or replaced by the JSON object's inner map in setJson. After setJson, the extras and
 * the JSON share the same entries. Each accessor first offers its call to the $ipChange hook.
 */
package me.ele.alsccarts;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;

public class WritebackData {

    private static transient IpChange $ipChange;

    public static final String WRITEBACK = "writeback";

    private String label;
    private JSONObject json;
    private Map<String, Object> extras;
    private String source;

    public String getSource() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26362") ? ((String) ipChange.ipc$dispatch("26362", new Object[]{this})) : this.source;
    }

    public void setSource(String source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26406")) {
            ipChange.ipc$dispatch("26406", new Object[]{this, source});
            return;
        }
        this.source = source;
    }

    public void putExtra(String name, Object body) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26430")) {
            ipChange.ipc$dispatch("26430", new Object[]{this, name, body});
        } else if (!StringUtils2.isEmpty(name)) {
            if (this.extras == null) {
                this.extras = new HashMap<String, Object>();
            }
            this.extras.put(name, body);
        }
    }

    public void setJson(JSONObject json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26443")) {
            ipChange.ipc$dispatch("26443", new Object[]{this, json});
            return;
        }
        this.json = json;
        // json must not be null, since getInnerMap is called on it. Extras added before this call
        // are dropped, and later putExtra calls write straight into json: after putExtra("a", 1),
        // getJson().get("a") returns 1.
        this.extras = json.getInnerMap();
    }

    public JSONObject getJson() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26393") ? ((JSONObject) ipChange.ipc$dispatch("26393", new Object[]{this})) : this.json;
    }

    public Map<String, Object> getExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26398")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("26398", new Object[]{this});
        }
        // On the direct path this never returns null: an empty map is created and kept, so entries
        // the caller adds to it stay.
        if (this.extras == null) {
            this.extras = new HashMap<String, Object>();
        }
        return this.extras;
    }

    public String getLabel() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26379") ? ((String) ipChange.ipc$dispatch("26379", new Object[]{this})) : this.label;
    }

    public void setLabel(String label) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26416")) {
            ipChange.ipc$dispatch("26416", new Object[]{this, label});
            return;
        }
        this.label = label;
    }
}
