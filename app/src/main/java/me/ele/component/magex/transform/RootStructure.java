/*
 * Wraps the top-level node list of a layout and adds lookups that return null instead of throwing
 * on a bad index, code or list. The static overloads also accept a null wrapper.
 */
package me.ele.component.magex.transform;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RootStructure {

    @JSONField(name = "root")
    @SerializedName("root")
    public List<ComponentNode> nodes;

    public List<ComponentNode> getNodes() {
        return nodes;
    }

    public void setNodes(List<ComponentNode> nodes) {
        this.nodes = nodes;
    }

    /**
     * 安全接口获取。
     */
    public ComponentNode getNode(int index) {
        // With three nodes, indexes 0 to 2 return a node, while -1 or 3 return null.
        if (nodes != null && index >= 0 && index < nodes.size()) {
            return nodes.get(index);
        }
        return null;
    }

    public static ComponentNode getNode(RootStructure structure, int index) {
        if (structure == null) {
            return null;
        }
        return structure.getNode(index);
    }

    /**
     * Scans the list in order and returns the first node whose code equals the argument. Nodes
     * with a null code never match, and a null or empty code returns null.
     */
    public ComponentNode findNodeByCode(String code) {
        if (TextUtils.isEmpty(code) || nodes == null) {
            return null;
        }
        for (ComponentNode node : nodes) {
            if (code.equals(node.code)) {
                return node;
            }
        }
        return null;
    }

    public static ComponentNode findNodeByCode(RootStructure structure, String code) {
        if (structure == null) {
            return null;
        }
        return structure.findNodeByCode(code);
    }
}
