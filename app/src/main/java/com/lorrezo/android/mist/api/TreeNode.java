/*
 * Read-only view of a node in a tree, exposing its MistContext, property host, visibility flag and
 * indexed children.
 */
package com.lorrezo.android.mist.api;

import com.lorrezo.android.mist.flex.MistContext;

/**
 * 树形节点接口
 */
public interface TreeNode {
    MistContext getMistContext();

    PropertyHost getPropertyHost();

    boolean isInvisible();

    TreeNode getChildAt(int i);

    int getChildCount();
}
