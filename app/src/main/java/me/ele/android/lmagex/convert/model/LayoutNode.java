/*
 * Describes one node of a page's layout tree as mapped by fastjson. A node may carry child nodes,
 * a PageMeta, a code, a type and a template id, plus a map of further nodes looked up by id
 * through getBizDefine.
 */
package me.ele.android.lmagex.convert.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LayoutNode implements Serializable {
    /**
     * Evaluates to the string "2147483646", one below the largest int, so the id is numeric text.
     */
    public static final String CACHE_HOME_LOADING_TEMPLAGE_ID = String.valueOf(Integer.MAX_VALUE - 1);

    @JSONField(name = "children")
    public List<LayoutNode> children;

    @JSONField(name = "meta")
    public PageMeta meta;

    @JSONField(name = "code")
    public String code;

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "templateId")
    public String templateId;

    @JSONField(name = "bizDefine")
    public Map<String, LayoutNode> bizDefine;

    public void setBizDefine(Map<String, LayoutNode> bizDefine) {
        this.bizDefine = bizDefine;
    }

    public LayoutNode getBizDefine(String id) {
        // A node parsed without a bizDefine object has a null map, so the lookup then yields null
        // instead of throwing; an unknown id also yields null.
        if (bizDefine != null) {
            return bizDefine.get(id);
        }
        return null;
    }

    public Map<String, LayoutNode> getBizDefine() {
        return bizDefine;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public PageMeta getMeta() {
        return meta;
    }

    public void setMeta(PageMeta meta) {
        this.meta = meta;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
