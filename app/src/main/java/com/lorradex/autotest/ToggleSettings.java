/*
 * Holds two integer flags, each defaulting to 1, reads them as booleans and writes them to JSON
 * under keys "ah" and "am".
 */
package com.lorradex.autotest;

import com.lorradex.handler.AppLog;
import com.lorradex.annotation.VersionInfo;

import org.json.JSONObject;

/**
 * 开关配置
 **/
@VersionInfo(versions = {0, 1, 347, 367})
public class ToggleSettings {
    public int state = 1;
    public int mode = 1;

    public void setState(int state) {
        this.state = state;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    // True only for exactly 1, so 0 or 2 both read as false.
    public boolean getState() {
        return state == 1;
    }

    public boolean getMode() {
        return mode == 1;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // If either put fails, the error is logged and the partly filled object is still returned.
        try {
            jsonObject.put("ah", state);
            jsonObject.put("am", mode);
        } catch (Exception e) {
            AppLog.logDefault(e.toString());
        }
        return jsonObject;
    }
}
