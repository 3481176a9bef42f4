package me.ele.component.treepicker;

import java.util.List;

/**
 * The tree node the picker shows: a {@link TreeNode} whose parent, children and path are TreeNode2 too.
 */
public interface TreeNode2 extends TreeNode {
    @Override
    List<? extends TreeNode2> getChildren();

    @Override
    TreeNode2 getParent();

    @Override
    List<? extends TreeNode2> getPath();
}
