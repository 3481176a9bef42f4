/*
 * Holds one tracking log record: its group and key, a numeric error code taken from a TrackerCode,
 * a message, and JSON content and debug payloads. The no-argument constructor leaves every field
 * except the timestamp unset.
 */
package com.taobao.android.ucp.track;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ucp.util.TimerUtil;

import java.io.Serializable;

@Keep
public class LogEntity implements Serializable {

    public LogEntity() {
    }

    public LogEntity(String group, String key, TrackerCode errCode, String errMsg, JSONObject content, JSONObject debug) {
        this.group = group;
        this.key = key;
        // Stores the code's int value, so errCode must be non-null or construction throws
        // NullPointerException.
        this.errCode = errCode.value();
        this.errMsg = errMsg;
        this.content = content;
        this.debug = debug;
    }

    /**
     * This initializer runs before either constructor body, so each instance records its creation
     * time from TimerUtil.
     */
    public long timestamp = TimerUtil.getCurMicroTimestamp();
    public String key;
    public int errCode;
    public String errMsg;
    public JSONObject content;
    public JSONObject debug;
    public String group;

}
