/*
 * Draws sticky headers in a replace style: of the entries whose top has been scrolled past, only
 * the last in list order stays pinned, and an entry coming up from below within that pinned node's
 * height pushes it upward. renderSticky rebuilds stickyEntries on each pass (pinned entry at index
 * 0, incoming one at index 1), sets totalHeight and offsetSum, and reports entries whose state
 * changed. hitTest and resolveTouchTarget read that same state to pick the touched node, and
 * dispatchTouch forwards the event into it, so a touch is resolved against what the last render
 * pass left behind.
 */
package me.ele.newretail.muise.view.sticky.render;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.android.weex_uikit.ui.MUSNodeHost;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeGroup;
import me.ele.newretail.muise.view.sticky.StickyManager;
import me.ele.newretail.muise.view.sticky.StickyNode;
import me.ele.newretail.muise.view.sticky2.StickyNodeManager;

import java.util.ArrayList;
import java.util.List;

public class ReplaceStickyGroup extends StickyRenderer {

    /**
     * Sum of the y positions at which the pinned and incoming nodes were last drawn; hitTest adds
     * it to getCurrentOffset() to bound the touchable area.
     */
    private int offsetSum = 0;

    /**
     * Entries found scrolled past in the previous and the current pass; comparing their sizes
     * tells how many entries crossed the sticky line.
     */
    private final List<StickyNodeManager.StickyEntry> previousEntries = new ArrayList<>();
    private final List<StickyNodeManager.StickyEntry> currentEntries = new ArrayList<>();

    @Override
    public void renderSticky(UINodeGroup parent, MUSNodeHost container, Canvas canvas, float widthDim, int scrollY) {
        totalHeight = 0;
        offsetSum = 0;
        stickyEntries.clear();
        currentEntries.clear();
        for (int index = 0; index < entries.size(); index++) {
            StickyNodeManager.StickyEntry entry = entries.get(index);
            // Each entry at or above scrollY replaces the pinned one, so after the loop index 0
            // holds the last such entry, while currentEntries keeps all of them.
            if (scrollY >= entry.nodeTop) {
                stickyEntries.clear();
                stickyEntries.add(0, entry);
                currentEntries.add(entry);
            }
            if (stickyEntries.size() > 0 && stickyEntries.get(0) != null) {
                // An entry still below scrollY counts as incoming when its top lies within the
                // pinned node's height, e.g. scrollY 500, pinned height 100, nodeTop 560 gives 60
                // <= 100.
                boolean isBottomIn = scrollY < entry.nodeTop && entry.nodeTop - scrollY <= stickyEntries.get(0).node.getLayoutHeight();
                if (isBottomIn) {
                    stickyEntries.add(1, entry);
                }
            }
        }
        // notify the entries that left or entered the sticky state since the last pass
        if (previousEntries.size() > currentEntries.size()) {
            // Only the count difference is used, so positions currentEntries.size() up to
            // previousEntries.size() of the old list are reported as leaving, and positions past
            // the old size in the new list as entering.
            notifyStickyChanged(previousEntries, currentEntries.size(), previousEntries.size(), false);
        } else if (previousEntries.size() < currentEntries.size()) {
            notifyStickyChanged(currentEntries, previousEntries.size(), currentEntries.size(), true);
        }
        previousEntries.clear();
        previousEntries.addAll(currentEntries);

        int y = 0;
        if (stickyEntries.size() > 0 && stickyEntries.get(0) != null) {
            if (stickyEntries.size() > 1 && stickyEntries.get(1) != null) {
                // Continuing the example, the incoming top at 560 puts the pinned node at 560 -
                // 100 = 460, pushed 40 px above scrollY; with no incoming entry it sits at
                // scrollY.
                y = stickyEntries.get(1).nodeTop - stickyEntries.get(0).node.getLayoutHeight();
            } else {
                y = scrollY;

            }
            drawNode(stickyEntries.get(0).node, container, canvas, widthDim, y);
            totalHeight = stickyEntries.get(0).node.getLayoutHeight();
            offsetSum += y;
        }
        if (stickyEntries.size() > 1 && stickyEntries.get(1) != null) {
            // An incoming entry has its nodeTop below scrollY, so it is drawn at its own position.
            y = Math.max(scrollY, stickyEntries.get(1).nodeTop);
            drawNode(stickyEntries.get(1).node, container, canvas, widthDim, y);
            offsetSum += y;
        }
    }

    @Override
    public void renderNormal(UINodeGroup parent, MUSNodeHost container, Canvas canvas, float widthDim, int scrollY) {

    }

    @Override
    public boolean dispatchTouch(View parent, Rect slop, MotionEvent event, StickyManager.HitResult result) {
        final int targetScrollX = -slop.left - result.node.getAnimNodeInfo().getTranslateX();
        // Moves the event so its y equals result.index, the offset inside the hit node, and its x
        // by slop.left and the node's translateX; the shift is undone after dispatch so callers
        // keep the original coordinates.
        final int targetScrollY = (int) -(event.getY() - result.index);
        event.offsetLocation(targetScrollX, targetScrollY);
        boolean handled = result.node.dispatchTouchEvent(event, parent);
        event.offsetLocation(-targetScrollX, -targetScrollY);
        return handled;
    }

    @Override
    public boolean shouldSkipChild(StickyNode child, int scrollY, int translateY) {
        return scrollY + translateY > child.getTop();
    }

    private StickyManager.HitResult resolveTouchTarget(int x, int y) {
        if (stickyEntries == null || stickyEntries.size() == 0) {
            return null;
        }
        //支持1/2个悬停元素，需要额外处理
        if (stickyEntries.size() >2) {
            return null;
        }

        if(stickyEntries.size() == 1){
            for(int k = 0 ;k< stickyEntries.size();k++){
                UINode node = stickyEntries.get(k).node;
                // Here x carries the event y and y the offset below getCurrentOffset(); the node
                // is hit when that offset is within its height.
                if(node.getLayoutHeight() >= y){
                    return new StickyManager.HitResult(node, y);
                }else{
                    y = y - node.getLayoutHeight();
                }
            }
            return null;
        }

        UINode bottomNode = stickyEntries.get(0).node;
        UINode topNode = stickyEntries.get(1).node;

        // With two entries, x is compared with the incoming node's top; above it the pinned node
        // is hit, with the index measured back from its bottom, e.g. height 100, top 560, x 540
        // gives 100 - 20 = 80.
        if (x < topNode.getTop()) {
            int index = bottomNode.getLayoutHeight() - (topNode.getTop() - x);
            return new StickyManager.HitResult(bottomNode, index);
        } else {
            int index = x - topNode.getTop();
            return new StickyManager.HitResult(topNode, index);
        }
    }

    @Override
    public StickyStyle getStickType() {
        return StickyStyle.REPLACE;
    }

    @Override
    public StickyManager.HitResult hitTest(MotionEvent event, int scrollY) {
        // A hit is only resolved when mode is 1, getCurrentOffset() is positive and the touch is
        // no lower than getCurrentOffset() plus offsetSum.
        if (mode == 1) {
            int offset = (int) (event.getY() - getCurrentOffset());
            if (getCurrentOffset() > 0) {
                if( getCurrentOffset() + offsetSum >= event.getY()) {
                    StickyManager.HitResult result = resolveTouchTarget((int) event.getY(), offset);
                    return result;
                }
            }
        }
        return null;
    }
}
