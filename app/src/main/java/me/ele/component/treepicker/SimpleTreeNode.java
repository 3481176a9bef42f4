/*
 * Plain tree node whose id, name and children are mapped by Gson, with children nesting
 * recursively to any depth. It keeps no back links: getParent and getPath return null, so a node's
 * ancestry must come from a search from the root such as TreeUtils.findPath.
 */
package me.ele.component.treepicker;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SimpleTreeNode implements TreeNode2 {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("children")
    private List<SimpleTreeNode> children;

    @Override
    public List<SimpleTreeNode> getChildren() {
        return children;
    }

    public void setChildren(List<SimpleTreeNode> children) {
        this.children = children;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public TreeNode2 getParent() {
        return null;
    }

    @Override
    public List<TreeNode2> getPath() {
        return null;
    }
}
