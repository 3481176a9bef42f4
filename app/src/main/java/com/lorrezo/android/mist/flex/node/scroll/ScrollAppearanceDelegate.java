/*
 * Fires scroll-appear and scroll-disappear handlers on a scroll container's child nodes as the
 * visible rectangle moves. onScrollChange notifies an optional extra listener first. Then, for
 * moves of at least 10px along the container's axis, it builds the viewport rectangle and calls
 * triggerChildrenAppeared. A reset call seeds the invisible list with the content's sub nodes, and
 * each later call moves nodes between the two lists according to DisplayNode's trigger results.
 */
package com.lorrezo.android.mist.flex.node.scroll;

import android.graphics.Rect;
import android.view.View;

import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.container.DisplayContainerNode;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;

import java.util.LinkedList;

public class ScrollAppearanceDelegate {

    /**
     * Event keys passed to DisplayNode's trigger methods.
     */
    private static final String[] KEY_SCROLL_APPEAR = new String[]{
            "on-scroll-appear",
            "on-scroll-appear-once"
    };

    private static final String[] KEY_SCROLL_DISAPPEAR = new String[]{
            "on-scroll-disappear",
            "on-scroll-disappear-once"
    };

    private boolean isAppX;

    void setAppX(boolean value) {
        isAppX = value;
    }

    public static interface OnScrollListener {

        public void onScroll(View view, int l, int t, int oldl, int oldt);
    }

    private OnScrollListener mExtraOnScrollChangeListener = null;

    void setOnScrollChangeListener(OnScrollListener listener) {
        mExtraOnScrollChangeListener = listener;
    }

    void onScrollChange(View scrollView, int l, int t, int oldl, int oldt) {

        if (mExtraOnScrollChangeListener != null) {
            mExtraOnScrollChangeListener.onScroll(scrollView, l, t, oldl, oldt);
        }

        // The view passed in must implement MistScrollInterface, or this cast throws.
        MistScrollInterface instanceOfScrollContainer = (MistScrollInterface)scrollView;
        int scrollAxis = instanceOfScrollContainer.getScrollDirection();
        // 0 横向，1 纵向；滑动距离不足 10 时不触发
        if (scrollAxis == 0 && Math.abs(l - oldl)<10) {
            return;
        }
        if (scrollAxis == 1 && Math.abs(t - oldt)<10) {
            return;
        }


        // l and t are scroll offsets, so this is the viewport in content coordinates.
        Rect r = new Rect(l, t, l + scrollView.getWidth(), t + scrollView.getHeight());

        triggerChildrenAppeared(instanceOfScrollContainer, r, false);
    }

    private LinkedList<DisplayNode> visibleItems = new LinkedList<>();
    private LinkedList<DisplayNode> invisibleItems = new LinkedList<>();

    void triggerChildrenAppeared(MistScrollInterface instanceOfScrollContainer, Rect r, boolean reset) {
        if (reset) {
            invisibleItems.clear();
            visibleItems.clear();
            View scrollContent = instanceOfScrollContainer.getScrollContent();
            // Content that is not a MistContainerView leaves both lists empty, so later calls fire
            // nothing until the next reset.
            if (!(scrollContent instanceof MistContainerView)) {
                return;
            }
            DisplayContainerNode containerNode
                    = (DisplayContainerNode)((MistContainerView)scrollContent).getMountedNode();

            if (containerNode.getSubNodes() != null) {
                invisibleItems.addAll(containerNode.getSubNodes());
            }
        }
        LinkedList<DisplayNode> shouldMoveVisToInvis = new LinkedList<>();
        for (DisplayNode item : invisibleItems) {
            if (item.triggerScrollAppear(r, KEY_SCROLL_APPEAR )) {
                shouldMoveVisToInvis.add(item);
            }
        }
        invisibleItems.removeAll(shouldMoveVisToInvis);

        LinkedList<DisplayNode> shouldMoveInvisToVis = new LinkedList<>();
        for (DisplayNode item : visibleItems) {
            if (item.triggerScrollDisappear(r, KEY_SCROLL_DISAPPEAR)) {
                shouldMoveInvisToVis.add(item);
            }
        }

        visibleItems.removeAll(shouldMoveInvisToVis);

        // Moves are applied after both loops, so a node that just appeared is not checked for
        // disappearing in the same call.
        visibleItems.addAll(shouldMoveVisToInvis);
        invisibleItems.addAll(shouldMoveInvisToVis);
    }
}
