/*
 * Holds a mutable record of a state code, count, timestamp, JSON payload and message strings;
 * setState and setCount return the same object so calls can be chained.
 */
package com.lorradex.download8;

import com.lorradex.annotation.VersionInfo;
import org.json.JSONObject;

@VersionInfo(value = { 0, 1, 189, 23 })
public class ComplianceInfoImpl {
    public static int STATE_ACTIVE = 1;
    public static int STATE_IDLE = 2;
    // Left unset, so it is 0, which matches neither STATE_ACTIVE nor STATE_IDLE.
    public static int STATE_DEFAULT;
    // Takes STATE_DEFAULT's value at construction, so a new object is not active.
    public int state = STATE_DEFAULT;
    public long timestamp = 0L;
    public JSONObject payload = null;
    public int count = 0;
    public String message = "";
    public String errorCode = "";

    public ComplianceInfoImpl() { }

    public boolean isActive() {
        return this.state == STATE_ACTIVE;
    }

    public int getCount() {
        return this.count;
    }

    public ComplianceInfoImpl setState(int state) {
        this.state = state;
        return this;
    }

    public ComplianceInfoImpl setCount(int count) {
        this.count = count;
        return this;
    }
}
