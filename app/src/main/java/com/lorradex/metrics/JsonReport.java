/*
 * Holds a report JSONObject and replaces a null argument with an empty object. getJson therefore
 * returns a non-null object, unless a runtime patch handler answers instead; the object is shared,
 * not copied.
 */
package com.lorradex.metrics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import org.json.JSONObject;

@VersionInfo({0, 1, 1107, 72})
public class JsonReport {
    private static transient IpChange $ipChange;
    public final JSONObject json;

    public JsonReport(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public JSONObject getJson() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196830")) {
            return (JSONObject) ipChange.ipc$dispatch("196830", new Object[]{this});
        }
        return this.json;
    }
}
