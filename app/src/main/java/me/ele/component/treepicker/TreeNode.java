/*
 * Defines what a tree picker reads from each node: its children, identifier, display name, parent
 * and path.
 */
package me.ele.component.treepicker;

import java.util.List;

/**
 * Interface of tree node
 */
public interface TreeNode {
    public List<? extends TreeNode> getChildren();

    public String getId();

    public String getName();

    public TreeNode getParent();

    public List<? extends TreeNode> getPath();
}
