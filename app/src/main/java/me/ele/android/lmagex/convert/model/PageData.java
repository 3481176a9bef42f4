/*
 * Holds a parsed page response: page info, an ext string, named lists of layout nodes, per-module
 * BizData keyed by module id, and MistData templates keyed by name. Its lookup helpers return null
 * when a map is absent instead of throwing, and getRoot reads the list stored under "root".
 */
package me.ele.android.lmagex.convert.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import me.ele.android.lmagex.parser.transformer.MistData;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PageData implements Serializable {

    public static final String ROOT = "root";

    @JSONField(name = "pageInfo")
    public PageInfo2 pageInfo;

    @JSONField(name = "ext")
    public String ext;

    @JSONField(name = "structure")
    public Map<String, List<LayoutNode>> structure;

    @JSONField(name = "data")
    public Map<String, BizData> data;

    @JSONField(name = "template")
    public Map<String, MistData> template;

    public BizData getBizData(String moduleId) {
        return data == null ? null : data.get(moduleId);
    }

    public void removeBizData(String moduleId) {
        if (data != null) {
            // Removes from the parsed map in place, so any other holder of the same map sees the
            // removal.
            data.remove(moduleId);
        }
    }

    public void setTemplate(Map<String, MistData> template) {
        this.template = template;
    }

    public void setData(Map<String, BizData> data) {
        this.data = data;
    }

    public Map<String, MistData> getTemplate() {
        return template;
    }

    public MistData getTemplate(String templateName) {
        // A null name returns null without touching the map.
        if (templateName != null && template != null) {
            return template.get(templateName);
        }
        return null;
    }

    public PageInfo2 getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo2 pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<LayoutNode> getRoot() {
        List<LayoutNode> root = structure == null ? null : structure.get(ROOT);
        // Falls back to an immutable empty list, so callers can loop without a null check but must
        // not add to the result.
        return root == null ? Collections.emptyList() : root;
    }
}
