/*
 * Weex UI node that wraps its children in a TouchGroup and renders them through its own
 * MUSRenderManager rooted at that group. Child list operations, layout, batch tasks, instance
 * binding and id lookup are all forwarded to the group. The mounted view is a TouchLayout: on
 * mount it gets this node, the render tree and the instance, draws the subtree in a pooled
 * MUSView, and reports touches back to this node's script handlers. Each method except the
 * constructor first offers its call to the $ipChange hook.
 */
package me.ele.newretail.muise.view.touch;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;

import java.util.List;

public class TouchComponent extends UINode {

    private transient static IpChange $ipChange;
    /**
     * Owns every child given to this node; the superclass's child list is never filled by the
     * overridden add methods.
     */
    private final TouchGroup touchGroup;

    /**
     * Render tree whose root is touchGroup, handed to TouchLayout on mount so the child subtree is
     * drawn inside that view.
     */
    private final MUSRenderManager nodeTree;

    /**
     * The group needs its parent link set before it becomes the render tree's root; incremental
     * mount is turned off for this inner tree.
     */
    public TouchComponent(int ref) {
        super(ref);
        touchGroup=new TouchGroup(ref);
        touchGroup.setParentNode(this);
        nodeTree = new MUSRenderManager();
        nodeTree.setIncrementalMountEnabled(false);
        nodeTree.setRootNode(touchGroup);
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13127")) {
            return change.ipc$dispatch("13127", new Object[]{this, context});
        }
        // The mount content is always a TouchLayout, which onMount and onUnmount rely on when they
        // cast it.
        return new TouchLayout(context);
    }

    /**
     * The superclass mount runs first; the layout then stores this node, takes a MUSView from the
     * pool for the instance and attaches the render tree to it.
     */
    @Override
    protected void onMount(MUSDKInstance instance, Object content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13131")) {
            change.ipc$dispatch("13131", new Object[]{this, instance, content});
            return;
        }
        super.onMount(instance, content);
        ((TouchLayout) content).mount(this, nodeTree, instance);
    }

    /**
     * Releases the pooled MUSView that mount acquired, after the superclass unmount.
     */
    @Override
    protected void onUnmount(MUSDKInstance instance, Object content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13146")) {
            change.ipc$dispatch("13146", new Object[]{this, instance, content});
            return;
        }
        super.onUnmount(instance, content);
        ((TouchLayout) content).unMont();
    }

    /**
     * Neither add form notifies anything beyond the group, unlike the tab node, which has a change
     * hook for its indexed edits.
     */
    @Override
    public void addChild(UINode child) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13048")) {
            change.ipc$dispatch("13048", new Object[]{this, child});
            return;
        }
        touchGroup.addChild(child);
    }

    @Override
    public int indexOf(UINode child) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13092")) {
            return (Integer) change.ipc$dispatch("13092", new Object[]{this, child});
        }
        return touchGroup.indexOf(child);
    }

    @Override
    public UINode getChildAt(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13076")) {
            return (UINode) change.ipc$dispatch("13076", new Object[]{this, index});
        }
        return touchGroup.getChildAt(index);
    }

    @Override
    public int getChildCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13081")) {
            return (Integer) change.ipc$dispatch("13081", new Object[]{this});
        }
        return touchGroup.getChildCount();
    }

    @Override
    public void addChild(int index, UINode child) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13053")) {
            change.ipc$dispatch("13053", new Object[]{this, index, child});
            return;
        }
        touchGroup.addChild(index, child);
    }

    @Override
    public void removeChildAt(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13177")) {
            change.ipc$dispatch("13177", new Object[]{this, index});
            return;
        }
        touchGroup.removeChildAt(index);
    }

    @Override
    public void moveNode(int from, int to) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13100")) {
            change.ipc$dispatch("13100", new Object[]{this, from, to});
            return;
        }
        touchGroup.moveNode(from, to);
    }

    @Override
    public UINodeType getNodeType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13088")) {
            return (UINodeType) change.ipc$dispatch("13088", new Object[]{this});
        }
        return UINodeType.VIEW;
    }

    /**
     * Binds the group to the instance in place of the superclass hook, so the inner tree renders
     * with the same instance as this node.
     */
    @Override
    protected void onBindInstance(UINode parent, MUSDKInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13120")) {
            change.ipc$dispatch("13120", new Object[]{this, parent, instance});
            return;
        }
        touchGroup.setInstance(instance);
    }

    /**
     * Collects the group's pending tasks into the caller's list, so the inner subtree updates in
     * the same batch.
     */
    @Override
    protected void postCollectBatchTask(@NonNull List<Runnable> tasks) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13167")) {
            change.ipc$dispatch("13167", new Object[]{this, tasks});
            return;
        }
        touchGroup.collectBatchTasks(tasks);
    }

    /**
     * The group is laid out with exactly this node's bounds.
     */
    @Override
    protected void onUpdateLayout(int left, int top, int right, int bottom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13150")) {
            change.ipc$dispatch("13150", new Object[]{this, left, top, right, bottom});
            return;
        }
        touchGroup.updateLayout(left, top, right, bottom);
    }

    /**
     * Checks the superclass search first, then the group's subtree. It returns null if neither has
     * the id.
     */
    @Override
    public UINode findNodeById(int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13059")) {
            return (UINode) change.ipc$dispatch("13059", new Object[]{this, id});
        }
        UINode node = super.findNodeById(id);
        if (node == null) {
            node = touchGroup.findNodeById(id);
        }
        return node;
    }
}
