/*
 * Represents one cell of a recycler as a node that owns a private subtree: a Div root node and a
 * dedicated MUSRenderManager that renders it. Child add, remove, move and lookup calls are
 * forwarded to that Div, so the cell's children live inside the Div and not in the cell. On mount,
 * the platform content created for the cell, a CellContainer, is handed the cell's own render
 * manager. The cell's bounds are passed to the Div at the local origin. The sticky and colspan
 * attributes are mirrored into public fields that other code can read directly.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSProps;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_framework.ui.UINodeCreator;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.MUSView;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeGroup;
import com.taobao.android.weex_uikit.widget.div.Div;

import java.util.List;

/**
 * recycler的cell节点
 */
public class MUSCell extends UINode {

    public MUSCell(int componentId) {
        super(componentId);
        // The Div gets the cell's component id and points back to the cell as its parent, so
        // lookups and layout can walk up from the subtree into the cell.
        rootNode = new Div(componentId);
        rootNode.setParentNode(this);
        nodeTree = new MUSRenderManager();
        nodeTree.setRootNode(rootNode);
    }

    private MUSView musView;
    private final UINodeGroup rootNode;
    private final MUSRenderManager nodeTree;
    public boolean sticky;
    public int colspan;

    private static final String KEY_STICKY = "sticky";
    private static final String KEY_COL_SPAN = "colspan";

    @Override
    protected Object onCreateMountContent(Context context) {
        return new CellContainer(context);
    }

    /**
     * The Div is laid out in the cell's own coordinates: with bounds (10, 200, 310, 400) it gets
     * (0, 0, 300, 200).
     */
    @Override
    protected void onUpdateLayout(int left,int top,int right,int bottom){
        rootNode.updateLayout(0,0,right-left,bottom-top);
    }

    @Override
    protected void postCollectBatchTask(@NonNull List<Runnable> tasks) {
        // Batch tasks are gathered from the Div subtree, because the cell's children are held
        // there.
        rootNode.collectBatchTasks(tasks);
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object content) {
        ((CellContainer)content).mount(instance, nodeTree);
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object content) {
        ((CellContainer)content).unmount();
    }


    @Override
    protected void onBindInstance(UINode parentView, MUSDKInstance instance) {
        // The Div is bound to the instance here, since it is not attached through the normal child
        // path.
        rootNode.setInstance(instance);
    }

    @Override
    public void addChild(UINode child) {
        rootNode.addChild(child);
    }

    @Override
    public int indexOf(UINode child) {
        return rootNode.indexOf(child);
    }

    @Override
    public UINode getChildAt(int viewIndex) {
        return rootNode.getChildAt(viewIndex);
    }

    @Override
    public int getChildCount() {
        return rootNode.getChildCount();
    }

    @Override
    public void addChild(int index, UINode child) {
        rootNode.addChild(index, child);
    }

    @Override
    public void removeChildAt(int index) {
        rootNode.removeChildAt(index);
    }

    @Override
    public void moveNode(int from, int to) {
        rootNode.moveNode(from,to);
    }

    /**
     * The cell's own lookup is tried first, and the Div subtree is searched only when it returns
     * null.
     */
    @Override
    public UINode findNodeById(int id){
        UINode ret = super.findNodeById(id);
        return ret == null ? rootNode.findNodeById(id) : ret;
    }

    public MUSRenderManager getNodeTree() {
        return nodeTree;
    }

    @MUSNodeProp(name = KEY_STICKY)
    public void setSticky(boolean isSticky){
        this.sticky = isSticky;
        setAttribute(KEY_STICKY,isSticky);
    }

    @MUSNodeProp(name = KEY_COL_SPAN)
    public void setColSpan(int colSpan) {
        setAttribute(KEY_COL_SPAN, colSpan);
        this.colspan = colSpan;
    }

    /**
     * The MUSView is created once per cell, marked as non-root, and tagged only in debuggable
     * builds. Each call rebinds it to this cell's render manager and returns the same view.
     */
    public MUSView mountMUSView(MUSDKInstance instance) {
        if (musView==null) {
            musView = new MUSView(instance);
            musView.setRoot(false);
            if (MUSEnvironment.isDebuggable()) {
                musView.setTag("scroller-child");
            }
        }
        musView.setUiNodeTree(nodeTree);
        return musView;

    }

    @Override
    protected void mount(MUSDKInstance musInstance,
                         Object parent) {
        super.mount(musInstance, parent);
    }

    /**
     * The factory ignores styles and attrs and builds a cell from the id alone.
     */
    public static class CellCreator implements UINodeCreator<MUSCell> {
        @Override
        public MUSCell create(final MUSDKInstance instance, int id, @Nullable MUSProps styles, @Nullable MUSProps attrs) {
            return new MUSCell(id);
        }
    }
}
