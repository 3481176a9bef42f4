/*
 * Wraps a JSONObject of performance settings, built either directly by wrap or from text by parse,
 * and reads the url inside its "performance_js" object. The methods avoid throwing on missing
 * data: parse returns null for empty or malformed text, and the readers return an empty string
 * when the JSON or the nested object is absent.
 */
package com.lorradex.autotest;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(value = {0, 1, 347, 1564})
public class PerformanceData {
    private static transient IpChange $ipChange = null;
    public JSONObject json;

    // Does not check its argument, so a null jSONObject gives an instance whose readers fall back
    // to empty strings.
    public static PerformanceData wrap(JSONObject jSONObject) {
        if (AndroidInstantRuntime.support((IpChange) $ipChange, "194582")) {
            return (PerformanceData) $ipChange.ipc$dispatch("194582", new Object[]{jSONObject});
        }
        PerformanceData performanceData = new PerformanceData();
        performanceData.json = jSONObject;
        return performanceData;
    }

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support((IpChange) $ipChange, "194547")) {
            return (String) $ipChange.ipc$dispatch("194547", new Object[]{this});
        } else if (this.json == null) {
            return "";
        } else {
            return this.json.toString();
        }
    }

    public String getPerformanceUrl() {
        JSONObject jSONObject;
        if (AndroidInstantRuntime.support((IpChange) $ipChange, "194561")) {
            return (String) $ipChange.ipc$dispatch("194561", new Object[]{this});
        }
        JSONObject jSONObject2 = this.json;
        if (jSONObject2 == null) {
            jSONObject = null;
        } else {
            jSONObject = jSONObject2.optJSONObject("performance_js");
        }
        if (jSONObject != null) {
            // optString yields an empty string when the nested object has no "url" key, which
            // matches the result for a missing object.
            return jSONObject.optString("url");
        }
        return "";
    }

    public static PerformanceData parse(String str) {
        if (AndroidInstantRuntime.support((IpChange) $ipChange, "194573")) {
            return (PerformanceData) $ipChange.ipc$dispatch("194573", new Object[]{str});
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            try {
                return wrap(new JSONObject(str));
            } catch (JSONException unused) {
                return null;
            }
        }
    }
}
