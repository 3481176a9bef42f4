/*
 * Draws sticky entries stacked one below another at the top of a scrolled container, and reports
 * entries that start or stop sticking. Each renderSticky pass rebuilds stickyEntries from the
 * sorted entries and sums their heights into totalHeight. It then compares the result with the
 * previous pass kept in shownEntries. hitTest and findNodeAt walk the same stack to map a touch to
 * one node, and dispatchTouch shifts the event into that node's own coordinates.
 */
package me.ele.newretail.muise.view.sticky.render;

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

public class ChainStickyRenderer extends StickyRenderer {

    /**
     * Sticky entries from the previous renderSticky pass, compared only by count with the current
     * pass.
     */
    private final List<StickyNodeManager.StickyEntry> shownEntries = new ArrayList<>();

    @Override
    public void renderSticky(UINodeGroup group, MUSNodeHost uiInstance, Canvas canvas, float opacity, int translatedTop) {
        totalHeight = 0;
        stickyEntries.clear();
        for (int i = 0; i < entries.size(); ++i) {
            StickyNodeManager.StickyEntry entry = entries.get(i);
            // An entry sticks once its top reaches the bottom of the stack built so far. For
            // example, with translatedTop 100, an entry with nodeTop 80 and height 40 is drawn at
            // 100; a next entry with nodeTop 130 also sticks, since 130 <= 140, and is drawn at
            // 140.
            if (entry.nodeTop <= translatedTop + totalHeight) {
                stickyEntries.add(entry);
                drawNode(entry.node, uiInstance, canvas, opacity, translatedTop + totalHeight);
                totalHeight += entry.node.getLayoutHeight();
            }
        }

        // Only the counts are compared. If fewer entries stick now, the old list's tail from the
        // new count is reported as no longer sticky; if more stick, the new tail is reported as
        // sticky.
        if (shownEntries.size() > stickyEntries.size()) {
            fireStickyChanges(shownEntries, stickyEntries.size(), shownEntries.size(), false);
        } else if (shownEntries.size() < stickyEntries.size()) {
            fireStickyChanges(stickyEntries, shownEntries.size(), stickyEntries.size(), true);
        }

        shownEntries.clear();
        shownEntries.addAll(stickyEntries);
    }

    @Override
    public void renderNormal(UINodeGroup group, MUSNodeHost uiInstance, Canvas canvas, float opacity, int top) {

    }

    @Override
    public boolean shouldSkipChild(StickyNode child, int translatedTop, int stickyHeight) {
        // Hides a child in the normal pass when its top lies above the bottom of the sticky stack.
        // renderChildren runs before renderSticky, so stickyHeight is the stack height of the
        // previous frame.
        return translatedTop + stickyHeight > child.getTop();
    }


    /**
     * y is measured from the top of the stack; each node's height is subtracted until one covers
     * it. With heights 40 and 30 and y 55, the first fails, y becomes 15, and the second node is
     * returned with index 15.
     */
    private StickyManager.HitResult findNodeAt(int eventY, int y) {
        if (stickyEntries == null || stickyEntries.size() == 0) {
            return null;
        }
        for (int i = 0; i < stickyEntries.size(); ++i) {
            UINode node = stickyEntries.get(i).node;
            if (node.getLayoutHeight() >= y) {
                return new StickyManager.HitResult(node, y);
            } else {
                y -= node.getLayoutHeight();
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouch(View view, Rect translate, MotionEvent motionEvent, StickyManager.HitResult hit) {
        int translateX = -translate.left - hit.node.getAnimNodeInfo().getTranslateX();
        // hit.index is the y inside the node, so this offset moves the event's y to exactly that
        // value.
        int translateY = (int) -(motionEvent.getY() - hit.index);
        motionEvent.offsetLocation(translateX, translateY);
        boolean handled = hit.node.dispatchTouchEvent(motionEvent, view);
        // The offset is undone so the caller sees the event unchanged.
        motionEvent.offsetLocation(-translateX, -translateY);
        return handled;
    }

    @Override
    public StickyManager.HitResult hitTest(MotionEvent event, int height) {
        // 吸顶界面，如果mode变成普通模式，那么不需要处理事件处理
        if (mode == 1) {
            int relativeY = (int) (event.getY() - getCurrentOffset());
            // A touch counts only while the stack is offset below zero and the event lies at or
            // above the stack's bottom edge.
            if (getCurrentOffset() > 0 && getCurrentOffset() + totalHeight >= event.getY()) {
                return findNodeAt((int) event.getY(), relativeY);
            }
        }
        return null;
    }

    @Override
    public StickyStyle getStickType() {
        return StickyStyle.CHAIN;
    }
}
