/*
 * Top-level page payload deserialized from JSON. It holds page info, templates keyed by id,
 * structure node lists keyed by name, block data keyed by biz-define id, and an ext string.
 * Lookups through getTemplate(id), getBizData and getRoot return null, or an empty list, when a
 * map is absent instead of throwing. removeBizData drops one block from the data map in place. The
 * setters store the given maps directly, so this object and the caller share them.
 */
package me.ele.android.lmagex.transformer;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.parser.transformer.MistData;

public class PageData implements Serializable {
    // hot-patch dispatch hook
    private static transient IpChange $ipChange;

    /**
     * Key in structure whose node list getRoot returns.
     */
    public static final String ROOT = "root";

    @JSONField(name = "pageInfo")
    public PageInfo2 pageInfo;

    @JSONField(name = "template")
    public Map<String, MistData> template;

    @JSONField(name = "structure")
    public Map<String, List<Node2>> structure;

    @JSONField(name = "data")
    public Map<String, BlockData> data;

    @JSONField(name = "ext")
    public String ext;


    /**
     * Null both when data was never set and when the id is unknown.
     */
    public BlockData getBizData(String bizDefineId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61752")) {
            return (BlockData) change.ipc$dispatch("61752", new Object[]{this, bizDefineId});
        }
        return data == null ? null : data.get(bizDefineId);
    }

    public void removeBizData(String bizDefineId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61785")) {
            change.ipc$dispatch("61785", new Object[]{this, bizDefineId});
            return;
        }
        if (data != null) {
            // Edits the map held in data, which is the same object given to setData, so the
            // caller's map loses the entry too.
            data.remove(bizDefineId);
        }
    }

    public void setTemplate(Map<String, MistData> template) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61800")) {
            change.ipc$dispatch("61800", new Object[]{this, template});
            return;
        }
        this.template = template;
    }

    public void setData(Map<String, BlockData> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61790")) {
            change.ipc$dispatch("61790", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    public Map<String, MistData> getTemplate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61777")) {
            return (Map<String, MistData>) change.ipc$dispatch("61777", new Object[]{this});
        }
        return template;
    }

    public MistData getTemplate(String tplId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61782")) {
            return (MistData) change.ipc$dispatch("61782", new Object[]{this, tplId});
        }
        // A null tplId returns null without touching the map.
        return tplId != null && template != null ? template.get(tplId) : null;
    }

    public PageInfo2 getPageInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61762")) {
            return (PageInfo2) change.ipc$dispatch("61762", new Object[]{this});
        }
        return pageInfo;
    }

    public void setPageInfo(PageInfo2 pageInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61793")) {
            change.ipc$dispatch("61793", new Object[]{this, pageInfo});
            return;
        }
        this.pageInfo = pageInfo;
    }


    public List<Node2> getRoot() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61773")) {
            return (List<Node2>) change.ipc$dispatch("61773", new Object[]{this});
        }
        List<Node2> root = structure == null ? null : structure.get(ROOT);
        // Collections.EMPTY_LIST is the shared immutable empty list. Callers can iterate without a
        // null check, but adding to it throws UnsupportedOperationException. A present root is the
        // live list from structure.
        return root == null ? Collections.EMPTY_LIST : root;
    }
}
