/*
 * A structure node bound by fastjson: a code, the id of the template that renders it, page config
 * metadata and an optional bizDefine.
 */
package me.ele.component.mist.biz.orderList;

import com.alibaba.fastjson.annotation.JSONField;

import me.ele.component.mist.model.PageConfig;

public class TemplateItem {
    @JSONField(name = "code")
    public String code;
    @JSONField(name = "templateId")
    public String templateId;
    @JSONField(name = "meta")
    public PageConfig meta;
    /**
     * Read by the transformer only from the block root item, where it names the cell, empty and
     * state-cell templates.
     */
    @JSONField(name = "bizDefine")
    public OrderListBizDefine bizDefine;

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
