/*
 * Keeps the mounted child UINodes of one render tree in four lists, so callers can scan them in
 * order of the top, bottom, left or right edge of each node's global visible rect. addChild and
 * removeChild always update the tops list, and update the other three only when the attached
 * MUSRenderManager has precise exposure enabled. sort reorders all four lists only after a change
 * has requested a resort. The dirty flag is set by removeChild and by addChild under precise
 * exposure, and is cleared by unsetDirty. setAttachedTree must run before addChild, removeChild or
 * sort, since they all dereference the tree.
 */
package com.taobao.android.weex_uikit.ui;

import androidx.annotation.MainThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UILayoutState {

    /**
     * Orders nodes by ascending top edge. For example, tops of 40 and 10 give 30, which puts the
     * second node first. Equal tops compare as 0, so the stable Collections.sort keeps their
     * insertion order.
     */
    private static final Comparator<UINode> TOP_COMPARATOR = new Comparator<UINode>() {

        @Override
        public int compare(UINode o1, UINode o2) {
            final int top1 = o1.getGlobalVisibleRect().top;
            final int top2 = o2.getGlobalVisibleRect().top;

            return top1 != top2 ? top1 - top2 : 0;
        }
    };

    private static final Comparator<UINode> BOTTOM_COMPARATOR = new Comparator<UINode>() {

        @Override
        public int compare(UINode o1, UINode o2) {
            final int bottom1 = o1.getGlobalVisibleRect().bottom;
            final int bottom2 = o2.getGlobalVisibleRect().bottom;

            return bottom1 != bottom2 ? bottom1 - bottom2 : 0;
        }
    };

    private static final Comparator<UINode> LEFT_COMPARATOR = new Comparator<UINode>() {

        @Override
        public int compare(UINode o1, UINode o2) {
            final int left1 = o1.getGlobalVisibleRect().left;
            final int left2 = o2.getGlobalVisibleRect().left;

            return left1 != left2 ? left1 - left2 : 0;
        }
    };

    private static final Comparator<UINode> RIGHT_COMPARATOR = new Comparator<UINode>() {

        @Override
        public int compare(UINode o1, UINode o2) {
            final int right1 = o1.getGlobalVisibleRect().right;
            final int right2 = o2.getGlobalVisibleRect().right;

            return right1 != right2 ? right1 - right2 : 0;
        }
    };
    /**
     * The tops list also serves as the plain child list for getChildCount and getChildAt, so it
     * holds every added child whatever the exposure setting.
     */
    private final ArrayList<UINode> mountableOutputTops = new ArrayList<>(1);
    private final ArrayList<UINode> mountableOutputBottoms = new ArrayList<>(1);
    private final ArrayList<UINode> mountableOutputLefts = new ArrayList<>(1);
    private final ArrayList<UINode> mountableOutputRights = new ArrayList<>(1);
    /**
     * Starts true so the first sort under precise exposure always runs.
     */
    private boolean shouldResort = true;
    private MUSRenderManager attachedTree;
    private boolean dirty = true;

    public void setAttachedTree(MUSRenderManager attachedTree) {
        this.attachedTree = attachedTree;
    }

    public MUSRenderManager getAttachedTree() {
        return this.attachedTree;
    }

    @MainThread
    public void addChild(
            final UINode child) {
        // The node's added flag mirrors its membership in these lists.
        child.added = true;

        mountableOutputTops.add(child);

        // The side lists and the resort request are only maintained when precise exposure is on.
        if (attachedTree.isPreciseExposeEnabled()) {
            mountableOutputBottoms.add(child);
            mountableOutputLefts.add(child);
            mountableOutputRights.add(child);

            shouldResort = true;

            dirty();
        }
    }

    @MainThread
    public void removeChild(
            final UINode child) {

        child.added = false;

        mountableOutputTops.remove(child);

        if (attachedTree.isPreciseExposeEnabled()) {
            mountableOutputBottoms.remove(child);
            mountableOutputLefts.remove(child);
            mountableOutputRights.remove(child);
        }

        // Removal marks dirty but requests no resort, because taking an element out of a sorted
        // list leaves the rest sorted.
        dirty();
    }

    public int getChildCount() {
        return mountableOutputTops.size();
    }

    /**
     * The index follows the tops list order, which is by top edge once sort has run.
     */
    public UINode getChildAt(final int i) {
        return mountableOutputTops.get(i);
    }

    /**
     * Returns the field itself, so any change a caller makes alters this state.
     */
    public List<UINode> getMountableOutputTops() {
        return mountableOutputTops;
    }

    public List<UINode> getMountableOutputBottoms() {
        return mountableOutputBottoms;
    }

    public List<UINode> getMountableOutputLefts() {
        return mountableOutputLefts;
    }

    public List<UINode> getMountableOutputRights() {
        return mountableOutputRights;
    }

    /**
     * Sorts the children by their visible bounds on each side; only done when precise
     * exposure is enabled and a resort was requested.
     */
    public void sort() {
        if (!attachedTree.isPreciseExposeEnabled()) {
            return;
        }

        if (!shouldResort) {
            return;
        }
        // Cleared before the size check so that a tree with zero or one child does not keep
        // retrying.
        shouldResort = false;

        if (mountableOutputTops.size() <= 1) {
            return;
        }

        Collections.sort(mountableOutputTops, TOP_COMPARATOR);
        Collections.sort(mountableOutputBottoms, BOTTOM_COMPARATOR);
        Collections.sort(mountableOutputLefts, LEFT_COMPARATOR);
        Collections.sort(mountableOutputRights, RIGHT_COMPARATOR);
    }

    void dirty() {
        dirty = true;
    }

    boolean isDirty() {
        return dirty;
    }

    void unsetDirty() {
        dirty = false;
    }

    /**
     * Lets package code request a reorder when node rects move without any add or remove.
     */
    void markResort() {
        shouldResort = true;
    }
}
