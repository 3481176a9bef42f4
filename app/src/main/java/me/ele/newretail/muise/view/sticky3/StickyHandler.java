/*
 * Base class for sticky drawing strategies: it keeps the list of sticky entries, draws a scroll
 * container's in-flow children, and leaves the pinned layer to subclasses. drawNodes records the
 * scroll offset and draws the children, skipping any that isNodeSticky reports as pinned. It then
 * calls drawChain when mode is 1 and drawNormal otherwise. addEntry and removeEntry keep
 * stickyItems ordered by nodeTop and post list changes to the main thread. notifyStickyState
 * reports pinning changes both to the node and to the event bus.
 */
package me.ele.newretail.muise.view.sticky3;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.ui.MUSNodeHost;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeGroup;
import com.taobao.android.weex_uikit.widget.div.Div;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import me.ele.base.EventBusWrapper;
import me.ele.base.log.LogUtil2;
import me.ele.newretail.muise.view.event.StickyStateEvent;
import me.ele.newretail.muise.view.base.StickyNodeGroup;
import me.ele.newretail.muise.view.scroll.ScrollNodeHost;
import me.ele.newretail.muise.view.sticky.StickyManager;
import me.ele.newretail.muise.view.sticky.StickyNode;
import me.ele.newretail.muise.view.sticky2.StickyNodeManager;

public abstract class StickyHandler {
    /**
     * Total height of the pinned stack; subclasses write it while drawing, and isNodeSticky reads
     * it on the next frame.
     */
    protected int stickyOffset;
    protected int bottomOffset;

    // 0，非模式，1，chain链条模式
    protected int mode;

    /**
     * Entries sorted ascending by nodeTop, which is the node's top summed up to its scroll host.
     */
    protected List<StickyNodeManager.StickyEntry> stickyItems = new ArrayList<>();
    /**
     * Entries pinned in the last drawn frame.
     */
    protected List<StickyNodeManager.StickyEntry> visibleItems = new ArrayList<>();
    private Map<Div, StickyNodeManager.StickyEntry> nodeToItem;
    private Map<UINode, int[]> nodePositions;

    /**
     * Scroll offset passed to the latest drawNodes call.
     */
    private int currentOffset;

    public abstract StickyManager.TouchTarget findTouchTarget(MotionEvent ev, int offset);

    public abstract boolean dispatchTouch(View origin, Rect targetRect, MotionEvent event, StickyManager.TouchTarget target);

    public abstract void drawNormal(UINodeGroup content, MUSNodeHost nodeHost, Canvas canvas, float alpha, int offset);

    public abstract void drawChain(UINodeGroup content, MUSNodeHost nodeHost, Canvas canvas, float alpha, int offset);

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void drawNodes(UINodeGroup content, final MUSNodeHost nodeHost, Canvas canvas, float alpha, int offset) {
        // Stored before drawing so that touch lookup later uses the same offset this frame drew
        // with.
        this.currentOffset = offset;
        // In-flow children are drawn first so that the pinned layer drawn next sits on top of
        // them.
        drawGroupChildren(content, nodeHost, canvas, alpha, offset);
        if (mode == 1) {
            drawChain(content, nodeHost, canvas, alpha, offset);
        } else {
            drawNormal(content, nodeHost, canvas, alpha, offset);
        }
    }

    private void drawGroupChildren(UINodeGroup content, MUSNodeHost nodeHost, Canvas canvas, float alpha, int offset) {
        if (content == null) {
            return;
        }
        //如果本身没有childNode，直接退出，不在进行遍历计算
        if (content.getChildCount() == 0) {
            return;
        }

        int childCount = content.getChildCount();
        for (int i = 0; i < childCount; i++) {
            UINode childNode = content.getChildAt(i);
            if (childNode instanceof StickyNode) {
                StickyNode stickyNode = (StickyNode) childNode;
                // 处于sticky状态的节点跳过，之后在最上层绘制
                if (isNodeSticky(stickyNode, offset, stickyOffset)) {
                    continue;
                }
            }

            int offsetLeft = childNode.getLeft();
            int offsetTop = childNode.getTop();

            // Child position within the group plus its translation; the canvas moves there so the
            // child can draw at 0,0.
            int x = offsetLeft + childNode.getTranslateX();
            int y = offsetTop + childNode.getTranslateY();

            // Saved so that restoreToCount undoes each child's transform before the next child is
            // drawn.
            final int saveCount = canvas.save();
            if (x != 0 || y != 0) {
                canvas.translate(x, y);
            }

            float rotate = childNode.getRotate();
            if (rotate != 0f) {
                // Rotation and scale pivot on the child's center in its translated frame.
                canvas.rotate(rotate, childNode.getLayoutWidth() / 2f, childNode.getLayoutHeight() / 2f);
            }

            float scaleX = childNode.getScaleX();
            float scaleY = childNode.getScaleY();
            if (1f != scaleX || 1f != scaleY) {
                canvas.scale(scaleX, scaleY, childNode.getLayoutWidth() / 2f, childNode.getLayoutHeight() / 2f);
            }

            float skewX = childNode.getSkewX();
            float skewY = childNode.getSkewY();
            if (0f != skewX || 0f != skewY) {
                float px = childNode.getLayoutWidth() / 2f;
                float py = childNode.getLayoutHeight() / 2f;
                // Canvas.skew takes no pivot, so the canvas moves to the center, skews, and moves
                // back to skew about the center.
                canvas.translate(px, py);
                canvas.skew(skewX, skewY);
                canvas.translate(-px, -py);
            }

            childNode.draw(nodeHost, canvas, 0, 0, false, alpha);
            canvas.restoreToCount(saveCount);
        }
    }

    public int getStickyOffset() {
        return stickyOffset;
    }

    public int getBottomOffset() {
        return bottomOffset;
    }

    public void reset(MUSDKInstance instance) {
        stickyItems.clear();
        visibleItems.clear();
        stickyOffset = 0;
        bottomOffset = 0;
        // After reset both lists are null; findEntry and the posted add and remove tasks check for
        // null and then do nothing.
        stickyItems = null;
        visibleItems = null;
    }

    public void drawNode(UINode node, MUSNodeHost nodeHost, Canvas canvas, float alpha, int offset) {
        int offsetLeft = node.getLeft();
        int x = offsetLeft + node.getTranslateX();
        // Unlike drawGroupChildren, y comes from the given offset rather than the node's top,
        // which places the node at its pinned position; the other transforms match.
        int y = offset + node.getTranslateY();
        final int saveCount = canvas.save();
        if (x != 0 || y != 0) {
            canvas.translate(x, y);
        }

        float rotate = node.getRotate();
        if (rotate != 0f) {
            canvas.rotate(rotate, node.getLayoutWidth() / 2f, node.getLayoutHeight() / 2f);
        }

        float scaleX = node.getScaleX();
        float scaleY = node.getScaleY();
        if (1f != scaleX || 1f != scaleY) {
            canvas.scale(scaleX, scaleY, node.getLayoutWidth() / 2f, node.getLayoutHeight() / 2f);
        }

        float skewX = node.getSkewX();
        float skewY = node.getSkewY();
        if (0f != skewX || 0f != skewY) {
            float px = node.getLayoutWidth() / 2f;
            float py = node.getLayoutHeight() / 2f;
            canvas.translate(px, py);
            canvas.skew(skewX, skewY);
            canvas.translate(-px, -py);
        }

        node.draw(nodeHost, canvas, 0, 0, false, alpha);
        canvas.restoreToCount(saveCount);
    }


    public void notifyStickyState(List<StickyNodeManager.StickyEntry> items,
                                  int start, int end, boolean isSticky) {
        final JSONObject msg = new JSONObject();
        // Covers indices from start inclusive to end exclusive; one message object is reused, with
        // isSticky set before each fire.
        for (int i = start; i < end; i++) {
            UINode target = items.get(i).node;
            msg.put("isSticky", isSticky);
            target.fireEvent("stickystatechange", msg);

            LogUtil2.info("STICKY", " node: " + target + " msg: " + JSONObject.toJSONString(msg));
            // Besides its own stickystatechange event, each node also posts a StickyStateEvent on
            // the event bus.
            EventBusWrapper.getDefault().post(new StickyStateEvent(target, msg));
        }
    }

    public int getCurrentOffset() {
        return currentOffset;
    }

    public StickyNodeManager.StickyEntry addEntry(final StickyNode node) {
        StickyNodeManager.StickyEntry entry = null;
        try {
            // Nodes that are not attached to a view are not tracked.
            if (node.getAttachedView() == null) {
                return null;
            }
            int nodeTop = getStickyTop((UINode) node);
            // getStickyTop returns Integer.MIN_VALUE + 1 when it throws.
            if (nodeTop == Integer.MIN_VALUE + 1) {
                return null;
            }
            entry = findEntry(node);
            if (entry != null) {
                // For an existing entry, stickyTop takes the node's own top and nodeTop its summed
                // top, and the node is invalidated on the main thread.
                entry.stickyTop = node.getTop();
                entry.nodeTop = nodeTop;
                MUSDKInstance instance = node.getInstance();
                if (instance != null) {
                    instance.postTaskToMain(new Runnable() {
                        @Override
                        public void run() {
                            node.invalidate();
                        }
                    });
                }
            } else {
                final StickyNodeManager.StickyEntry newEntry = new StickyNodeManager.StickyEntry(node, node.getTop(), nodeTop);
                entry = newEntry;
                // The new entry is returned at once but joins stickyItems only when the posted
                // task runs on the main thread.
                node.getInstance().postTaskToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (stickyItems != null) {
                            stickyItems.add(newEntry);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // On an exception, the entry found or made so far is returned, possibly null, and the
            // sort is skipped.
            return entry;
        }
        try {
            sortItems();

            //每次新增或更新item，都会重新排序
            Collections.sort(stickyItems, new Comparator() {
                public int compare(Object obj, Object obj2) {
                    return compareEntries((StickyNodeManager.StickyEntry) obj, (StickyNodeManager.StickyEntry) obj2);
                }

                public int compareEntries(StickyNodeManager.StickyEntry stickyEntry, StickyNodeManager.StickyEntry stickyEntry2) {
                    // Sorts ascending by nodeTop: tops 300 and 120 give 180, so the entry at 120
                    // sorts first.
                    return stickyEntry.nodeTop - stickyEntry2.nodeTop;
                }
            });
        } catch (Exception e) {
        }
        return entry;
    }

    /**
     * Empty hook, called after each add and remove.
     */
    public void sortItems() {
    }

    public abstract StickyMode getStrategy();

    public StickyNodeManager.StickyEntry findEntry(StickyNode node) {
        if (stickyItems == null || node == null) {
            return null;
        }

        for (int i = 0; i < stickyItems.size(); i++) {
            StickyNodeManager.StickyEntry entry = stickyItems.get(i);
            if (node == entry.node) {
                return entry;
            }
        }
        return null;
    }

    public List<StickyNodeManager.StickyEntry> getStickyItems() {
        return stickyItems;
    }

    public void removeEntry(final StickyNode node) {
        if (node == null) {
            return;
        }
        try {
            for (int i = 0; i < stickyItems.size(); i++) {
                final StickyNodeManager.StickyEntry entry = stickyItems.get(i);
                if (entry.node == node) {
                    node.getInstance().postTaskToMain(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again inside the task, because by the time it runs the entry
                            // may already be gone or reset may have nulled the list.
                            if (stickyItems != null && stickyItems.contains(entry)) {
                                stickyItems.remove(entry);
                            }
                        }
                    });

                }
            }
            sortItems();
        } catch (Exception e) {

        }
    }

    public Rect unionRect(Rect outerRect, Rect innerRect) {
        //outerRect的上边或下边落在innerRect的纵向范围内时，才会合并
        if ((outerRect.top < innerRect.top || outerRect.top > innerRect.bottom)
                && (outerRect.bottom < innerRect.top || outerRect.bottom > innerRect.bottom)) {
            // Returns null when neither edge of outerRect lies within innerRect's top to bottom,
            // inclusive; an outerRect that extends past both edges of innerRect also gives null.
            return null;
        }

        // Otherwise returns the bounding box: outer (0,10,50,30) and inner (0,20,40,60) overlap at
        // bottom 30, giving (0,10,50,60).
        int l = outerRect.left < innerRect.left ? outerRect.left : innerRect.left;
        int t = outerRect.top < innerRect.top ? outerRect.top : innerRect.top;
        int r = outerRect.right > innerRect.right ? outerRect.right : innerRect.right;
        int b = outerRect.bottom > innerRect.bottom ? outerRect.bottom : innerRect.bottom;
        return new Rect(l, t, r, b);
    }

    /**
     * 递归计算目标节点的top值
     */
    public static int getStickyTop(UINode node) {
        try {
            int top = node.getTop();
            // Recursion stops at the scroll host or root, which add 0, so the result is the top
            // relative to the scroll host; a node at 20 inside a group at 100 under the host gives
            // 120.
            if (node instanceof ScrollNodeHost || node.getParentNode() == null) {
                return 0;
            }
            // A StickyNodeGroup whose calculateStickyHeight is false adds no top of its own, but
            // its ancestors still count.
            if (node instanceof StickyNodeGroup && !((StickyNodeGroup) node).calculateStickyHeight()) {
                top = 0;
            }
            return top + getStickyTop(node.getParentNode());
        } catch (Exception ex) {
            // A sentinel that addEntry treats as failure.
            return Integer.MIN_VALUE + 1;
        }
    }

    /**
     * 递归计算目标节点的translateY值
     */
    public static int getAccumulatedTranslateY(UINode node) {
        try {
            int translateY = node.getTranslateY();
            // Same walk as getStickyTop but summing translateY, and errors return 0 instead of a
            // sentinel.
            if (node instanceof ScrollNodeHost || node.getParentNode() == null) {
                return 0;
            }
            return translateY + getAccumulatedTranslateY(node.getParentNode());
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Base default: no entry is pinned.
     */
    public boolean isEntryPinned(StickyNodeManager.StickyEntry entry, int currentOffset) {
        return false;
    }

    /**
     * Base default keeps every child in normal drawing; ChainStickyHandler overrides it.
     */
    boolean isNodeSticky(StickyNode childNode, int offset, int stickyOffset) {
        return false;
    }
}
