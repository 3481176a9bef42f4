/*
 * Lets an object hold and return, typed by class, its mounted TreeNode.
 */
package com.lorrezo.android.mist.api;

public interface ITreeNodeViewReusable {
    <T extends TreeNode> T getMountedTreeNode(Class<T> clazz);
    void setMountedTreeNode(TreeNode treeNode);
}
