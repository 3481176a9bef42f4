/*
 * Holds one order list template as read from JSON. Each field is bound through its fastjson
 * JSONField name to the matching key: template id, business extension data, template code and page
 * metadata.
 */
package me.ele.component.mist.biz.orderList;

import com.alibaba.fastjson.annotation.JSONField;

import me.ele.component.mist.model.PageConfig;

@SuppressWarnings("all")
public class OrderListTemplate {
    /**
     * 模板id
     */
    @JSONField(name = "templateId")
    public String templateId;

    /**
     * 业务扩展字段
     */
    @JSONField(name = "bizDefine")
    public OrderListBizDefine bizDefine;

    /**
     * 模板代码
     */
    @JSONField(name = "code")
    public String code;

    /**
     * 元数据
     */
    @JSONField(name = "meta")
    public PageConfig meta;

    /**
     * The fields are public as well, so these accessors and direct field access reach the same
     * values.
     */
    public OrderListBizDefine getBizDefine() {
        return bizDefine;
    }

    public void setBizDefine(OrderListBizDefine bizDefine) {
        this.bizDefine = bizDefine;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public PageConfig getMeta() {
        return meta;
    }

    public void setMeta(PageConfig meta) {
        this.meta = meta;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
