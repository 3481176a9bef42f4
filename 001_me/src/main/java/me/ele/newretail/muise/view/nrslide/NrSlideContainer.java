/*
 * Keeps the node's children alongside one MUSRenderManager per child, each rooted at that child,
 * so every child can be rendered as its own tree. Add, insert, remove and move calls first update
 * the base node's children and then make the same change to nodeTreeList, which keeps both lists
 * index-aligned. The container registers itself as each child's layout processor, which pulls each
 * child frame to a left edge of zero. It also reports child changes to an optional listener.
 */
package me.ele.newretail.muise.view.nrslide;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_uikit.ui.ILayoutProcessor;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.UINode;

import me.ele.newretail.muise.view.node.BaseGroupNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Slide容器
 */
public class NrSlideContainer extends BaseGroupNode implements ILayoutProcessor {
    /**
     * When AndroidInstantRuntime reports support for a method's key, the call and its arguments go
     * to this object and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * 管理 NodeTree
     */
    @NonNull
    private final List<MUSRenderManager> nodeTreeList = new ArrayList<>(0);

    private final ChildrenChangeListener listener;

    public NrSlideContainer(int instanceId, ChildrenChangeListener listener) {
        super(instanceId);
        this.listener = listener;
    }

    @Override
    public int getLayoutHeight() {
        if(AndroidInstantRuntime.support($ipChange, "5331")){
            return ((Number) $ipChange.ipc$dispatch("5331", new Object[]{this})).intValue();
        }
        // With no children the height is 0; otherwise it is the bottom edge of the last child's
        // location, so the last child in order sets the height.
        if (getChildCount() == 0) {
            return 0;
        }
        UINode lastChild = getChildAt(getChildCount() - 1);
        return lastChild.getNodeInfo().getLocation().bottom;
    }

    @Override
    public void addChild(UINode child) {
        if(AndroidInstantRuntime.support($ipChange, "5322")){
            $ipChange.ipc$dispatch("5322", new Object[]{this, child});
            return;
        }
        super.addChild(child);
        child.setLayoutProcessor(this);
        MUSRenderManager nodeTree = new MUSRenderManager();
        nodeTree.setRootNode(child);
        nodeTreeList.add(nodeTree);
        // The precise exposure setting is copied only when an instance is attached; otherwise the
        // tree keeps its default.
        if (getInstance() != null) {
            nodeTree.setPreciseExposeEnabled(getInstance().isPreciseExpose());
        }
    }

    @Override
    public void addChild(int index, UINode child) {
        if(AndroidInstantRuntime.support($ipChange, "5325")){
            $ipChange.ipc$dispatch("5325", new Object[]{this, index, child});
            return;
        }
        super.addChild(index, child);
        child.setLayoutProcessor(this);
        MUSRenderManager nodeTree = new MUSRenderManager();
        nodeTree.setRootNode(child);
        // Inserting at the same index keeps nodeTreeList in step with the children list.
        nodeTreeList.add(index, nodeTree);
        if (getInstance() != null) {
            nodeTree.setPreciseExposeEnabled(getInstance().isPreciseExpose());
        }
    }

    @Override
    public void removeChildAt(int index) {
        if(AndroidInstantRuntime.support($ipChange, "5347")){
            $ipChange.ipc$dispatch("5347", new Object[]{this, index});
            return;
        }
        super.removeChildAt(index);
        // Removes the tree at the same index and clears its root's layout processor, undoing the
        // link set when the child was added.
        nodeTreeList.remove(index).getRootNode().setLayoutProcessor(null);
    }

    @Override
    public void moveNode(int from, int to) {
        if(AndroidInstantRuntime.support($ipChange, "5340")){
            $ipChange.ipc$dispatch("5340", new Object[]{this, from, to});
            return;
        }
        super.moveNode(from, to);
        if (from == to) {
            return;
        }
        MUSRenderManager nodeTree = nodeTreeList.remove(from);
        // Moving forward lowers the insert index by one after the removal: for trees A,B,C,D with
        // from 1 and to 3, removing B gives A,C,D, and adding at 2 gives A,C,B,D.
        if (from < to) {
            nodeTreeList.add(to - 1 , nodeTree);
        } else {
            nodeTreeList.add(to, nodeTree);
        }
    }

    @NonNull
    List<MUSRenderManager> getNodeTreeList() {
        if(AndroidInstantRuntime.support($ipChange, "5334")){
            return (List<MUSRenderManager>) $ipChange.ipc$dispatch("5334", new Object[]{this});
        }
        // Returns the live list, so callers see later changes.
        return nodeTreeList;
    }

    @Override
    protected void onChildrenChanged() {
        if(AndroidInstantRuntime.support($ipChange, "5345")){
            $ipChange.ipc$dispatch("5345", new Object[]{this});
            return;
        }
        if (listener != null) {
            listener.onChildrenChange();
        }
    }

    @Override
    public void modifyFrame(Rect frame) {
        if(AndroidInstantRuntime.support($ipChange, "5337")){
            $ipChange.ipc$dispatch("5337", new Object[]{this, frame});
            return;
        }
        // Shifts the frame horizontally so its left becomes 0, keeping its width and vertical
        // position: left 300 and right 600 become 0 and 300.
        frame.offset(-frame.left, 0);
    }

    @Override
    public boolean calculateStickyHeight() {
        if(AndroidInstantRuntime.support($ipChange, "5329")){
            return ((Boolean) $ipChange.ipc$dispatch("5329", new Object[]{this})).booleanValue();
        }
        return false;
    }

    /**
     * Called from onChildrenChanged only when the listener passed to the constructor is non-null.
     */
    interface ChildrenChangeListener {
        void onChildrenChange();
    }
}
