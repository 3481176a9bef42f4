/*
 * Keeps a sticky node group's children paired with one render manager per child, each rooted at
 * that child, so the children can be laid out as separate slides. Every add, insert, remove and
 * move on the children is mirrored on the manager list at the same index, so both stay aligned.
 * Layout height comes from the last child's bottom edge, frames are pinned to a left edge of zero,
 * and child changes are forwarded to an optional listener.
 */
package me.ele.newretail.muise.view.nrslide;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_uikit.ui.ILayoutProcessor;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.UINode;

import java.util.ArrayList;
import java.util.List;

import me.ele.newretail.muise.view.base.StickyNodeGroup;

public class SlideLayoutProcessor extends StickyNodeGroup implements ILayoutProcessor {
    // Set by the hotfix runtime; when a patch is present, calls are redirected to it.
    private static transient IpChange $ipChange;
    /**
     * May be null; onChildrenChanged checks for that before calling it.
     */
    private final ChildrenChangeListener listener;
    /**
     * Parallel to the children: entry i holds the manager whose root is child i, so every mutation
     * must update both lists with the same index.
     */
    @NonNull
    private final List<MUSRenderManager> nodeTreeList = new ArrayList<>(0);

    public SlideLayoutProcessor(int num, ChildrenChangeListener listener) {
        super(num);
        this.listener = listener;
    }

    @Override
    public int getLayoutHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12201")) {
            return (Integer) change.ipc$dispatch("12201", new Object[]{this});
        }
        // An empty group has height 0. Otherwise the last child is taken as the lowest, so a last
        // child whose bottom is 480 gives 480.
        if (getChildCount() == 0) {
            return 0;
        }
        UINode lastChild = this.getChildAt(this.getChildCount() - 1);
        return lastChild.getNodeInfo().getLocation().bottom;
    }

    @Override
    public void addChild(UINode child) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12190")) {
            change.ipc$dispatch("12190", new Object[]{this, child});
            return;
        }
        super.addChild(child);
        // Links the child to this group as its layout processor; removeChildAt clears that link
        // again.
        child.setLayoutProcessor(this);
        MUSRenderManager manager = new MUSRenderManager();
        manager.setRootNode(child);
        nodeTreeList.add(manager);
        // With no instance yet, the manager keeps its default precise-expose setting.
        if (getInstance() != null) {
            manager.setPreciseExposeEnabled(getInstance().isPreciseExpose());
        }
    }

    @Override
    public void addChild(int index, UINode child) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12195")) {
            change.ipc$dispatch("12195", new Object[]{this, index, child});
            return;
        }
        super.addChild(index, child);
        child.setLayoutProcessor(this);
        MUSRenderManager manager = new MUSRenderManager();
        manager.setRootNode(child);
        // Inserts at the same index as the child so the pairing stays intact.
        nodeTreeList.add(index, manager);
        if (getInstance() != null) {
            manager.setPreciseExposeEnabled(getInstance().isPreciseExpose());
        }
    }

    @Override
    public void removeChildAt(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12221")) {
            change.ipc$dispatch("12221", new Object[]{this, index});
            return;
        }
        super.removeChildAt(index);
        MUSRenderManager manager = nodeTreeList.remove(index);
        // Removes the manager at the child's index and unlinks its root from this group.
        manager.getRootNode().setLayoutProcessor(null);
    }

    @Override
    public void moveNode(int fromIndex, int toIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12213")) {
            change.ipc$dispatch("12213", new Object[]{this, fromIndex, toIndex});
            return;
        }
        super.moveNode(fromIndex, toIndex);
        // Equal indexes leave the manager list unchanged.
        if (fromIndex == toIndex) {
            return;
        }
        MUSRenderManager manager = nodeTreeList.remove(fromIndex);
        // Removing first shifts later entries left, so a forward move inserts at toIndex - 1:
        // moving index 1 to 4 in [A,B,C,D,E] gives [A,C,D,E], then [A,C,D,B,E].
        if (fromIndex < toIndex) {
            nodeTreeList.add(toIndex - 1, manager);
        } else {
            nodeTreeList.add(toIndex, manager);
        }
    }

    @NonNull
    List<MUSRenderManager> getNodeTreeList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12205")) {
            return (List) change.ipc$dispatch("12205", new Object[]{this});
        }
        return nodeTreeList;
    }

    @Override
    protected void onChildrenChanged() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12220")) {
            change.ipc$dispatch("12220", new Object[]{this});
            return;
        }
        if (listener != null) {
            listener.onChildrenChange();
        }
    }

    @Override
    public void modifyFrame(Rect frame) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12208")) {
            change.ipc$dispatch("12208", new Object[]{this, frame});
            return;
        }
        // Shifts the frame left so its left edge is 0, keeping width and vertical position:
        // (200,10,500,90) becomes (0,10,300,90).
        frame.offset(-frame.left, 0);
    }

    interface ChildrenChangeListener {
        void onChildrenChange();
    }

    @Override
    public boolean calculateStickyHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12199")) {
            return (Boolean) change.ipc$dispatch("12199", new Object[]{this});
        }
        // Without a dispatched override this always reports false.
        return false;
    }
}
