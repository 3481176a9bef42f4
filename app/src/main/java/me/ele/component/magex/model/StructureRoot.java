/*
 * Wraps the list of top-level structure nodes, which JSON stores under the "root" key for both
 * fastjson and Gson. It offers lookups by position and by code that return null instead of
 * throwing. The static nodeAt and findByCode helpers accept a null root, return null for it, and
 * otherwise hand off to the instance methods. Each method first offers its call to the static
 * IpChange hook.
 */
package me.ele.component.magex.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 根结构，持有 root 下的节点列表
 */
public class StructureRoot {
    private static transient IpChange $ipChange;

    @JSONField(name = "root")
    @SerializedName("root")
    public List<StructureNode> nodes;

    public List<StructureNode> getNodes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53961")) {
            return (List<StructureNode>) ipChange.ipc$dispatch("53961", new Object[]{this});
        }
        return nodes;
    }

    /**
     * Stores the given list reference; when called from PageModel2.getRootStructure, it is the
     * same list held in the model's structure map.
     */
    public void setNodes(List<StructureNode> nodes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53965")) {
            ipChange.ipc$dispatch("53965", new Object[]{this, nodes});
            return;
        }
        this.nodes = nodes;
    }

    public StructureNode getNode(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53925")) {
            return (StructureNode) ipChange.ipc$dispatch("53925", new Object[]{this, Integer.valueOf(index)});
        }
        // Bounds are checked instead of letting List.get throw. With 3 nodes, index 3 or -1 gives
        // null and index 2 gives the last node.
        if (nodes == null || index < 0 || index >= nodes.size()) {
            return null;
        }
        return nodes.get(index);
    }

    public static StructureNode nodeAt(StructureRoot structureRoot, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53940")) {
            return (StructureNode) ipChange.ipc$dispatch("53940", new Object[]{structureRoot, Integer.valueOf(index)});
        }
        if (structureRoot == null) {
            return null;
        }
        return structureRoot.getNode(index);
    }

    /**
     * 根据code找Node
     */
    public StructureNode findByCode(String code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53948")) {
            return (StructureNode) ipChange.ipc$dispatch("53948", new Object[]{this, code});
        }
        // An empty or null code returns null at once, as does a missing node list.
        if (TextUtils.isEmpty(code) || nodes == null) {
            return null;
        }

        // A linear scan that returns the first node whose code matches, so when codes repeat,
        // later nodes with the same code are never returned.
        for (StructureNode node : nodes) {
            if (code.equals(node.code)) {
                return node;
            }
        }
        return null;
    }

    public static StructureNode findByCode(StructureRoot structureRoot, String code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53958")) {
            return (StructureNode) ipChange.ipc$dispatch("53958", new Object[]{structureRoot, code});
        }
        if (structureRoot == null) {
            return null;
        }

        return structureRoot.findByCode(code);
    }

}
