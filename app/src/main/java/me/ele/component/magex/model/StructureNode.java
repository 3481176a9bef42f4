/*
 * Describes one node of a page structure: a code, a template id, page metadata, and a map of
 * nested nodes keyed by id. Because that map holds nodes of the same type, nodes can form a tree
 * of any depth. Instances are Serializable and mapped from JSON by fastjson, which follows the
 * nested map recursively. Every accessor first offers its call to the static IpChange hook and
 * runs its own body only when the hook does not support that method's key.
 */
package me.ele.component.magex.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;

import me.ele.component.mist.model.PageConfig;

public class StructureNode implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * Evaluates to "2147483646", the decimal string of Integer.MAX_VALUE - 1. It is fixed when the
     * class loads and compares with equals like any other id string.
     */
    public static final String CACHE_HOME_LOADING_TEMPLAGE_ID = String.valueOf(Integer.MAX_VALUE - 1);

    @JSONField(name = "code")
    public String code;

    @JSONField(name = "templateId")
    public String templateId;

    /**
     * Each nested node may carry its own bizDefine map, so lookups reach one level at a time
     * through getBizDefine(id).
     */
    @JSONField(name = "bizDefine")
    public Map<String, StructureNode> bizDefine;

    @JSONField(name = "meta")
    public PageConfig meta;

    /**
     * Replaces the whole map reference; entries are not merged with any previous map.
     */
    public void setBizDefine(Map<String, StructureNode> bizDefine) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53937")) {
            ipChange.ipc$dispatch("53937", new Object[]{this, bizDefine});
            return;
        }
        this.bizDefine = bizDefine;
    }

    public StructureNode getBizDefine(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53904")) {
            return (StructureNode) ipChange.ipc$dispatch("53904", new Object[]{this, id});
        }
        // Returns null both when no map is set and when the id is absent, so callers cannot tell
        // those two cases apart.
        if (bizDefine != null) {
            return bizDefine.get(id);
        }
        return null;
    }

    public Map<String, StructureNode> getBizDefine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53912")) {
            return (Map<String, StructureNode>) ipChange.ipc$dispatch("53912", new Object[]{this});
        }
        return bizDefine;
    }

    public String getCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53919")) {
            return (String) ipChange.ipc$dispatch("53919", new Object[]{this});
        }
        return code;
    }

    public void setCode(String code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53941")) {
            ipChange.ipc$dispatch("53941", new Object[]{this, code});
            return;
        }
        this.code = code;
    }

    /**
     * meta uses PageConfig, a different type from the PageConfig2 used for page-level settings.
     */
    public PageConfig getMeta() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53928")) {
            return (PageConfig) ipChange.ipc$dispatch("53928", new Object[]{this});
        }
        return meta;
    }

    public void setMeta(PageConfig meta) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53947")) {
            ipChange.ipc$dispatch("53947", new Object[]{this, meta});
            return;
        }
        this.meta = meta;
    }

    public String getTemplateId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53930")) {
            return (String) ipChange.ipc$dispatch("53930", new Object[]{this});
        }
        return templateId;
    }

    public void setTemplateId(String templateId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53952")) {
            ipChange.ipc$dispatch("53952", new Object[]{this, templateId});
            return;
        }
        this.templateId = templateId;
    }
}
