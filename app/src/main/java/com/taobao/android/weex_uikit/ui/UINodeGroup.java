package com.taobao.android.weex_uikit.ui;

import androidx.annotation.NonNull;

import com.taobao.android.weex_framework.MUSDKInstance;

import java.util.ArrayList;
import java.util.List;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): a node that holds
 * child nodes in order.
 */
public abstract class UINodeGroup extends UINode {
    private final List<UINode> children = new ArrayList<>();

    public UINodeGroup(int nodeId) {
        super(nodeId);
    }

    @Override
    public void addChild(UINode child) {
        addChild(children.size(), child);
    }

    @Override
    public void addChild(int index, UINode child) {
        if (child == null) return;
        children.add(Math.max(0, Math.min(index, children.size())), child);
        child.setParentNode(this);
        child.added = true;
        if (getInstance() != null && child.getInstance() != getInstance()) child.setInstance(getInstance());
        onChildrenChanged();
    }

    @Override
    public void removeChildAt(int index) {
        UINode child = children.remove(index);
        child.setParentNode(null);
        child.added = false;
        onChildrenChanged();
    }

    @Override
    public void moveNode(int from, int to) {
        UINode child = children.remove(from);
        children.add(Math.max(0, Math.min(to, children.size())), child);
        onChildrenChanged();
    }

    @Override
    public int indexOf(UINode child) {
        return children.indexOf(child);
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public UINode getChildAt(int index) {
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    /** True when a child mounts a view, directly or through its own children. */
    @Override
    public boolean hasViewChild() {
        for (UINode child : children) {
            if (child.getNodeType() == UINodeType.VIEW || child.hasViewChild()) return true;
        }
        return false;
    }

    @Override
    public void setInstance(MUSDKInstance instance) {
        super.setInstance(instance);
        for (UINode child : children) child.setInstance(instance);
    }

    @Override
    public UINode findNodeById(int id) {
        if (id == getNodeId()) return this;
        for (UINode child : children) {
            UINode found = child.findNodeById(id);
            if (found != null) return found;
        }
        return null;
    }

    @Override
    public void collectBatchTasks(@NonNull List<Runnable> tasks) {
        super.collectBatchTasks(tasks);
        for (UINode child : children) child.collectBatchTasks(tasks);
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        for (UINode child : children) child.onActivityResume();
    }

    @Override
    protected void onActivityPause() {
        super.onActivityPause();
        for (UINode child : children) child.onActivityPause();
    }
}
