/*
 * Draws a replace-style sticky header: the last entry the scroll border has reached stays pinned,
 * and the next entry pushes it up once it is within that header's height of the border. drawChain
 * rebuilds visibleItems each frame, reports entries that join or leave the reached set, and
 * records offsets. findTouchTarget and touchTargetAt later read these offsets to map a touch onto
 * a drawn node, and dispatchTouch replays the event in that node's coordinates.
 */
package me.ele.newretail.muise.view.sticky3;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.android.weex_uikit.ui.MUSNodeHost;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeGroup;

import java.util.ArrayList;
import java.util.List;

import me.ele.newretail.muise.view.sticky.StickyManager;
import me.ele.newretail.muise.view.sticky.StickyNode;
import me.ele.newretail.muise.view.sticky2.StickyNodeManager;

public class ReplaceStickyPolicy extends StickyHandler {

    /**
     * Sum of the y positions at which the last drawChain drew its one or two nodes;
     * findTouchTarget uses it to bound the touchable band.
     */
    private int totalOffset = 0;
    /**
     * Entries whose nodeTop the border reached in the previous and current draw, in stickyItems
     * order; their sizes decide which entries get notified.
     */
    private final List<StickyNodeManager.StickyEntry> lastNodes = new ArrayList<>();
    private final List<StickyNodeManager.StickyEntry> currentNodes = new ArrayList<>();


    @Override
    public StickyMode getStrategy() {
        return StickyMode.REPLACE;
    }

    @Override
    public void drawChain(UINodeGroup viewGroup, MUSNodeHost host, Canvas canvas, float alpha, int borderTop) {
        stickyOffset = 0;

        totalOffset = 0;

        visibleItems.clear();
        currentNodes.clear();

        for (int i = 0; i< stickyItems.size(); i++) {
            StickyNodeManager.StickyEntry node = stickyItems.get(i);
            // Each reached entry clears the list, so slot 0 ends up holding the last reached entry
            // in stickyItems order.
            if (borderTop >= node.nodeTop) {
                visibleItems.clear();
                currentNodes.add(node);
                visibleItems.add(0, node);
            }

            if (visibleItems.size() > 0 && visibleItems.get(0) != null) {
                if (borderTop < node.nodeTop) {
                    // An unreached entry nearer the border than the pinned node's height is
                    // pushing it and goes into slot 1.
                    if (node.nodeTop - borderTop <= visibleItems.get(0).node.getLayoutHeight()) {
                        visibleItems.add(1, node);
                    }
                }
            }
        }

        // Only the differing tail is reported: with 3 entries reached before and 1 now, the range
        // 1 to 3 of lastNodes is reported as not sticky.
        if (lastNodes.size() > currentNodes.size()) {
            notifyStickyState(lastNodes, currentNodes.size(), lastNodes.size(), false);
        } else if (lastNodes.size() < currentNodes.size()) {
            notifyStickyState(currentNodes, lastNodes.size(), currentNodes.size(), true);
        }
        lastNodes.clear();
        lastNodes.addAll(currentNodes);

        if (visibleItems.size() > 0 && visibleItems.get(0) != null) {
            int currentOffset = borderTop;
            // While a second entry pushes in, the pinned node sits right above it: borderTop 100,
            // height 40 and next nodeTop 120 draw it at 80.
            if (visibleItems.size() > 1 && visibleItems.get(1) != null) {
                currentOffset = visibleItems.get(1).nodeTop - visibleItems.get(0).node.getLayoutHeight();
            }
            drawNode(visibleItems.get(0).node, host, canvas, alpha, currentOffset);
            stickyOffset = visibleItems.get(0).node.getLayoutHeight();

            this.totalOffset += currentOffset;
        }

        if (visibleItems.size() > 1 && visibleItems.get(1) != null) {
            int currentOffset = Math.max(borderTop, visibleItems.get(1).nodeTop);
            drawNode(visibleItems.get(1).node, host, canvas, alpha, currentOffset);

            this.totalOffset += currentOffset;
        }
    }

    @Override
    public void drawNormal(UINodeGroup viewGroup, MUSNodeHost host, Canvas canvas, float alpha, int borderTop) {

    }

    @Override
    public boolean isNodeSticky(StickyNode stickyNode, int scrollTop, int translateY) {
        return scrollTop + translateY <= stickyNode.getTop() ? false : true;
    }

    @Override
    public boolean dispatchTouch(View stickyRoot, Rect transformedRect, MotionEvent event, StickyManager.TouchTarget target) {
        // Moves the event so x is relative to the node, minus its animation translateX, and y
        // equals target.position; it is moved back after dispatch so the caller's event is
        // unchanged.
        int translateX = -transformedRect.left -target.node.getAnimNodeInfo().getTranslateX();
        int translateY = (int) (-(event.getY() - target.position));
        event.offsetLocation(translateX, translateY);

        boolean ret = target.node.dispatchTouchEvent(event, stickyRoot);
        event.offsetLocation(-translateX, -translateY);
        return ret;
    }


    @Override
    public StickyManager.TouchTarget findTouchTarget(MotionEvent event, int siblingFixedOffset) {
        if(mode == 1) {
            // Only in mode 1, with a positive current offset, and only for touches at or above
            // getCurrentOffset() plus totalOffset.
            int relativeY = (int) (event.getY() - getCurrentOffset());
            if (getCurrentOffset() > 0 && getCurrentOffset() + totalOffset >=  event.getY()) {
                return touchTargetAt((int)event.getY(), relativeY);
            }
        }
        return null;
    }

    // With two visible nodes the second one is being pushed in, so y decides which one is hit
     private StickyManager.TouchTarget touchTargetAt(int y, int relativeY) {
        if (visibleItems == null || visibleItems.size() == 0 || visibleItems.size() > 2) {
            return null;
        }

        if (visibleItems.size() == 1) {
            for (int i = 0; i < visibleItems.size(); i++) {
                UINode node = visibleItems.get(i).node;
                if (node.getLayoutHeight() >= relativeY) {
                    return new StickyManager.TouchTarget(node, relativeY);
                } else {
                    relativeY -= node.getLayoutHeight();
                }
            }
            return null;
        }
        UINode first = visibleItems.get(0).node;
        UINode second = visibleItems.get(1).node;
        // With first height 40, second top 120 and y 110, the first node is hit at 40 - (120 -
        // 110) = 30 from its top.
        if (y >= second.getTop()) {
            return new StickyManager.TouchTarget(second, y - second.getTop());
        } else {
            return new StickyManager.TouchTarget(first, first.getLayoutHeight() - (second.getTop() - y));
        }
    }
}
