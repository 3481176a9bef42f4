/*
 * Holds one business record read from JSON: fastjson maps the keys "fields", "id" and "bizCode"
 * onto the public fields, and the class is Java-serializable. The getters and setters for fields
 * and bizCode first ask AndroidInstantRuntime whether the static $ipChange hook supports their
 * string key. If it does, the call is routed to ipc$dispatch with the instance and argument;
 * otherwise the field is read or written directly.
 */
package me.ele.android.lmagex.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class BizData implements Serializable {

    /**
     * Static and transient, so it is not written out with serialized instances.
     */
    private static transient IpChange $ipChange;

    @JSONField(name = "fields")
    public JSONObject fields;

    /**
     * No accessor exists for id, so callers read and write the public field.
     */
    @JSONField(name = "id")
    public String id;

    @JSONField(name = "bizCode")
    public String bizCode;

    static {
        ReportUtil.addClassCallTime(-2020544400);
        ReportUtil.addClassCallTime(1028243835);
    }

    public JSONObject getFields() {
        IpChange $ipChange = BizData.$ipChange;
        return (JSONObject) (AndroidInstantRuntime.support($ipChange, "69897") ? $ipChange.ipc$dispatch("69897", new Object[]{this}) : fields);
    }

    public void setFields(JSONObject fields) {
        IpChange $ipChange = BizData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69913")) {
            $ipChange.ipc$dispatch("69913", new Object[]{this, fields});
        } else {
            this.fields = fields;
        }
    }

    public String getBizCode() {
        IpChange $ipChange = BizData.$ipChange;
        return (String) (AndroidInstantRuntime.support($ipChange, "69892") ? $ipChange.ipc$dispatch("69892", new Object[]{this}) : bizCode);
    }

    public void setBizCode(String bizCode) {
        IpChange $ipChange = BizData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69906")) {
            $ipChange.ipc$dispatch("69906", new Object[]{this, bizCode});
        } else {
            this.bizCode = bizCode;
        }
    }
}
