/*
 * Node group whose children are separate tab pages. Each added child becomes the root of its own
 * MUSRenderManager, kept in a list at the same index as the child, and getNodeTreeList hands that
 * list to the pager views. The group registers itself as each child's layout processor so page
 * frames are shifted to start at x = 0. It also forwards children changes to a listener.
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

import me.ele.newretail.muise.view.base.StickyNodeGroup;

public class SwitchTabNodeContainer extends StickyNodeGroup implements ILayoutProcessor {

    private final ChildrenChangeListener listener;
    private final List<MUSRenderManager> nodeTreeList = new ArrayList<>(0);

    public SwitchTabNodeContainer(int nodeId, ChildrenChangeListener listener) {
        super(nodeId);
        this.listener = listener;
    }

    @Override
    public int getLayoutHeight() {
        // Height is the bottom of the last child, or zero with no children; a last child ending at
        // 900 gives 900.
        if (getChildCount() == 0) {
            return 0;
        }

        UINode lastChild = getChildAt(getChildCount() - 1);
        return lastChild.getNodeInfo().getLocation().bottom;
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object viewToMountTo) {
        super.onMount(instance, viewToMountTo);

    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object viewToUnmountFrom) {
        super.onUnmount(instance, viewToUnmountFrom);
    }

    @Override
    public void addChild(UINode child) {
        super.addChild(child);
        child.setLayoutProcessor(this);
        MUSRenderManager renderManager = new MUSRenderManager();
        renderManager.setRootNode(child);
        nodeTreeList.add(renderManager);

        // Precise exposure follows the instance only when one is attached; otherwise the render
        // manager keeps its own setting.
        if (getInstance() != null) {
            renderManager.setPreciseExposeEnabled(getInstance().isPreciseExpose());
        }
    }

    @Override
    public void addChild(int index, UINode child) {
        super.addChild(index, child);
        child.setLayoutProcessor(this);
        MUSRenderManager renderManager = new MUSRenderManager();
        renderManager.setRootNode(child);
        nodeTreeList.add(index, renderManager);

        if (getInstance() != null) {
            renderManager.setPreciseExposeEnabled(getInstance().isPreciseExpose());
        }
    }

    @Override
    public void removeChildAt(int index) {
        super.removeChildAt(index);
        MUSRenderManager renderManager = nodeTreeList.remove(index);
        // Detaching the processor stops the removed page from having its frame shifted by this
        // group.
        renderManager.getRootNode().setLayoutProcessor(null);
    }

    @Override
    public void moveNode(int destIndex, int currentIndex) {
        super.moveNode(destIndex, currentIndex);

        // Mirrors the move in nodeTreeList: with [A,B,C,D], destIndex 0 and currentIndex 2 give
        // [B,A,C,D], and destIndex 3 and currentIndex 1 give [A,D,B,C].
        if (destIndex != currentIndex) {
            MUSRenderManager renderManager = nodeTreeList.remove(destIndex);
            if (destIndex < currentIndex) {
                nodeTreeList.add(currentIndex - 1, renderManager);
            } else {
                nodeTreeList.add(currentIndex, renderManager);
            }
        }
    }

    @NonNull
    List<MUSRenderManager> getNodeTreeList() {
        return nodeTreeList;
    }

    @Override
    protected void onChildrenChanged() {
        if (null != this.listener) {
            this.listener.onChildrenChange();
        }

    }

    @Override
    public void modifyFrame(Rect frame) {
        // Keeps the top and size but moves the left edge to 0, so a frame from (300,40) to
        // (600,90) becomes (0,40) to (300,90).
        frame.offset(-frame.left, 0);
    }

    @Override
    public boolean calculateStickyHeight() {
        return false;
    }

    interface ChildrenChangeListener {
        void onChildrenChange();
    }
}
