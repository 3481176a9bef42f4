/*
 * Carries a timestamp fixed at construction and a thread-safe map of named attributes.
 * setAttribute ignores null keys or values, and getAttribute returns null for a null or missing
 * key, so null always means absent.
 */
package com.lorradex.lifecycle2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@VersionInfo(value={0,1,738, 67})
public class TimedParams {
    private static transient IpChange $ipChange;
    public long timestamp;
    // ConcurrentHashMap throws on null keys or values, which the checks in setAttribute and
    // getAttribute keep from reaching it.
    public Map<String, Object> attributes = new ConcurrentHashMap();

    public TimedParams(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        if (AndroidInstantRuntime.support($ipChange, "224545")) {
            return (Long)$ipChange.ipc$dispatch("224545", new Object[]{this});
        }

        return this.timestamp;
    }

    public void setAttribute(String key, Object value) {
        if (AndroidInstantRuntime.support($ipChange, "224548")) {
            $ipChange.ipc$dispatch("224548", new Object[]{this, key, value});
            return;
        }

        // An existing key is overwritten; a null value does not remove the entry but leaves the
        // old value in place.
        if (key != null && value != null) {
            this.attributes.put(key, value);
        }

    }

    public Object getAttribute(String key) {
        if (AndroidInstantRuntime.support($ipChange, "224556")) {
            return $ipChange.ipc$dispatch("224556", new Object[]{this, key});
        } else if (key == null) {
            return null;
        } else {
            return this.attributes.get(key);
        }
    }
}
