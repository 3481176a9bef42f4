/*
 * Pairs a template id with a free-form fields object, kept as a raw fastjson JSONObject so its
 * keys are not fixed by any class.
 */
package me.ele.component.magex.transform;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class TemplateInfo {
    @JSONField(name = "fields")
    public JSONObject fields;

    @JSONField(name = "templateId")
    public String templateId;

    public JSONObject getFields() {
        return fields;
    }

    public void setFields(JSONObject fields) {
        this.fields = fields;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
