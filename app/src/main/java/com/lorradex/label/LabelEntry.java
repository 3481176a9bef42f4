/*
 * Holds one label record, keyed by a string and built from a JSON object by fromJson. Each getter
 * and fromJson first asks AndroidInstantRuntime.support about the shared static hook and its own
 * id string; if it agrees, the result comes from the hook's ipc$dispatch, otherwise the stored
 * field or a new entry is returned.
 */
package com.lorradex.label;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import com.lorradex.meta.VersionInfo;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 390, 23})
public class LabelEntry {

    // Shared by every method of the class; when support rejects it, each method falls through to
    // its plain body.
    private static transient IpChange $ipChange;

    public String key;

    public String labelName;

    public int labelId;

    public String labelVersion;

    public double upperBound;

    public double lowerBound;

    public String timestamp;

    // Takes timestamp before labelId, which differs from the field order, so positional callers
    // must follow this signature.
    public LabelEntry(String key, String labelName, String timestamp,int labelId, String labelVersion, double upperBound, double lowerBound) {
        this.key = key;
        this.labelName = labelName;
        this.timestamp = timestamp;
        this.labelId = labelId;
        this.labelVersion = labelVersion;
        this.upperBound = upperBound;
        this.lowerBound = lowerBound;
    }


    public String getLabelName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196948")) {
            return (String) change.ipc$dispatch("196948", new Object[]{this});
        }
        return labelName;
    }


    public String getTimestamp() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196931")) {
            return (String) change.ipc$dispatch("196931", new Object[]{this});
        }
        return timestamp;
    }


    public int getLabelId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196940")) {
            // The dispatched Object is cast and unboxed to int, so the hook must return an Integer
            // here.
            return (Integer) change.ipc$dispatch("196940", new Object[]{this});
        }
        return labelId;
    }


    public String getLabelVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196918")) {
            return (String) change.ipc$dispatch("196918", new Object[]{this});
        }
        return labelVersion;
    }


    public double getUpperBound() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196935")) {
            return (Double) change.ipc$dispatch("196935", new Object[]{this});
        }
        return upperBound;
    }

    public double getLowerBound() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196925")) {
            return (Double) change.ipc$dispatch("196925", new Object[]{this});
        }
        return lowerBound;
    }

    // Returns null when key is null or empty, or when the JSON object is null.
    public static LabelEntry fromJson(String key, JSONObject oj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196960")) {
            return (LabelEntry) change.ipc$dispatch("196960", new Object[]{key, oj});
        }
        if(TextUtils.isEmpty(key) || oj == null){
            return null;
        }
        // Missing or mistyped keys take the org.json opt defaults: empty strings, 0 for label_id
        // and NaN for both bounds. Neither bound is checked against the other.
        return new LabelEntry(key,
                oj.optString("label_name"),
                oj.optString("timestamp"),
                oj.optInt("label_id"),
                oj.optString("label_version"),
                oj.optDouble("upper_bound"),
                oj.optDouble("lower_bound"));
    }

}
