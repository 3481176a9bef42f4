/*
 * Helpers over TreeNode2 trees reached only through getChildren, where a null children list counts
 * as a leaf. findPath and getDepth recurse, so call stack use grows with tree depth, while
 * leftmostPath loops through firstChild.
 */
package me.ele.component.treepicker;

import java.util.List;
import java.util.Stack;

/**
 * 树结构相关操作工具类
 */
public class TreeUtils {

    /**
     * Depth-first search that matches by reference (==, not equals) and tries children in list
     * order. It returns the path from the root to the target with the target on top, or null when
     * either argument is null or the target is absent. Example: for root R with children A and B,
     * where B has child C, findPath(R, C) fails under A and yields [R, B, C] with C on top.
     */
    public static Stack<TreeNode2> findPath(TreeNode2 currentNode, TreeNode2 selectedNode) {
        if (currentNode == null || selectedNode == null) {
            return null;
        }
        Stack<TreeNode2> path = new Stack<>();

        if (currentNode == selectedNode) {
            // base case
            path.push(currentNode);
            return path;
        } else {
            if (currentNode.getChildren() == null) {
                return null;
            }
            for (int i = 0; i < currentNode.getChildren().size(); i++) {
                TreeNode2 subNode = (TreeNode2) currentNode.getChildren().get(i);
                if (subNode == null) {
                    continue;
                }
                Stack<TreeNode2> childPath = findPath(subNode, selectedNode);
                if (childPath != null && !childPath.isEmpty()) {
                    path.push(currentNode);
                    path.addAll(childPath);
                    return path;
                }
            }
        }
        return null;
    }

    /**
     * 获取多叉树的深度
     * 1.如果节点为空,则深度为0
     * 2.如果节点不为空,依次递归得到各子树深度,则深度为子树深度最大值加1
     */
    public static int getDepth(TreeNode2 treeNode2) {
        if (treeNode2 == null) {
            return 0;
        }
        // A node with null or empty children has depth 1, so R→B→C has depth 3; null entries in a
        // children list count as depth 0.
        if (treeNode2.getChildren() == null || treeNode2.getChildren().isEmpty()) {
            return 1;
        }
        int childDepth = 0;
        for (int i = 0; i < treeNode2.getChildren().size(); i++) {
            childDepth = Math.max(childDepth, getDepth((TreeNode2) treeNode2.getChildren().get(i)));
        }
        return 1 + childDepth;
    }

    /**
     * 沿着左子树根结点走到最左子树 push 入栈并返回该栈
     */
    public static Stack<TreeNode2> leftmostPath(TreeNode2 root) {
        Stack<TreeNode2> path = new Stack<>();
        TreeNode2 current = root;
        // Stops at the first node that has no non-null child. A null root gives an empty stack.
        while (current != null) {
            path.push(current);
            current = firstChild(current);
        }
        return path;
    }

    /**
     * 返回第一个非空子节点，没有则返回 null
     */
    public static TreeNode2 firstChild(TreeNode2 node) {
        List children = node.getChildren();
        if (children == null || children.isEmpty()) {
            return null;
        }
        for (int i = 0; i < children.size(); i++) {
            TreeNode2 item = (TreeNode2) children.get(i);
            if (item != null) {
                return item;
            }
        }
        return null;
    }
}
