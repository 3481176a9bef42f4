/*
 * Tracks the page children of this node group in two lists that share indices: nodeList holds each
 * child node, and nodeTreeList holds a MUSRenderManager rooted at that child. addChild,
 * removeChildAt and moveNode first apply the change through the superclass and then repeat it on
 * both lists, so entry i of one list always belongs to entry i of the other. A FooterNode child
 * gets no render manager and is only remembered in footerNode. Each page child uses this container
 * as its layout processor, and modifyFrame moves that child's frame to the origin. Child changes
 * are reported to the optional listener.
 */
package me.ele.search.xsearch.muise.pager;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_uikit.ui.ILayoutProcessor;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeGroup;
import com.taobao.android.weex_uikit.widget.div.Div;

import java.util.ArrayList;
import java.util.List;

public final class PagerContainer extends UINodeGroup implements ILayoutProcessor {
    /**
     * Patch hook: if AndroidInstantRuntime reports support for a method's id, that method
     * dispatches the call through this object and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * May be null, in which case child changes are not reported.
     */
    private final ChildrenChangeListener listener;
    /**
     * One render manager per page child, at the same index as that child in nodeList.
     */
    @NonNull
    private final List<MUSRenderManager> nodeTreeList;
    @NonNull
    private final List<UINode> nodeList;
    /**
     * Last FooterNode added, or the value given to setFooterNode.
     */
    @Nullable
    private FooterNode footerNode;

    @NonNull
    public final List<MUSRenderManager> getNodeTreeList() {
        if (AndroidInstantRuntime.support($ipChange, "3722")) {
            return (List) $ipChange.ipc$dispatch("3722", new Object[]{this});
        }
        return this.nodeTreeList;
    }

    @NonNull
    public final List<UINode> getNodeList() {
        if (AndroidInstantRuntime.support($ipChange, "3712")) {
            return (List) $ipChange.ipc$dispatch("3712", new Object[]{this});
        }
        return this.nodeList;
    }

    @Nullable
    public final FooterNode getFooterNode() {
        if (AndroidInstantRuntime.support($ipChange, "3701")) {
            return (FooterNode) $ipChange.ipc$dispatch("3701", new Object[]{this});
        }
        return this.footerNode;
    }

    public final void setFooterNode(@Nullable FooterNode footerNode) {
        if (AndroidInstantRuntime.support($ipChange, "3787")) {
            $ipChange.ipc$dispatch("3787", new Object[]{this, footerNode});
            return;
        }
        this.footerNode = footerNode;
    }

    @Override
    public void addChild(@NonNull UINode uiNode) {
        if (AndroidInstantRuntime.support($ipChange, "3645")) {
            $ipChange.ipc$dispatch("3645", new Object[]{this, uiNode});
            return;
        }
        super.addChild(uiNode);
        // A footer takes no page slot, so neither list grows and it keeps its own layout
        // processor.
        if (uiNode instanceof FooterNode) {
            this.footerNode = (FooterNode) uiNode;
            return;
        }
        // Registering this container means modifyFrame is applied to the child's frame.
        uiNode.setLayoutProcessor(this);
        MUSRenderManager renderManager = new MUSRenderManager();
        renderManager.setRootNode(uiNode);
        this.nodeTreeList.add(renderManager);
        this.nodeList.add(uiNode);
        // The precise-expose flag is copied only if an instance is attached at this point;
        // otherwise the new manager keeps its default.
        if (getInstance() != null) {
            renderManager.setPreciseExposeEnabled(getInstance().isPreciseExpose());
        }
    }

    @Nullable
    public final Div getChildNode(int index) {
        if (AndroidInstantRuntime.support($ipChange, "3687")) {
            return (Div) $ipChange.ipc$dispatch("3687", new Object[]{this, index});
        }
        int childCount = this.nodeList.size();
        if (index < 0 || childCount <= index) {
            return null;
        }
        return (Div) this.nodeList.get(index);
    }

    @Override
    public void addChild(int index, @NonNull UINode uiNode) {
        if (AndroidInstantRuntime.support($ipChange, "3670")) {
            $ipChange.ipc$dispatch("3670", new Object[]{this, index, uiNode});
            return;
        }
        // The same index is used for both lists, so each manager stays next to its node.
        super.addChild(index, uiNode);
        if (uiNode instanceof FooterNode) {
            this.footerNode = (FooterNode) uiNode;
            return;
        }
        uiNode.setLayoutProcessor(this);
        MUSRenderManager renderManager = new MUSRenderManager();
        renderManager.setRootNode(uiNode);
        this.nodeTreeList.add(index, renderManager);
        this.nodeList.add(index, uiNode);
        if (getInstance() != null) {
            renderManager.setPreciseExposeEnabled(getInstance().isPreciseExpose());
        }
    }

    @Override
    public void removeChildAt(int index) {
        if (AndroidInstantRuntime.support($ipChange, "3770")) {
            $ipChange.ipc$dispatch("3770", new Object[]{this, index});
            return;
        }
        super.removeChildAt(index);
        int childCount = this.nodeList.size();
        // An out-of-range index leaves both lists unchanged; otherwise the removed child's layout
        // processor is cleared so this container no longer adjusts its frame.
        if (index >= 0 && childCount > index) {
            this.nodeList.remove(index);
            this.nodeTreeList.remove(index).getRootNode().setLayoutProcessor((ILayoutProcessor) null);
        }
    }

    @Override
    public void moveNode(int from, int to) {
        if (AndroidInstantRuntime.support($ipChange, "3747")) {
            $ipChange.ipc$dispatch("3747", new Object[]{this, from, to});
            return;
        }
        super.moveNode(from, to);
        if (from != to) {
            int childCount = this.nodeList.size();
            if (from >= 0 && childCount > from) {
                Div childRenderNode = (Div) this.nodeList.remove(from);
                MUSRenderManager removeRenderManager = this.nodeTreeList.remove(from);
                // Removing first shifts later entries down by one, so the target becomes to - 1;
                // with [A,B,C,D], moving 0 to 3 gives [B,C,D] and then [B,C,A,D].
                if (from < to) {
                    this.nodeList.add(to - 1, childRenderNode);
                    this.nodeTreeList.add(to - 1, removeRenderManager);
                    return;
                }
                this.nodeList.add(to, childRenderNode);
                this.nodeTreeList.add(to, removeRenderManager);
            }
        }
    }

    @Override
    protected void onChildrenChanged() {
        if (AndroidInstantRuntime.support($ipChange, "3756")) {
            $ipChange.ipc$dispatch("3756", new Object[]{this});
            return;
        }
        if (this.listener != null) {
            this.listener.onChildrenChange();
        }
    }

    @Override
    public void modifyFrame(@NonNull Rect rect) {
        if (AndroidInstantRuntime.support($ipChange, "3736")) {
            $ipChange.ipc$dispatch("3736", new Object[]{this, rect});
            return;
        }
        // Keeps width and height but puts the top-left corner at zero, so (40,100,400,600) becomes
        // (0,0,360,500).
        rect.offset(-rect.left, -rect.top);
    }

    /**
     * Both lists start empty with an initial capacity of 10; listener may be null.
     */
    public PagerContainer(int type, @Nullable ChildrenChangeListener listener) {
        super(type);
        this.listener = listener;
        this.nodeTreeList = new ArrayList<>(10);
        this.nodeList = new ArrayList<>(10);
    }

    /**
     * Called from onChildrenChanged each time this group reports a change to its children.
     */
    public interface ChildrenChangeListener {
        void onChildrenChange();
    }
}
