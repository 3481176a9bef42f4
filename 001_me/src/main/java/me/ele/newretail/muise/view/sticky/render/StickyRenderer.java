/*
 * Base for sticky-header renderers: it keeps the sticky entries sorted by absolute top, draws a
 * group's children with their transforms, and in mode 1 lets the subclass draw stuck entries over
 * them. attachEntry and removeEntry edit the entry list, but additions and removals are posted to
 * the main thread through the node's instance. fireStickyChanges sends a stickystatechange event
 * to each node and to StickyBus. release unmounts the entries and nulls both lists.
 */
package me.ele.newretail.muise.view.sticky.render;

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

import me.ele.base.StickyBus;
import me.ele.base.log.Logger2;
import me.ele.newretail.muise.view.container.ContainerNode;
import me.ele.newretail.muise.view.event.StickyStateEvent;
import me.ele.newretail.muise.view.scroll.ScrollContainer;
import me.ele.newretail.muise.view.sticky.StickyManager;
import me.ele.newretail.muise.view.sticky.StickyNode;
import me.ele.newretail.muise.view.sticky2.StickyNodeManager;

public abstract class StickyRenderer {

    /**
     * Kept in ascending nodeTop order by the sort in attachEntry; null after release.
     */
    protected List<StickyNodeManager.StickyEntry> entries = new ArrayList<>();

    // entries that are currently drawn as sticky
    protected List<StickyNodeManager.StickyEntry> stickyEntries = new ArrayList<>();

    /**
     * Height of the sticky stack drawn by the last renderSticky pass.
     */
    protected int totalHeight;

    protected int scrollOffset;

    /**
     * Mode 1 selects sticky drawing here and sticky hit testing in ChainStickyRenderer; any other
     * value draws normally.
     */
    protected int mode;

    private Map<Div, StickyNodeManager.StickyEntry> divEntries;

    private Map<UINode, int[]> nodeOffsets;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void render(UINodeGroup group, MUSNodeHost uiInstance, Canvas canvas, float opacity, int translatedTop) {
        // Stored before drawing so later hit tests use this frame's offset.
        this.currentOffset = translatedTop;
        renderChildren(group, uiInstance, canvas, opacity, translatedTop);
        // mode 1 draws the entries stuck to the top over the content
        if (mode == 1) {
            renderSticky(group, uiInstance, canvas, opacity, translatedTop);
        } else {
            renderNormal(group, uiInstance, canvas, opacity, translatedTop);
        }
    }

    private void renderChildren(UINodeGroup group, MUSNodeHost uiInstance, Canvas canvas, float opacity, int translatedTop) {
        // draw every child that is not skipped as sticky
        if (group == null || group.getChildCount() == 0) {
            return;
        }
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            UINode child = group.getChildAt(i);
            if (child instanceof StickyNode) {
                // totalHeight still holds the stack height of the previous frame at this point,
                // since renderSticky runs afterwards.
                if (shouldSkipChild((StickyNode) child, translatedTop, totalHeight)) {
                    continue;
                }
            }
            int translateX = child.getLeft() + child.getTranslateX();
            int translateY = child.getTop() + child.getTranslateY();

            // Each child's transforms live between save and restoreToCount, so none of them carry
            // over to the next child.
            int saveId = canvas.save();
            if (translateX != 0 || translateY != 0) {
                canvas.translate(translateX, translateY);
            }

            float rotate = child.getRotate();
            if (rotate != 0) {
                // Rotation, scale and skew all pivot on the child's centre.
                canvas.rotate(rotate, child.getLayoutWidth() / 2f, child.getLayoutHeight() / 2f);
            }

            float scaleX = child.getScaleX();
            float scaleY = child.getScaleY();
            if (Float.compare(1.0f, scaleX) != 0 || Float.compare(1.0f, scaleY) != 0) {
                canvas.scale(scaleX, scaleY, child.getLayoutWidth() / 2f, child.getLayoutHeight() / 2f);
            }
            float skewX = child.getSkewX();
            float skewY = child.getSkewY();
            if (Float.compare(0.0f, skewX) != 0 || Float.compare(0.0f, skewY) != 0) {
                float offsetX = child.getLayoutWidth() / 2f;
                float offsetY = child.getLayoutHeight() / 2f;
                // Canvas.skew takes no pivot, so the canvas is moved to the centre, skewed, and
                // moved back.
                canvas.translate(offsetX, offsetY);
                canvas.skew(skewX, skewY);
                canvas.translate(-offsetX, -offsetY);
            }
            // Drawn at 0,0 because the canvas already holds the child's position.
            child.draw(uiInstance, canvas, 0, 0, false, opacity);
            canvas.restoreToCount(saveId);
        }
    }

    public int getStickyTotalHeight() {
        return totalHeight;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void release(MUSDKInstance instance) {
        for (int i = 0; i < entries.size(); ++i) {
            if (entries.get(i).node instanceof StickyNode) {
                ((StickyNode) entries.get(i).node).parentUnMount(instance);
            }
        }
        entries.clear();
        stickyEntries.clear();
        totalHeight = 0;
        scrollOffset = 0;
        // Tasks posted by attachEntry and removeEntry check for null before touching entries.
        entries = null;
        stickyEntries = null;
    }

    public abstract void renderNormal(UINodeGroup group, MUSNodeHost uiInstance, Canvas canvas, float opacity, int translatedTop);

    public abstract void renderSticky(UINodeGroup group, MUSNodeHost uiInstance, Canvas canvas, float opacity, int translatedTop);

    /**
     * Same transform sequence as renderChildren, but the vertical position comes from top instead
     * of the node's own top, so a sticky node sits at its stack slot while keeping its left and
     * translations.
     */
    public void drawNode(UINode node, MUSNodeHost uiInstance, Canvas canvas, float opacity, int top) {
        int translateX = node.getLeft() + node.getTranslateX();
        int translateY = top + node.getTranslateY();
        int saveId = canvas.save();
        if (translateX != 0 || translateY != 0) {
            canvas.translate(translateX, translateY);
        }

        float rotate = node.getRotate();
        if (rotate != 0) {
            canvas.rotate(rotate, node.getLayoutWidth() / 2f, node.getLayoutHeight() / 2f);
        }

        float scaleX = node.getScaleX();
        float scaleY = node.getScaleY();
        if (Float.compare(1.0f, scaleX) != 0 || Float.compare(1.0f, scaleY) != 0) {
            canvas.scale(scaleX, scaleY, node.getLayoutWidth() / 2f, node.getLayoutHeight() / 2f);
        }
        float skewX = node.getSkewX();
        float skewY = node.getSkewY();
        if (Float.compare(0.0f, skewX) != 0 || Float.compare(0.0f, skewY) != 0) {
            float offsetX = node.getLayoutWidth() / 2f;
            float offsetY = node.getLayoutHeight() / 2f;
            canvas.translate(offsetX, offsetY);
            canvas.skew(skewX, skewY);
            canvas.translate(-offsetX, -offsetY);
        }

        node.draw(uiInstance, canvas, 0, 0, false, opacity);
        canvas.restoreToCount(saveId);
    }

    public void fireStickyChanges(List<StickyNodeManager.StickyEntry> list, int start, int end, boolean isSticky) {
        JSONObject msg = new JSONObject();
        for (int i = start; i < end; i++) {
            UINode node = list.get(i).node;
            // The same message object is reused, so every node in the range gets the same isSticky
            // flag.
            msg.put("isSticky", isSticky);
            node.fireEvent("stickystatechange", msg);
            Logger2.v("STICKY", " node: " + node + " msg: " + JSONObject.toJSONString(msg));
            StickyBus.getDefault().post(new StickyStateEvent(node, msg));
        }
    }

    private int currentOffset;

    public int getCurrentOffset() {
        return currentOffset;
    }

    public StickyNodeManager.StickyEntry attachEntry(StickyNode node) {
        StickyNodeManager.StickyEntry entry = null;
        try {
            View view = node.getAttachedView();
            if (view == null) {
                return null;
            }
            int nodeTop = getAbsoluteTop(node);
            // Integer.MIN_VALUE + 1 is the value getAbsoluteTop returns when walking the parents
            // throws.
            if (nodeTop == Integer.MIN_VALUE + 1) {
                return null;
            }
            StickyNodeManager.StickyEntry oldEntry = findEntry(node);
            if (oldEntry != null) {
                // A known node is updated in place: stickyTop takes the node's own top, nodeTop
                // its absolute top, and a redraw is posted to the main thread.
                oldEntry.stickyTop = node.getTop();
                oldEntry.nodeTop = nodeTop;
                entry = oldEntry;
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
                // The new entry is only appended when this task runs, so the sort below and
                // findEntry do not see it until then, though the caller gets it back at once.
                node.getInstance().postTaskToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (entries != null) {
                            entries.add(newEntry);
                        }
                    }
                });
            }
            onEntriesChanged();
            // Ascending by absolute top, which is the order the stacking loop in renderSticky
            // relies on.
            Collections.sort(entries, new Comparator<StickyNodeManager.StickyEntry>() {
                @Override
                public int compare(StickyNodeManager.StickyEntry o1, StickyNodeManager.StickyEntry o2) {
                    return o1.nodeTop - o2.nodeTop;
                }
            });
        } catch (Exception e) {
            // the entry found or created so far is still returned
        }
        return entry;
    }

    public void onEntriesChanged() {
    }

    public StickyNodeManager.StickyEntry findEntry(StickyNode node) {
        if (entries == null || node == null) {
            return null;
        }
        for (int i = 0; i < entries.size(); ++i) {
            StickyNodeManager.StickyEntry entry = entries.get(i);
            if (node == entry.node) {
                return entry;
            }
        }
        return null;
    }

    public List<StickyNodeManager.StickyEntry> getEntries() {
        return entries;
    }

    public void removeEntry(final StickyNode node) {
        if (node == null) {
            return;
        }
        try {
            for (int i = 0; i < entries.size(); ++i) {
                final StickyNodeManager.StickyEntry entry = entries.get(i);
                if (entry.node == node) {
                    // Entries match by identity; each removal is posted, so onEntriesChanged runs
                    // before the list actually shrinks.
                    node.getInstance().postTaskToMain(new Runnable() {
                        @Override
                        public void run() {
                            if (entries != null && entries.contains(entry)) {
                                entries.remove(entry);
                            }
                        }
                    });
                }
            }
            onEntriesChanged();
        } catch (Exception e) {
            // ignored
        }
    }

    public Rect unionIfOverlap(Rect originalRect, Rect refRect) {
        // Only vertical overlap is checked, by whether the original rect's top or bottom edge
        // falls inside ref's span. For example, original 10..30 with ref 20..50 gives a union
        // spanning 10..50; with no match it returns null.
        if (originalRect.top >= refRect.top && originalRect.top <= refRect.bottom ||
                originalRect.bottom >= refRect.top && originalRect.bottom <= refRect.bottom) {
            int left = Math.min(originalRect.left, refRect.left);
            int top = Math.min(originalRect.top, refRect.top);
            int right = Math.max(originalRect.right, refRect.right);
            int bottom = Math.max(originalRect.bottom, refRect.bottom);
            return new Rect(left, top, right, bottom);
        }
        return null;
    }

    /**
     * Sums tops up the parent chain; a ScrollContainer or a node without a parent adds 0 and ends
     * the walk. A ContainerNode whose calculateStickyHeight is false adds 0 but its parents still
     * count. For example, a node at 20 inside a container at 100 inside a ScrollContainer gives
     * 120.
     */
    public static int getAbsoluteTop(UINode node) {
        try {
            int top = node.getTop();
            if (!(node instanceof ScrollContainer) && node.getParentNode() != null) {
                if (node instanceof ContainerNode && !((ContainerNode) node).calculateStickyHeight()) {
                    top = 0;
                }
                return top + getAbsoluteTop(node.getParentNode());
            }
            return 0;
        } catch (Exception ex) {
            return Integer.MIN_VALUE + 1;
        }
    }

    /**
     * Same walk as getAbsoluteTop for translateY, without the ContainerNode exception; a level
     * that throws adds 0.
     */
    public static int getAbsoluteTranslateY(UINode node) {
        try {
            int translateY = node.getTranslateY();
            if (!(node instanceof ScrollContainer) && node.getParentNode() != null) {
                return translateY + getAbsoluteTranslateY(node.getParentNode());
            }
        } catch (Exception ex) {
        }
        return 0;
    }

    public abstract StickyStyle getStickType();

    public abstract StickyManager.HitResult hitTest(MotionEvent event, int viewHeight);

    public abstract boolean dispatchTouch(View view, Rect translate, MotionEvent motionEvent, StickyManager.HitResult hit);

    /**
     * The base renderer never reports an entry as sticky.
     */
    public boolean isStickyAt(StickyNodeManager.StickyEntry entry, int absoluteTop) {
        return false;
    }

    /**
     * By default every child is drawn in the normal pass.
     */
    boolean shouldSkipChild(StickyNode child, int translatedTop, int stickyHeight) {
        return false;
    }
}
