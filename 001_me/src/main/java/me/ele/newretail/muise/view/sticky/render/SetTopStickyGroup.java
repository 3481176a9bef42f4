/*
 * Draws sticky nodes in a set-top style, where each entry pins at its own "stickyTop" attribute
 * offset rather than replacing the others. renderSticky goes through every entry, re-bases its
 * cached nodeTop when the node's layout top has moved, decides with isStickyAtOffset whether it is
 * pinned, sets its StickyNode state and draws it clipped to either its pinned band or its own
 * position. The pinned bands stored in stickyEntries2 are what hitTest later searches, and
 * dispatchTouch forwards the event into the found node. onEntriesChanged separately computes
 * scrollOffset from the pinned rects.
 */
package me.ele.newretail.muise.view.sticky.render;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.android.weex_uikit.ui.MUSNodeHost;
import com.taobao.android.weex_uikit.ui.UINodeGroup;
import me.ele.log.LogFacade;
import me.ele.newretail.muise.view.sticky.StickyManager;
import me.ele.newretail.muise.view.sticky.StickyNode;
import me.ele.newretail.muise.view.sticky2.StickyNodeManager;

import java.util.ArrayList;
import java.util.List;

public class SetTopStickyGroup extends StickyRenderer {

    private final List<StickyEntry> stickyEntries2 = new ArrayList<>();
    private final List<StickyNodeManager.StickyEntry> stickyNodes = new ArrayList<>();

    @Override
    public void renderSticky(UINodeGroup parent, MUSNodeHost container, Canvas canvas, float widthDim, int scrollY) {
        totalHeight = 0;
        stickyEntries.clear();
        stickyEntries2.clear();
        for (int index = 0; index < entries.size(); index++) {
            StickyNodeManager.StickyEntry entry = entries.get(index);
            int stickyTop = (int) entry.node.getAttribute("stickyTop");

            // When the node's layout top differs from the cached one, nodeTop moves by the same
            // amount, e.g. cached 100, new top 120, nodeTop 800 becomes 820, so the sticky test
            // follows the current layout.
            if (entry.stickyTop != entry.node.getTop()) {
                entry.nodeTop = entry.nodeTop - entry.stickyTop + entry.node.getTop();
                entry.stickyTop = entry.node.getTop();
            }
            int translateY = StickyRenderer.getAbsoluteTranslateY(entry.node);
            if (isStickyAtOffset(entry, scrollY, translateY, stickyTop)) {
                if (entry.node instanceof StickyNode) {
                    ((StickyNode) entry.node).setStickyState(StickyNode.StickyState.STICKY);
                }
                // A pinned node occupies the band from scrollY + stickyTop down by its height; it
                // is clipped to that band, drawn with translateY taken off, and the band is kept
                // for hitTest.
                int[] range = new int[2];
                range[0] = stickyTop + scrollY;
                range[1] = range[0] + entry.node.getLayoutHeight();
                stickyEntries2.add(new StickyEntry((StickyNode) entry.node, range));
                stickyEntries.add(entry);
                int checkpoint = canvas.save();
                canvas.clipRect(0, range[0], container.getWidth(), range[1]);
                drawNode(entry.node, container, canvas, widthDim, range[0] - translateY);
                canvas.restoreToCount(checkpoint);
                // totalHeight is the lowest pinned bottom measured from the sticky line, not a
                // sum, since pinned bands can overlap.
                totalHeight = Math.max(totalHeight, stickyTop + entry.node.getLayoutHeight());
            } else {
                if (entry.node instanceof StickyNode) {
                    ((StickyNode) entry.node).setStickyState(StickyNode.StickyState.IDLE);
                }
                int checkpoint = canvas.save();
                // An entry that is not pinned is clipped to its own layout band starting at
                // nodeTop and drawn with its translation added.
                canvas.clipRect(0, entry.nodeTop, container.getWidth(), entry.nodeTop + entry.node.getLayoutHeight());
                drawNode(entry.node, container, canvas, widthDim, entry.nodeTop + translateY);
                canvas.restoreToCount(checkpoint);
            }
        }
        stickyNodes.clear();
        stickyNodes.addAll(stickyEntries);
    }

    public boolean isStickyAtOffset(StickyNodeManager.StickyEntry entry, int scrollY, int translateY, int stickyTop) {
        // Pinned once the node's top plus its translation reaches the line stickyTop below
        // scrollY, e.g. nodeTop 800, translateY 0, stickyTop 50 pins from scrollY 750 on.
        return entry.nodeTop + translateY <= scrollY + stickyTop;
    }

    @Override
    public boolean isStickyAt(StickyNodeManager.StickyEntry entry, int scrollY) {
        // Same test as renderSticky, with stickyTop and the translation read from the node at call
        // time.
        int stickyTop = (int) entry.node.getAttribute("stickyTop");
        int translateY = StickyRenderer.getAbsoluteTranslateY(entry.node);
        return isStickyAtOffset(entry, scrollY, translateY, stickyTop);
    }

    @Override
    public void renderNormal(UINodeGroup parent, MUSNodeHost container, Canvas canvas, float widthDim, int scrollY) {

    }

    @Override
    public boolean dispatchTouch(View container, Rect slop, MotionEvent event, StickyManager.HitResult result) {
        final int targetScrollX = -slop.left - result.node.getAnimNodeInfo().getTranslateX();
        final int targetScrollY = (int) -(event.getY() - result.index);
        event.offsetLocation(targetScrollX, targetScrollY);
        boolean handled = result.node.dispatchTouchEvent(event, container);
        event.offsetLocation(-targetScrollX, -targetScrollY);
        return handled;
    }

    @Override
    public boolean shouldSkipChild(StickyNode child, int scrollY, int translateY) {
        try {
            int stickyTop = (int) child.getAttribute("stickyTop");
            for (StickyNodeManager.StickyEntry entry : entries) {
                if (entry.node == child) {
                    // Only a child found in entries can be skipped, under the same pinned test but
                    // with the child's own translateY; any exception while reading gives false.
                    return scrollY + stickyTop >= entry.nodeTop + child.getTranslateY();
                }
            }
        } catch (Exception ignore) {

        }
        return false;
    }

    @Override
    public StickyStyle getStickType() {
        return StickyStyle.SETTOP;
    }

    @Override
    public StickyManager.HitResult hitTest(MotionEvent event, int scrollY) {
        if (stickyEntries2 == null || stickyEntries2.size() == 0) {
            return null;
        }
        if (mode == 1) {
            // Searched from last to first because later entries are drawn over earlier ones; both
            // band ends are exclusive and the index is the touch y below the band top.
            for (int index = stickyEntries2.size() - 1; index >= 0; index--) {
                StickyEntry entry = stickyEntries2.get(index);
                if (event.getY() > entry.bounds[0] && event.getY() < entry.bounds[1]) {
                    return new StickyManager.HitResult(entry.node, (int) (event.getY() - entry.bounds[0]));
                }
            }
        }
        return null;
    }

    /**
     * One pinned node with the canvas band [top, bottom] it was drawn in during the last render
     * pass.
     */
    public class StickyEntry {
        public StickyNode node;
        public int[] bounds;

        public StickyEntry(StickyNode node, int[] bounds) {
            this.node = node;
            this.bounds = bounds;
        }
    }

    // Sums the heights of the sticky rects after overlapping ones are merged.
    @Override
    public void onEntriesChanged() {

        try {
            // Each entry gives a rect at its stickyTop with the node's width and height, so bands
            // 0-50 and 30-70 merge into 0-70 and add 70 instead of 90; an exception stops the sum
            // where it is.
            scrollOffset = 0;
            List<Rect> rectList = new ArrayList<>();
            for (int k = 0; k < entries.size(); k++) {
                StickyNodeManager.StickyEntry entry = entries.get(k);

                StickyNode entryNode = (StickyNode) entry.node;
                int stickyTop = (int) entry.node.getAttribute("stickyTop");
                Rect rect = new Rect(entryNode.getLeft(), stickyTop, entryNode.getRight(), stickyTop +
                        entryNode.getBottom() - entryNode.getTop());
                rectList.add(rect);

                LogFacade.logMessage("newretail", "All Sticky", Log.DEBUG, " rectList list create: index :" + k + "  content:" + rect.flattenToString());
            }
            mergeIntersectingRects(rectList);
            for (int k = 0; k < rectList.size(); k++) {
                if (rectList.get(k) != null) {
                    LogFacade.logMessage("newretail", "All Sticky", Log.DEBUG, " rectList list  after: index :" + k + "  content:" + rectList.get(k).flattenToString());
                    scrollOffset += rectList.get(k).height();
                }
            }
        } catch (Exception e) {

        }
    }

    public void mergeIntersectingRects(List<Rect> rects) {
        // Merges in place: when unionIfOverlap returns a rect for a pair, the later slot becomes
        // null and the earlier one is replaced, so the list keeps its size and the grown rect is
        // compared with the remaining ones; null slots are skipped.
        for (int i = 0; i < rects.size() - 1; i++) {
            Rect root = rects.get(i);
            if (root == null) {
                continue;
            }
            for (int j = i + 1; j < rects.size(); j++) {
                Rect rect = rects.get(j);
                if (rect == null) {
                    continue;
                }
                Rect inset = unionIfOverlap(root, rect);
                if (inset != null) {

                    LogFacade.logMessage("newretail", "All Sticky", Log.DEBUG, " intersect :  root:" + root.flattenToString() + "  rect: " + rect.flattenToString() + "  inset: " + inset.flattenToString());

                    rects.set(j, null);
                    rects.set(i, inset);
                    root = inset;
                }
            }
        }
    }

}
