/*
 * Draws sticky nodes that each pin at their own distance below the scroll border, read from the
 * node's stickyTop attribute, so several can be pinned at once. Each frame, drawChain walks
 * stickyItems, updates stored offsets for nodes that moved, and asks isPinned whether each node is
 * pinned. It draws each node clipped to its own band, and pinned ones are recorded in entries for
 * findTouchTarget. sortItems sums the pinned bands into bottomOffset, counting overlaps once via
 * removeOverlaps.
 */
package me.ele.newretail.muise.view.sticky3;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.android.weex_uikit.ui.MUSNodeHost;
import com.taobao.android.weex_uikit.ui.UINodeGroup;

import java.util.ArrayList;
import java.util.List;

import me.ele.log.LogUtil2;
import me.ele.newretail.muise.view.sticky.StickyManager;
import me.ele.newretail.muise.view.sticky.StickyNode;
import me.ele.newretail.muise.view.sticky2.StickyNodeManager;

public class SetTopStickyPolicy extends StickyHandler {

    @Override
    public StickyMode getStrategy() {
        return StickyMode.SETTOP;
    }

    // Nodes pinned in the last draw, with their top and bottom on the canvas
    private final List<PinnedEntry> entries = new ArrayList<>();
    private final List<StickyNodeManager.StickyEntry> lastNodes = new ArrayList<>();

    @Override
    public void drawChain(UINodeGroup viewGroup, MUSNodeHost host, Canvas canvas, float alpha, int borderTop) {
        stickyOffset = 0;

        visibleItems.clear();
        entries.clear();

        for (int i = 0; i< stickyItems.size(); i++) {
            StickyNodeManager.StickyEntry entry = stickyItems.get(i);
            int top = (int) entry.node.getAttribute("stickyTop");
            // If the node moved since stickyTop was stored, nodeTop shifts by the same amount:
            // stickyTop 500, nodeTop 1500 and a new top of 520 give nodeTop 1520.
            if (entry.stickyTop != entry.node.getTop()) {
                // keep nodeTop in step with the node's current top
                entry.nodeTop = entry.nodeTop - entry.stickyTop + entry.node.getTop();
                entry.stickyTop = entry.node.getTop();
            }
            int nodeTranslateY = StickyHandler.getAccumulatedTranslateY(entry.node);
            if (isPinned(entry, borderTop, nodeTranslateY, top)) {
                if (entry.node instanceof StickyNode) {
                    ((StickyNode) entry.node).setStickyState(StickyNode.StickyState.STICKY);
                }
                // The pinned band starts at borderTop plus stickyTop and spans the node's height;
                // the same pair is kept for hit testing.
                int bottom = borderTop + top + entry.node.getLayoutHeight();
                int[] bounds = new int[2];
                bounds[0] = borderTop + top;
                bounds[1] = bottom;
                entries.add(new PinnedEntry((StickyNode) entry.node, bounds));
                visibleItems.add(entry);
                int count = canvas.save();
                // The clip limits painting to the band; save and restoreToCount drop it before the
                // next entry is drawn.
                canvas.clipRect(0, bounds[0], host.getWidth(), bounds[1]);
                drawNode(entry.node, host,canvas, alpha, borderTop + top - nodeTranslateY);
                canvas.restoreToCount(count);
                // stickyOffset is the lowest pinned bottom relative to the border, not a sum:
                // bands ending at 50 and 90 give 90.
                stickyOffset = Math.max(stickyOffset, top + entry.node.getLayoutHeight());
            } else {
                if (entry.node instanceof StickyNode) {
                    ((StickyNode) entry.node).setStickyState(StickyNode.StickyState.IDLE);
                }
                int count = canvas.save();
                // An unpinned node is drawn at nodeTop shifted by its translation, clipped to its
                // untranslated band.
                canvas.clipRect(0, entry.nodeTop ,host.getWidth(), entry.nodeTop + entry.node.getLayoutHeight());
                drawNode(entry.node, host,canvas, alpha, entry.nodeTop + nodeTranslateY);
                canvas.restoreToCount(count);
            }
        }
        List<StickyNodeManager.StickyEntry> last = lastNodes;
        last.clear();
        last.addAll(visibleItems);
    }

    @Override
    public void drawNormal(UINodeGroup viewGroup, MUSNodeHost host, Canvas canvas, float alpha, int borderTop) {

    }

    public boolean isPinned(StickyNodeManager.StickyEntry entry, int scrollTop, int translateY, int stickTop) {
        // Pinned once the translated nodeTop reaches the pin line: borderTop 1000 and stickyTop 60
        // pin any entry whose nodeTop plus translateY is at most 1060.
        return (entry.nodeTop + translateY > (scrollTop + stickTop)) ? false : true;
    }

    @Override
    public boolean isNodeSticky(StickyNode stickyNode, int scrollTop, int translateY) {
        try {
            // A null or non-Integer stickyTop makes this cast throw into the catch, giving false;
            // a node absent from stickyItems also gives false.
            int stickTop = (int) stickyNode.getAttribute("stickyTop");
            for (StickyNodeManager.StickyEntry entry : stickyItems) {
                if (entry.node == stickyNode) {
                    // Uses the node's own getTranslateY, where isEntryPinned and drawChain use
                    // getAccumulatedTranslateY.
                    return (scrollTop + stickTop < entry.nodeTop + stickyNode.getTranslateY()) ? false : true;
                }
            }
        } catch (Exception e) {
            // a node without a usable stickyTop is not pinned
        }
        return false;
    }

    @Override
    public boolean isEntryPinned(StickyNodeManager.StickyEntry entry, int scrollY) {
        int stickyTop = (int) entry.node.getAttribute("stickyTop");
        int translateY = StickyHandler.getAccumulatedTranslateY(entry.node);
        return isPinned(entry, scrollY, translateY, stickyTop);
    }

    @Override
    public boolean dispatchTouch(View stickyRoot, Rect transformedRect, MotionEvent event, StickyManager.TouchTarget target) {

        int translateX = -transformedRect.left -target.node.getAnimNodeInfo().getTranslateX();
        int translateY = (int) (-(event.getY() - target.position));
        event.offsetLocation(translateX, translateY);

        boolean ret = target.node.dispatchTouchEvent(event, stickyRoot);
        event.offsetLocation(-translateX, -translateY);
        return ret;
    }

    @Override
    public StickyManager.TouchTarget findTouchTarget(MotionEvent event, int siblingFixedOffset) {

        if (entries == null || entries.size() == 0) {
            return null;
        }

        if (mode == 1) {
            // Searched from the last pinned entry back, so where bands overlap, the one drawn last
            // takes the touch; touches exactly on a band edge match none.
            for (int i = (entries.size() - 1); i >=0 ; i--) {
                PinnedEntry entry = entries.get(i);
                if(event.getY() > entry.bounds[0] && event.getY() < entry.bounds[1]) {
                    return new StickyManager.TouchTarget(entry.view, (int) (event.getY() - entry.bounds[0]));
                }
            }
        }
        return null;
    }

    /**
     * Sums the heights of the sticky nodes' rects, overlapping rects counted once.
     */
    @Override
    public void sortItems() {
        try {
            // Reset first; an exception while building the rects, such as a missing stickyTop or
            // an entry that is not a StickyNode, leaves bottomOffset at 0.
            bottomOffset = 0;
            List<Rect> rectList = new ArrayList<>();
            for (int i = 0; i < stickyItems.size(); i++) {
                StickyNodeManager.StickyEntry entry = stickyItems.get(i);
                StickyNode stickyNode = (StickyNode) entry.node;
                int stickyTop = (int) entry.node.getAttribute("stickyTop");
                // The rect is the node's horizontal span with its height placed at stickyTop, the
                // band it occupies when pinned, relative to the border.
                Rect rect = new Rect(stickyNode.getLeft(), stickyTop, stickyNode.getRight(), stickyTop + stickyNode.getBottom() - stickyNode.getTop());
                rectList.add(rect);
                LogUtil2.log("newretail", "All Sticky", Log.DEBUG, " rectList list create: index :" + i +"  content:" + rect.flattenToString());
            }
            removeOverlaps(rectList);

            for (int j = 0; j < rectList.size(); j++) {
                if (rectList.get(j) != null) {
                    LogUtil2.log("newretail", "All Sticky", Log.DEBUG, " rectList list  after: index :" +j + "  content:" + rectList.get(j).flattenToString());
                    // If bands 0..50 and 30..70 are merged into 0..70, they add 70 rather than 90.
                    bottomOffset += rectList.get(j).height();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Replaces each rect with its combination with every later overlapping rect and sets those later ones to null.
     */
    public void removeOverlaps(List<Rect> rectList) {
        // Slot i collects every rect merged into it; merged later slots become null and are
        // skipped both here and in sortItems.
        for (int i = 0; i < rectList.size() -1; i++) {
            Rect root = rectList.get(i);
            if(root == null) {
                continue;
            }
            for (int j = i +1; j < rectList.size(); j++) {
                Rect rect = rectList.get(j);
                if (rect == null) {
                    continue;
                }
                Rect inset = unionRect(root, rect);
                if (inset != null) {
                    LogUtil2.log("newretail", "All Sticky", Log.DEBUG, " intersect :  root:" + root.flattenToString() + "  rect: " + rect.flattenToString() + "  inset: " + inset.flattenToString());
                    rectList.set(j, null);
                    rectList.set(i, inset);
                    // Later rects are tested against the grown rect, so a later rect that overlaps
                    // only an already merged one still joins slot i.
                    root = inset;
                }
            }
        }
    }


    /**
     * One pinned node with its band as top and bottom in canvas y, written by drawChain and read
     * by findTouchTarget.
     */
    public class PinnedEntry {
        public int[] bounds;
        public StickyNode view;
        public PinnedEntry(StickyNode view,int[] bounds) {
            this.view = view;
            this.bounds = bounds;
        }
    }

}
