/*
 * Holds the top-level page payload as fastjson reads it: templates and business data keyed by
 * string id, page info, an ext string, and a structure map whose "root" entry lists the top layout
 * nodes. Lookups by id return null when the backing map is null instead of throwing. getRoot
 * returns an empty list when structure or its root entry is missing. Each accessor first hands the
 * call to $ipChange when AndroidInstantRuntime.support accepts its id.
 */
package me.ele.android.lmagex.parser.transformer;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PageData implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * This is the key in structure under which the top-level layout nodes are stored; getRoot
     * reads only this entry.
     */
    public static final String ROOT = "root";

    @JSONField(name = "template")
    public Map<String, MistData> template;

    @JSONField(name = "data")
    public Map<String, BizData> data;

    @JSONField(name = "pageInfo")
    public PageInfo2 pageInfo;

    @JSONField(name = "ext")
    public String ext;

    @JSONField(name = "structure")
    public Map<String, List<LayoutNode>> structure;


    public BizData getBizData(String bindId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74128")) {
            return (BizData) ipChange.ipc$dispatch("74128", new Object[]{this, bindId});
        }
        // A missing id and a null data map both give null.
        return data == null ? null : data.get(bindId);
    }

    public void removeBizData(String bizId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74184")) {
            ipChange.ipc$dispatch("74184", new Object[]{this, bizId});
        } else if (this.data != null) {
            this.data.remove(bizId);
        }
    }

    public void setTemplate(Map<String, MistData> template) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74204")) {
            ipChange.ipc$dispatch("74204", new Object[]{this, template});
        } else {
            this.template = template;
        }
    }

    public void setData(Map<String, BizData> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74191")) {
            ipChange.ipc$dispatch("74191", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    public Map<String, MistData> getTemplate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74161")) {
            return (Map) ipChange.ipc$dispatch("74161", new Object[]{this});
        }
        return template;
    }

    public MistData getTemplate(String templateId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74173")) {
            return (MistData) ipChange.ipc$dispatch("74173", new Object[]{this, templateId});
        }
        // Unlike getBizData, this rejects a null templateId before looking up the map.
        return templateId == null || template == null ? null : template.get(templateId);
    }

    public PageInfo2 getPageInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74140")) {
            return (PageInfo2) ipChange.ipc$dispatch("74140", new Object[]{this});
        }
        return pageInfo;
    }

    public void setPageInfo(PageInfo2 pageInfo2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74198")) {
            ipChange.ipc$dispatch("74198", new Object[]{this, pageInfo2});
        } else {
            this.pageInfo = pageInfo2;
        }
    }

    public List<LayoutNode> getRoot() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74151")) {
            return (List) ipChange.ipc$dispatch("74151", new Object[]{this});
        }
        List<LayoutNode> root = structure == null ? null : structure.get(ROOT);
        // Collections.emptyList is immutable, so callers must not add to the result. When the root
        // entry exists, the stored list itself is returned, and changes to it alter this page's
        // structure.
        return root == null ? Collections.<LayoutNode>emptyList() : root;

    }

}
