/*
 * Keeps one set of UI nodes in four lists, each meant to be ordered by a different edge (top,
 * bottom, left, right) of the node's global visible rect. addChild and removeChild change all four
 * lists together. Two flags steer the work: shouldResort lets sort() skip re-sorting, and dirty is
 * a flag that callers poll and clear. When the static $ipChange field holds an IpChange, each
 * method passes its call to ipc$dispatch with a signature string and returns that result instead
 * of running its own body.
 */
package com.taobao.android.muise_sdk.ui;

import com.taobao.android.weex_uikit.ui.UINode;

import android.support.annotation.MainThread;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UILayoutState {
    public static transient volatile IpChange $ipChange;
    /**
     * All four lists always hold the same nodes, because addChild and removeChild update every
     * list together; only their order differs once sort() has run.
     */
    private final ArrayList<UINode> mountableOutputTops = new ArrayList<>(1);
    private final ArrayList<UINode> mountableOutputBottoms = new ArrayList<>(1);
    private final ArrayList<UINode> mountableOutputLefts = new ArrayList<>(1);
    private final ArrayList<UINode> mountableOutputRights = new ArrayList<>(1);
    /**
     * Starts true so the first sort() orders the lists; addChild and markResort set it again, and
     * sort() clears it.
     */
    private boolean shouldResort = true;
    /**
     * Starts true, so isDirty() reports true before any change; only unsetDirty() clears it.
     */
    private boolean dirty = true;
    private UINodeTree attachedTree;

    static {
        ReportUtil.addClassCallTime(1676907852);
    }

    /**
     * Orders nodes by ascending top edge, e.g. tops 10 and 30 give 10 - 30 = -20, so the node at
     * 10 comes first; the other three comparators do the same with their own edge.
     */
    private static final Comparator<UINode> TOP_COMPARATOR = new Comparator<UINode>() {
        public static transient volatile IpChange $ipChange;
        @Override
        public int compare(UINode lhs, UINode rhs) {
            if ($ipChange instanceof IpChange) {
                return ((Number)$ipChange.ipc$dispatch("compare.(Lcom/taobao/android/muise_sdk/ui/UINode;Lcom/taobao/android/muise_sdk/ui/UINode;)I", new Object[]{this, lhs, rhs})).intValue();
            } else {
                final int lhsTop = lhs.getGlobalVisibleRect().top;
                final int rhsTop = rhs.getGlobalVisibleRect().top;
                // Both branches give the same value, since lhsTop - rhsTop is already 0 when the
                // two tops are equal.
                return lhsTop != rhsTop ? lhsTop - rhsTop : 0;
            }
        }
    };
    private static final Comparator<UINode> BOTTOM_COMPARATOR = new Comparator<UINode>() {
        public static transient volatile IpChange $ipChange;
        @Override
        public int compare(UINode lhs, UINode rhs) {
            if ($ipChange instanceof IpChange) {
                return ((Number)$ipChange.ipc$dispatch("compare.(Lcom/taobao/android/muise_sdk/ui/UINode;Lcom/taobao/android/muise_sdk/ui/UINode;)I", new Object[]{this, lhs, rhs})).intValue();
            } else {
                final int lhsBottom = lhs.getGlobalVisibleRect().bottom;
                final int rhsBottom = rhs.getGlobalVisibleRect().bottom;
                return lhsBottom != rhsBottom ? lhsBottom - rhsBottom : 0;
            }
        }
    };
    private static final Comparator<UINode> LEFT_COMPARATOR = new Comparator<UINode>() {
        public static transient volatile IpChange $ipChange;
        @Override
        public int compare(UINode lhs, UINode rhs) {
            if ($ipChange instanceof IpChange) {
                return ((Number)$ipChange.ipc$dispatch("compare.(Lcom/taobao/android/muise_sdk/ui/UINode;Lcom/taobao/android/muise_sdk/ui/UINode;)I", new Object[]{this, lhs, rhs})).intValue();
            } else {
                final int lhsLeft = lhs.getGlobalVisibleRect().left;
                final int rhsLeft = rhs.getGlobalVisibleRect().left;
                return lhsLeft != rhsLeft ? lhsLeft - rhsLeft : 0;
            }
        }
    };
    private static final Comparator<UINode> RIGHT_COMPARATOR = new Comparator<UINode>() {
        public static transient volatile IpChange $ipChange;
        @Override
        public int compare(UINode lhs, UINode rhs) {
            if ($ipChange instanceof IpChange) {
                return ((Number)$ipChange.ipc$dispatch("compare.(Lcom/taobao/android/muise_sdk/ui/UINode;Lcom/taobao/android/muise_sdk/ui/UINode;)I", new Object[]{this, lhs, rhs})).intValue();
            } else {
                final int lhsRight = lhs.getGlobalVisibleRect().right;
                final int rhsRight = rhs.getGlobalVisibleRect().right;
                return lhsRight != rhsRight ? lhsRight - rhsRight : 0;
            }
        }
    };

    public void setAttachedTree(final UINodeTree attached) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setAttachedTree.(Lcom/taobao/android/muise_sdk/ui/UINodeTree;)V", new Object[]{this, attached});
        } else {
            this.attachedTree = attached;
        }
    }

    public UINodeTree getAttachedTree() {
        return ($ipChange instanceof IpChange) ? ((UINodeTree)$ipChange.ipc$dispatch("getAttachedTree.()Lcom/taobao/android/muise_sdk/ui/UINodeTree;", new Object[]{this})) : this.attachedTree;
    }

    @MainThread
    public void addChild(final UINode node) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("addChild.(Lcom/taobao/android/muise_sdk/ui/UINode;)V", new Object[]{this, node});
        } else {
            // The node is appended to the end of every list, so the order may break and a resort
            // is flagged; adding the same node twice puts it in each list twice.
            node.added = true;
            this.mountableOutputBottoms.add(node);
            this.mountableOutputTops.add(node);
            this.mountableOutputLefts.add(node);
            this.mountableOutputRights.add(node);
            this.shouldResort = true;
            this.dirty();
        }
    }

    @MainThread
    public void removeChild(final UINode node) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("removeChild.(Lcom/taobao/android/muise_sdk/ui/UINode;)V", new Object[]{this, node});
        } else {
            // ArrayList.remove drops only the first equal entry and does nothing if the node is
            // absent; removal keeps a sorted list sorted, so shouldResort is not set here.
            node.added = false;
            this.mountableOutputBottoms.remove(node);
            this.mountableOutputTops.remove(node);
            this.mountableOutputLefts.remove(node);
            this.mountableOutputRights.remove(node);
            this.dirty();
        }
    }

    /**
     * Counts the tops list, which holds the same nodes as the other three.
     */
    public int getChildCount() {
        return ($ipChange instanceof IpChange) ? ((Number)$ipChange.ipc$dispatch("getChildCount.()I", new Object[]{this})).intValue() : this.mountableOutputTops.size();
    }

    /**
     * The index follows the order of the tops list, so after sort() index 0 is the node with the
     * smallest top edge.
     */
    public UINode getChildAt(final int index) {
        return ($ipChange instanceof IpChange) ? ((UINode)$ipChange.ipc$dispatch("getChildAt.(I)Lcom/taobao/android/muise_sdk/ui/UINode;", new Object[]{this, index})) : this.mountableOutputTops.get(index);
    }

    /**
     * Hands out the internal list itself, so a caller that changes it also changes this state and
     * can bypass the resort flag; the other three getters do the same.
     */
    public List<UINode> getMountableOutputTops() {
        return ($ipChange instanceof IpChange) ? ((List)$ipChange.ipc$dispatch("getMountableOutputTops.()Ljava/util/List;", new Object[]{this})) : this.mountableOutputTops;
    }

    public List<UINode> getMountableOutputBottoms() {
        return ($ipChange instanceof IpChange) ? ((List)$ipChange.ipc$dispatch("getMountableOutputBottoms.()Ljava/util/List;", new Object[]{this})) : this.mountableOutputBottoms;
    }

    public List<UINode> getMountableOutputLefts() {
        return ($ipChange instanceof IpChange) ? ((List)$ipChange.ipc$dispatch("getMountableOutputLefts.()Ljava/util/List;", new Object[]{this})) : this.mountableOutputLefts;
    }

    public List<UINode> getMountableOutputRights() {
        return ($ipChange instanceof IpChange) ? ((List)$ipChange.ipc$dispatch("getMountableOutputRights.()Ljava/util/List;", new Object[]{this})) : this.mountableOutputRights;
    }

    public void sort() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("sort.()V", new Object[]{this});
        } else {
            // Edges are read from getGlobalVisibleRect only while sorting, so if a node's rect
            // changes later, markResort() must be called or this early return keeps the old order.
            if (!this.shouldResort) {
                return;
            }
            // The flag is cleared even when there is nothing to sort, so with zero or one node the
            // next call also returns early until the flag is set again.
            this.shouldResort = false;
            if (this.mountableOutputTops.size() > 1) {
                // Collections.sort is stable, so nodes with equal edges keep the order in which
                // they were added.
                Collections.sort(this.mountableOutputTops, UILayoutState.TOP_COMPARATOR);
                Collections.sort(this.mountableOutputBottoms, UILayoutState.BOTTOM_COMPARATOR);
                Collections.sort(this.mountableOutputLefts, UILayoutState.LEFT_COMPARATOR);
                Collections.sort(this.mountableOutputRights, UILayoutState.RIGHT_COMPARATOR);
            }
        }
    }

    /**
     * Only sets the flag; nothing in this class reads it, apart from isDirty().
     */
    public void dirty() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("dirty.()V", new Object[]{this});
        } else {
            this.dirty = true;
        }
    }

    public boolean isDirty() {
        return ($ipChange instanceof IpChange) ? ((Boolean)$ipChange.ipc$dispatch("isDirty.()Z", new Object[]{this})).booleanValue() : this.dirty;
    }

    public void unsetDirty() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unsetDirty.()V", new Object[]{this});
        } else {
            this.dirty = false;
        }
    }

    /**
     * Needed when node rects move without any add or remove, because otherwise sort() leaves the
     * lists as they are.
     */
    public void markResort() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("markResort.()V", new Object[]{this});
        } else {
            this.shouldResort = true;
        }
    }
}
