/*
 * Callback run after a tree node is built for a MistItem.
 */
package com.lorrezo.android.mist.flex;

import com.lorrezo.android.mist.api.TreeNode;

public interface BuildNodeListener {
    void afterNodeCreated(MistItem mistItem, TreeNode treeNode);
}
