/*
 * A node of the page structure tree that fastjson builds from JSON. Each node carries a code, a
 * type, a template id, optional ModuleMeta and an ordered list of child nodes. It also has a
 * bizDefine map of further Node2 keyed by id. Because both children and bizDefine hold Node2, a
 * subtree can nest to any depth. The accessors only read or replace fields, with no copying or
 * checks. Every accessor first offers the call to the hot-patch hook.
 */
package me.ele.android.lmagex.transformer;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Node2 implements Serializable {
    // hot-patch dispatch hook
    private static transient IpChange $ipChange;

    /**
     * Evaluates to the string "2147483646", in the same String form as templateId values.
     */
    public final static String CACHE_HOME_LOADING_TEMPLAGE_ID = String.valueOf(Integer.MAX_VALUE - 1);

    /**
     * Held by reference: setBizDefine stores the given map itself and getBizDefine() returns it,
     * so changes made through either are seen by this node.
     */
    @JSONField(name = "bizDefine")
    public Map<String, Node2> bizDefine;

    public void setBizDefine(Map<String, Node2> bizDefine) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61771")) {
            change.ipc$dispatch("61771", new Object[]{this, bizDefine});
            return;
        }
        this.bizDefine = bizDefine;
    }

    /**
     * Returns null both when no bizDefine map is set and when the id has no entry.
     */
    public Node2 getBizDefine(String bizDefineId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61743")) {
            return (Node2) change.ipc$dispatch("61743", new Object[]{this, bizDefineId});
        }
        return bizDefine != null ? bizDefine.get(bizDefineId) : null;
    }


    public Map<String, Node2> getBizDefine() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61748")) {
            return (Map<String, Node2>) change.ipc$dispatch("61748", new Object[]{this});
        }
        return bizDefine;
    }

    @JSONField(name = "code")
    public String code;

    @JSONField(name = "meta")
    public ModuleMeta meta;

    @JSONField(name = "templateId")
    public String templateId;

    @JSONField(name = "type")
    public String type;

    /**
     * Null when the JSON omits the key, so code walking the tree must check before iterating.
     */
    @JSONField(name = "children")
    public List<Node2> children;

    public String getCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61754")) {
            return (String) change.ipc$dispatch("61754", new Object[]{this});
        }
        return code;
    }

    public void setCode(String code) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61779")) {
            change.ipc$dispatch("61779", new Object[]{this, code});
            return;
        }
        this.code = code;
    }

    public ModuleMeta getMeta() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61759")) {
            return (ModuleMeta) change.ipc$dispatch("61759", new Object[]{this});
        }
        return meta;
    }

    public void setMeta(ModuleMeta meta) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61780")) {
            change.ipc$dispatch("61780", new Object[]{this, meta});
            return;
        }
        this.meta = meta;
    }

    public String getTemplateId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61764")) {
            return (String) change.ipc$dispatch("61764", new Object[]{this});
        }
        return templateId;
    }

    public void setTemplateId(String templateId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61783")) {
            change.ipc$dispatch("61783", new Object[]{this, templateId});
            return;
        }
        this.templateId = templateId;
    }

    public String getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61766")) {
            return (String) change.ipc$dispatch("61766", new Object[]{this});
        }
        return type;
    }

    public void setType(String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61786")) {
            change.ipc$dispatch("61786", new Object[]{this, type});
            return;
        }
        this.type = type;
    }
}
