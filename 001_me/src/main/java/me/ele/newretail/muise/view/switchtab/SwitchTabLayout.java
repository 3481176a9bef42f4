/*
 * Holds each child as the root of its own MUSRenderManager, with nodeTreeList kept index-aligned
 * with the node's children through every add, remove and move. Each added child gets this node as
 * its layout processor, which shifts the child's frame to a left edge of 0. Reported height is the
 * bottom of the last child, and child-list changes are forwarded to the optional listener.
 */
package me.ele.newretail.muise.view.switchtab;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.ui.ILayoutProcessor;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.UINode;

import java.util.ArrayList;
import java.util.List;

import me.ele.newretail.muise.view.node.ContainerNode;

public class SwitchTabLayout extends ContainerNode implements ILayoutProcessor {

    /**
     * One render manager per child, at the same index as that child, so add, remove and move must
     * update both in step.
     */
    private final List<MUSRenderManager> nodeTreeList = new ArrayList<>(0);
    private final ChildrenChangeListener listener;

    public SwitchTabLayout(int id, ChildrenChangeListener listener) {
        super(id);
        this.listener = listener;
    }

    @Override
    public int getLayoutHeight() {
        int childCount = getChildCount();
        if (childCount == 0) {
            return 0;
        }
        // Uses only the last child's bottom edge, so it assumes that child sits lowest; with no
        // children the height is 0.
        return getChildAt(getChildCount() - 1).getNodeInfo().getLocation().bottom;
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object parentView) {
        super.onMount(instance, parentView);
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object parentView) {
        super.onUnmount(instance, parentView);
    }

    @Override
    public void addChild(UINode child) {
        super.addChild(child);
        child.setLayoutProcessor(this);
        MUSRenderManager manager = new MUSRenderManager();
        manager.setRootNode(child);
        nodeTreeList.add(manager);
        // Precise exposure is copied only when an instance is already attached; otherwise the
        // manager keeps its default.
        if (getInstance() != null) {
            manager.setPreciseExposeEnabled(getInstance().isPreciseExpose());
        }
    }

    @Override
    public void addChild(int index, UINode child) {
        super.addChild(index, child);
        child.setLayoutProcessor(this);
        MUSRenderManager manager = new MUSRenderManager();
        manager.setRootNode(child);
        nodeTreeList.add(index, manager);
        if (getInstance() != null) {
            manager.setPreciseExposeEnabled(getInstance().isPreciseExpose());
        }
    }

    @Override
    public void removeChildAt(int index) {
        super.removeChildAt(index);
        MUSRenderManager manager = nodeTreeList.remove(index);
        // 统一释放Children的LayoutProcessor
        manager.getRootNode().setLayoutProcessor(null);
    }

    @Override
    public void moveNode(int fromPosition, int toPosition) {
        super.moveNode(fromPosition, toPosition);
        if (fromPosition != toPosition) {
            MUSRenderManager manager = nodeTreeList.remove(fromPosition);
            if (fromPosition < toPosition) {
                // toPosition counts as an insertion point before removal: moving 0 to 3 in
                // [A,B,C,D] removes A, then inserts at 2, giving [B,C,A,D].
                nodeTreeList.add(toPosition - 1, manager);
            } else {
                nodeTreeList.add(toPosition, manager);
            }
        }
    }

    @NonNull
    List<MUSRenderManager> getNodeTreeList() {
        return nodeTreeList;
    }

    @Override
    protected void onChildrenChanged() {
        if (listener != null) {
            listener.onChildrenChange();
        }
    }

    @Override
    public void modifyFrame(Rect frame) {
        // Shifts only horizontally so left becomes 0: a frame from 720 to 1440 becomes 0 to 720,
        // with top and bottom unchanged.
        int deltaX = -frame.left;
        int deltaY = 0;
        frame.offset(deltaX, deltaY);
    }

    @Override
    public boolean calculateStickyHeight() {
        return false;
    }

    interface ChildrenChangeListener {
        void onChildrenChange();
    }

}
