/*
 * Describes one component in the layout: the code used to look up its business data, the template
 * to render it with, meta overrides, and optional nested nodes keyed by a business code. Callers
 * get a node's data by passing its code to the page's business data lookup.
 */
package me.ele.component.magex.transform;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

import me.ele.component.mist.model.ModuleConfig;

/**
 * 布局协议中每个组件的node
 *
 */
public class ComponentNode implements Serializable {

    /**
     * Evaluates to "2147483646", that is Integer.MAX_VALUE - 1 written as text.
     */
    public static final String CACHE_HOME_LOADING_TEMPLAGE_ID=String.valueOf(Integer.MAX_VALUE-1);
    /**
     * code: agentVO 唯一id, 用以查找数据
     */
    @JSONField(name = "code" )
    public String code;
    /**
     * 业务自定义的配置。
     */
    @JSONField(name = "bizDefine")
    public Map<String, ComponentNode> bizDefine;

    public void setBizDefine(Map<String, ComponentNode> bizDefine) {
        this.bizDefine = bizDefine;
    }

    /**
     * Returns null both when no bizDefine map was sent and when the map has no entry for bizCode,
     * so callers cannot tell these two cases apart.
     */
    public ComponentNode getBizDefine(String bizCode) {
        if (bizDefine != null) {
            return bizDefine.get(bizCode);
        }
        return null;
    }

    public Map<String, ComponentNode> getBizDefine() {
        return bizDefine;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ModuleConfig getMeta() {
        return meta;
    }

    public void setMeta(ModuleConfig meta) {
        this.meta = meta;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * 这个模板的meta的覆盖信息。
     */
    @JSONField(name = "meta")
    public ModuleConfig meta;

    @JSONField(name = "templateId")
    public String templateId;
}
