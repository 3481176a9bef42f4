/*
 * Pairs a template id with a JSON object of fields, which fastjson maps under "templateId" and
 * "fields". It can be built empty and filled through setters, or built directly with both values.
 * Each accessor first offers its call to the static IpChange hook.
 */
package me.ele.component.magex.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 模板实体
 */
public class TemplateData {
    private static transient IpChange $ipChange;

    @JSONField(name = "fields")
    public JSONObject fields;

    /**
     * 模板id
     */
    @JSONField(name = "templateId")
    public String templateId;

    /**
     * 获取传递到模板中参数源数据
     */
    public TemplateData() {
    }

    /**
     * Stores both references as given without copying, so later edits to the fields object are
     * visible through this instance.
     */
    public TemplateData(String templateId, JSONObject fields) {
        this.templateId = templateId;
        this.fields = fields;
    }

    public JSONObject getFields() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53924")) {
            return (JSONObject) ipChange.ipc$dispatch("53924", new Object[]{this});
        }
        return fields;
    }

    /**
     * Replaces the fields reference outright; keys from the previous object are not carried over.
     */
    public void setFields(JSONObject fields) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53949")) {
            ipChange.ipc$dispatch("53949", new Object[]{this, fields});
            return;
        }
        this.fields = fields;
    }

    /**
     * 获取模板id
     */
    public String getTemplateId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53935")) {
            return (String) ipChange.ipc$dispatch("53935", new Object[]{this});
        }
        return templateId;
    }

    public void setTemplateId(String templateId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53957")) {
            ipChange.ipc$dispatch("53957", new Object[]{this, templateId});
            return;
        }
        this.templateId = templateId;
    }
}
