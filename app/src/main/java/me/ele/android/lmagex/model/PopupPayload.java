/*
 * Popup data whose three fields are bound by fastjson to the JSON keys id, bizCode and fields. The
 * fields value is kept as a raw JSONObject and is not parsed further.
 */
package me.ele.android.lmagex.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PopupPayload implements Serializable{
    /**
     * Popup的id
     */
    @JSONField(name = "id")
    public String id;

    /**
     * Popup的BIZCode
     */
    @JSONField(name = "bizCode")
    public String bizCode;

    /**
     * Popup的fields字段
     */
    @JSONField(name = "fields")
    public JSONObject fields;

    /**
     * Only fields and bizCode have accessors; id is read and written through the public field.
     */
    public JSONObject getFields() {
        return fields;
    }

    public void setFields(JSONObject fields) {
        this.fields = fields;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }
}
