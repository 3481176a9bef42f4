/*
 * Holds one tree node filled in by Gson from JSON objects keyed children, id and name, where
 * children nest the same shape recursively. Setters let nodes be built in code instead.
 */
package me.ele.component.treepicker;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TreeNodeImpl implements TreeNode {
    /**
     * The field is typed as the concrete class so Gson can build nested nodes; a missing key
     * leaves it null.
     */
    @SerializedName("children")
    private List<TreeNodeImpl> children;
    @SerializedName("id")
    private String nodeId;
    @SerializedName("name")
    private String nodeName;

    @Override
    public List<TreeNodeImpl> getChildren() {
        return children;
    }

    public void setChildren(List<TreeNodeImpl> children) {
        this.children = children;
    }

    @Override
    public String getId() {
        return nodeId;
    }

    public void setId(String id) {
        this.nodeId = id;
    }

    @Override
    public String getName() {
        return nodeName;
    }

    public void setName(String name) {
        this.nodeName = name;
    }

    @Override
    public TreeNode getParent() {
        return null;
    }

    @Override
    public List<TreeNode> getPath() {
        return null;
    }
}
