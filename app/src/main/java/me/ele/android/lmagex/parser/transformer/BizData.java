/*
 * Holds one business data entry as fastjson reads it. Each JSON key maps to a JSONObject field,
 * except meta, which becomes a NodeMeta.
 */
package me.ele.android.lmagex.parser.transformer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class BizData implements Serializable, Cloneable {
    private static transient IpChange $ipChange;

    @JSONField(name = "props")
    public JSONObject props;

    @JSONField(name = "userTracks")
    public JSONObject userTracks;

    @JSONField(name = "customized")
    public JSONObject customized;

    @JSONField(name = "extendBlock")
    public JSONObject extendBlockPO;

    @JSONField(name = "fields")
    public JSONObject fields;

    @JSONField(name = "error")
    public JSONObject error;

    @JSONField(name = "meta")
    public NodeMeta meta;

    @Override
    public BizData clone() throws CloneNotSupportedException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74033")) {
            return (BizData) ipChange.ipc$dispatch("74033", new Object[]{this});
        }
        // Object.clone makes a shallow copy, so the copy shares the same JSONObject and NodeMeta
        // instances with the original, and editing them through either object changes both.
        return (BizData) super.clone();
    }

}
