/*
 * Carries one structure cell as fastjson maps it from the keys code, meta and templateId, with
 * plain accessors and no checks.
 */
package me.ele.component.mist.biz.model;

import com.alibaba.fastjson.annotation.JSONField;

import me.ele.component.mist.model.PageConfig;

public class StructureCell {

    @JSONField(name = "code")
    public String code;
    /**
     * meta is typed as PageConfig, not the PageConfig2 that PageInfoPO uses for pageInfo.
     */
    @JSONField(name = "meta")
    public PageConfig meta;
    @JSONField(name = "templateId")
    public String templateId;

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
