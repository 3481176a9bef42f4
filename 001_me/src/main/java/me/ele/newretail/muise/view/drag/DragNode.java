/*
 * A UINode that renders its children in a separate render tree rooted at a DragGroupNode, mounted
 * inside a DragLayout that drags them vertically. Child-list operations, layout bounds, instance
 * binding and batch-task collection are all forwarded to that group. The dragOffset and dragStyle
 * props are stored as attributes that DragLayout reads back. The script-callable changeDragOffset
 * converts an offset to pixels and hands it to the mounted layout.
 */
package me.ele.newretail.muise.view.drag;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;

import java.util.List;

import me.ele.newretail.muise.view.animation.PixelUtil;
import me.ele.newretail.muise.view.constants.ViewAttributes.DragAttrs;

public class DragNode extends UINode {

    private static transient IpChange $ipChange;

    /**
     * Holds the real children and is the root of nodeTree; it shares this node's id.
     */
    private final DragGroupNode dragGroup;
    /**
     * Given to DragLayout's MUSView at each mount. Incremental mount is off, so the whole subtree
     * is mounted together.
     */
    private final MUSRenderManager nodeTree;

    public DragNode(int id) {
        super(id);
        dragGroup = new DragGroupNode(id);
        dragGroup.setParentNode(this);
        nodeTree = new MUSRenderManager();
        nodeTree.setIncrementalMountEnabled(false);
        nodeTree.setRootNode(dragGroup);
    }

    /**
     * moveOffset is read only when the layout mounts, so changing this prop later does not change
     * the drag range of a mounted layout.
     */
    @MUSNodeProp(name = "dragOffset")
    public void setDragOffset(JSONObject offsetOb) {

        if (AndroidInstantRuntime.support($ipChange, "12319")) {
            $ipChange.ipc$dispatch("12319", new Object[]{this, offsetOb});
            return;
        }


        setAttribute(DragAttrs.DRAG_OFFSET, offsetOb);
    }

    /**
     * Unlike dragOffset, this attribute is read again on every release, so a change takes effect
     * on the next drag end.
     */
    @MUSNodeProp(name = "dragStyle")
    public void setDragStyle(JSONObject styleOb) {

        if (AndroidInstantRuntime.support($ipChange, "12324")) {
            $ipChange.ipc$dispatch("12324", new Object[]{this, styleOb});
            return;
        }


        setAttribute(DragAttrs.DRAG_STYLE, styleOb);
    }

    @Override
    protected Object onCreateMountContent(Context context) {

        if (AndroidInstantRuntime.support($ipChange, "12277")) {
            return (Object) $ipChange.ipc$dispatch("12277", new Object[]{this, context});
        }


        return new DragLayout(context);
    }

    @Override
    protected void onMount(MUSDKInstance instance,
                           Object container) {

        if (AndroidInstantRuntime.support($ipChange, "12281")) {
            $ipChange.ipc$dispatch("12281", new Object[]{this, instance, container});
            return;
        }


        // The superclass mount runs first; then the layout gets this node and the tree and
        // acquires its view.
        super.onMount(instance, container);
        ((DragLayout) container).mount(this, nodeTree, instance);
    }

    @Override
    protected void onUnmount(MUSDKInstance instance,
                             Object container) {

        if (AndroidInstantRuntime.support($ipChange, "12288")) {
            $ipChange.ipc$dispatch("12288", new Object[]{this, instance, container});
            return;
        }


        // The layout releases its pooled view after the superclass unmount.
        super.onUnmount(instance, container);
        ((DragLayout) container).unMont();
    }

    @MUSMethod
    public void changeDragOffset(JSONObject params) {

        if (AndroidInstantRuntime.support($ipChange, "12237")) {
            $ipChange.ipc$dispatch("12237", new Object[]{this, params});
            return;
        }


        // Throws if params is null. The call is ignored when the offset is missing or nothing is
        // mounted; otherwise the offset is converted with the instance's UI context.
        Object offsetObj = params.get("offset");
        if (getMountContent() != null && offsetObj != null) {
            int offset = PixelUtil.toPixels(getInstance().getUIContext(), offsetObj);
            ((DragLayout)getMountContent()).changeDragOffset(offset);
        }
    }

    @Override
    public void addChild(UINode node) {

        if (AndroidInstantRuntime.support($ipChange, "12225")) {
            $ipChange.ipc$dispatch("12225", new Object[]{this, node});
            return;
        }


        // Every child operation below goes to dragGroup, so children live in the separate tree and
        // are rendered by DragLayout's MUSView.
        dragGroup.addChild(node);
    }

    @Override
    public int indexOf(UINode node) {

        if (AndroidInstantRuntime.support($ipChange, "12256")) {
            return (int) $ipChange.ipc$dispatch("12256", new Object[]{this, node});
        }


        return dragGroup.indexOf(node);
    }

    @Override
    public UINode getChildAt(int index) {

        if (AndroidInstantRuntime.support($ipChange, "12242")) {
            return (UINode) $ipChange.ipc$dispatch("12242", new Object[]{this, index});
        }


        return dragGroup.getChildAt(index);
    }

    @Override
    public int getChildCount() {

        if (AndroidInstantRuntime.support($ipChange, "12246")) {
            return (int) $ipChange.ipc$dispatch("12246", new Object[]{this});
        }


        return dragGroup.getChildCount();
    }

    @Override
    public void addChild(int index,
                         UINode child) {

        if (AndroidInstantRuntime.support($ipChange, "12230")) {
            $ipChange.ipc$dispatch("12230", new Object[]{this, index, child});
            return;
        }


        dragGroup.addChild(index, child);
    }

    @Override
    public void removeChildAt(int index) {

        if (AndroidInstantRuntime.support($ipChange, "12310")) {
            $ipChange.ipc$dispatch("12310", new Object[]{this, index});
            return;
        }


        dragGroup.removeChildAt(index);
    }

    @Override
    public void moveNode(int from,
                         int to) {

        if (AndroidInstantRuntime.support($ipChange, "12263")) {
            $ipChange.ipc$dispatch("12263", new Object[]{this, from, to});
            return;
        }


        dragGroup.moveNode(from, to);
    }

    @Override
    public UINodeType getNodeType() {

        if (AndroidInstantRuntime.support($ipChange, "12249")) {
            return (UINodeType) $ipChange.ipc$dispatch("12249", new Object[]{this});
        }


        return UINodeType.VIEW;
    }

    @Override
    protected void onBindInstance(UINode parent,
                                  MUSDKInstance instance) {

        if (AndroidInstantRuntime.support($ipChange, "12270")) {
            $ipChange.ipc$dispatch("12270", new Object[]{this, parent, instance});
            return;
        }


        // The group needs the instance to render its tree, since it is not reached through the
        // normal parent chain.
        dragGroup.setInstance(instance);
    }

    @Override
    protected void postCollectBatchTask(@NonNull List<Runnable> tasks) {

        if (AndroidInstantRuntime.support($ipChange, "12301")) {
            $ipChange.ipc$dispatch("12301", new Object[]{this, tasks});
            return;
        }


        // Collects the group's tasks, so updates in the separate tree join this node's batch.
        dragGroup.collectBatchTasks(tasks);
    }

    @Override
    protected void onUpdateLayout(int left,
                                  int top,
                                  int right,
                                  int bottom) {

        if (AndroidInstantRuntime.support($ipChange, "12291")) {
            $ipChange.ipc$dispatch("12291", new Object[]{this, left, top, right, bottom});
            return;
        }


        // The group is given the same bounds as this node.
        dragGroup.updateLayout(left, top, right, bottom);
    }

    @Override
    public UINode findNodeById(int id) {

        if (AndroidInstantRuntime.support($ipChange, "12239")) {
            return (UINode) $ipChange.ipc$dispatch("12239", new Object[]{this, id});
        }


        // This node is searched first; on a miss the search continues into the separate tree,
        // where the children live.
        UINode node = super.findNodeById(id);
        if (node == null) {
            node = dragGroup.findNodeById(id);
        }
        return node;
    }
}
