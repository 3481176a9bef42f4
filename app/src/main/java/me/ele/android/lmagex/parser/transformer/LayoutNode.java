/*
 * Describes one node of a layout tree read from JSON: a type, template id, code and NodeMeta, a
 * list of nested children, and a bizDefine map from string keys to further nodes. The accessors
 * read and write the public fields directly. Before doing so, each hands the call to $ipChange
 * when AndroidInstantRuntime.support accepts its id. getBizDefine(String) returns null both when
 * the map is absent and when the key is missing, so callers cannot tell those two cases apart.
 */
package me.ele.android.lmagex.parser.transformer;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LayoutNode implements Serializable {
    private static transient IpChange $ipChange;

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "templateId")
    public String templateId;

    @JSONField(name = "code")
    public String code;

    @JSONField(name = "meta")
    public NodeMeta meta;

    /**
     * Values are LayoutNode instances themselves, so a node can carry named nested nodes in
     * addition to its children list.
     */
    @JSONField(name = "bizDefine")
    public Map<String, LayoutNode> bizDefine;

    /**
     * This stays null when the JSON has no children key; nothing here replaces it with an empty
     * list.
     */
    @JSONField(name = "children")
    public List<LayoutNode> children;

    /**
     * This evaluates to the decimal string of Integer.MAX_VALUE - 1, that is "2147483646", which
     * is one below the largest int.
     */
    public static final String CACHE_HOME_LOADING_TEMPLAGE_ID = String.valueOf(Integer.MAX_VALUE - 1);


    public void setBizDefine(Map<String, LayoutNode> bizDefine) {
        // The dispatch check runs first; if AndroidInstantRuntime.support accepts the id, the
        // field is not assigned here at all.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74027")) {
            ipChange.ipc$dispatch("74027", new Object[]{this, bizDefine});
        } else {
            this.bizDefine = bizDefine;
        }
    }

    public LayoutNode getBizDefine(String req) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74004")) {
            return (LayoutNode) ipChange.ipc$dispatch("74004", new Object[]{this, req});
        }
        // A null map gives null rather than a NullPointerException, just as an absent key does.
        return bizDefine != null ? bizDefine.get(req) : null;
    }

    public Map<String, LayoutNode> getBizDefine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74008")) {
            return (Map) ipChange.ipc$dispatch("74008", new Object[]{this});
        }
        return bizDefine;
    }


    public String getCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74014")) {
            return (String) ipChange.ipc$dispatch("74014", new Object[]{this});
        }
        return code;
    }


    public void setCode(String code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74032")) {
            ipChange.ipc$dispatch("74032", new Object[]{this, code});
        } else {
            this.code = code;
        }
    }


    public NodeMeta getMeta() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74018")) {
            return (NodeMeta) ipChange.ipc$dispatch("74018", new Object[]{this});
        }
        return meta;
    }


    public void setMeta(NodeMeta meta) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74037")) {
            ipChange.ipc$dispatch("74037", new Object[]{this, meta});
        } else {
            this.meta = meta;
        }
    }


    public String getTemplateId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74022")) {
            return (String) ipChange.ipc$dispatch("74022", new Object[]{this});
        }
        return templateId;
    }

    public void setTemplateId(String templateId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74038")) {
            ipChange.ipc$dispatch("74038", new Object[]{this, templateId});
        } else {
            this.templateId = templateId;
        }
    }

    public String getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74025")) {
            return (String) ipChange.ipc$dispatch("74025", new Object[]{this});
        }
        return type;
    }


    public void setType(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74043")) {
            ipChange.ipc$dispatch("74043", new Object[]{this, type});
        } else {
            this.type = type;
        }
    }
}
