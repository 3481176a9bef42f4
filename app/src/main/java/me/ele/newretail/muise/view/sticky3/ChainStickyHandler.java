/*
 * Draws pinned sticky entries as a stack that starts at the scroll offset, and sends touches on
 * that stack to the pinned node. drawChain fills visibleItems and stickyOffset on each frame, and
 * findTouchTarget reads them, so touch lookup follows the last drawn frame. Sticky state events
 * fire only when the pinned count changes.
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

public class ChainStickyHandler extends StickyHandler {

    /**
     * Pinned entries from the previous frame, compared against visibleItems.
     */
    private final List<StickyNodeManager.StickyEntry> chainItems = new ArrayList<>();

    @Override
    public StickyManager.TouchTarget findTouchTarget(MotionEvent ev, int offset) {
        if (mode == 1) {
            int position = (int) (ev.getY() - this.getCurrentOffset());
            if (this.getCurrentOffset() > 0) {
                // Only touches between the offset and offset plus chain height hit the stack.
                if (this.getCurrentOffset() + stickyOffset >= ev.getY()) {
                    return findTouchTargetAt((int) ev.getY(), position);
                }
            }
        }
        return null;
    }

    private StickyManager.TouchTarget findTouchTargetAt(int sticky, int tap) {
        if (visibleItems != null && visibleItems.size() != 0) {
            for (int i = 0; i < visibleItems.size(); i++) {
                StickyNodeManager.StickyEntry item = visibleItems.get(i);
                UINode node = item.node;
                // With heights 40 then 30 and tap 55: 55 > 40 leaves 15, which fits inside the
                // second node.
                if (node.getLayoutHeight() < tap) {
                    tap -= node.getLayoutHeight();
                } else {
                    return new StickyManager.TouchTarget(node, tap);
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouch(View origin, Rect targetRect, MotionEvent ev, StickyManager.TouchTarget target) {
        int offsetX = -(targetRect.left + target.node.getAnimNodeInfo().getTranslateX());
        // Makes the event's y equal the node-local position and its x relative to the node's
        // animated left edge.
        int offsetY = (int) -(ev.getY() - target.position);

        ev.offsetLocation(offsetX, offsetY);
        boolean consume = target.node.dispatchTouchEvent(ev, origin);
        // Restores the coordinates so the caller sees the event unchanged.
        ev.offsetLocation(-offsetX, -offsetY);

        return consume;
    }

    @Override
    public StickyMode getStrategy() {
        return StickyMode.CHAIN;
    }

    @Override
    public void drawNormal(UINodeGroup content, MUSNodeHost nodeHost, Canvas canvas, float alpha, int offset) {
        // 不做处理
    }

    @Override
    public void drawChain(UINodeGroup content, MUSNodeHost nodeHost, Canvas canvas, float alpha, int offset) {
        stickyOffset = 0;
        visibleItems.clear();

        for (int i = 0, size = stickyItems.size(); i < size; i++) {
            StickyNodeManager.StickyEntry item = stickyItems.get(i);

            //节点还未滚动到吸顶位置，不需要进行chain的绘制
            if (item.nodeTop > stickyOffset + offset) {
                continue;
            }

            visibleItems.add(item);
            // With offset 100, nodeTops 50 and 130 and heights 40 and 30, both pin, are drawn at
            // 100 and 140, and leave stickyOffset at 70.
            drawNode(item.node, nodeHost, canvas, alpha, offset + stickyOffset);
            stickyOffset += item.node.getLayoutHeight();
        }
        // event只在变化时触发
        if (chainItems.size() > visibleItems.size()) {
            // Only the counts are compared: a dropped tail gets isSticky false and a grown tail
            // gets true.
            notifyStickyState(chainItems, visibleItems.size(), chainItems.size(), false);
        } else if (chainItems.size() < visibleItems.size()) {
            notifyStickyState(visibleItems, chainItems.size(), visibleItems.size(), true);
        }

        chainItems.clear();
        chainItems.addAll(visibleItems);
    }

    @Override
    public boolean isNodeSticky(StickyNode childNode, int offset, int stickyOffset) {
        // Returns true, which drops the child from normal drawing, once offset plus chain height
        // passes its top.
        if (offset + stickyOffset <= childNode.getTop()) {
            return false;
        }

        return true;
    }

}
