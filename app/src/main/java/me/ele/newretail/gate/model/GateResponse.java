/*
 * Serializable envelope for a gate response, mapped from JSON by fastjson field names. isSuccess
 * treats a code of 0 as success. Because int defaults to 0, a body with no code field also counts
 * as successful.
 */
package me.ele.newretail.gate.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GateResponse implements Serializable {

    @JSONField(name = "code")
    public int code;

    @JSONField(name = "data")
    @SerializedName("data")
    public List<JSONObject> data;

    @JSONField(name = "message")
    public String message;

    @JSONField(name = "ext")
    public String ext;

    @JSONField(name = "debugLogs")
    public String debugLogs;

    public boolean isSuccess() {
        return code == 0;
    }
}
