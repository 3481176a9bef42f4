/*
 * Coordinates sticky children of a node group through one StickyHandler strategy held in layout,
 * chosen by style in setStickyStyle, plus a LayoutTouchHelper that routes touches. Sticky nodes
 * come and go through addStickyNode and removeNode. draw hands the handler a shift taken from the
 * optional StickyHelper's scroll distance. Size queries return 0 while no handler exists.
 * createTouchHelper must run before setStickyStyle or the first addStickyNode, because
 * setStickyStyle calls into touchHelper; setOrientation and draw need a handler already in place.
 */
package me.ele.newretail.muise.view.sticky;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.ui.MUSNodeHost;
import com.taobao.android.weex_uikit.ui.NodeTouchHelper;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeGroup;

import me.ele.newretail.muise.view.sticky2.StickyController;
import me.ele.newretail.muise.view.sticky2.StickyNodeManager;
import me.ele.newretail.muise.view.sticky3.ChainStickyHandler;
import me.ele.newretail.muise.view.sticky3.ReplaceStickyPolicy;
import me.ele.newretail.muise.view.sticky3.SetTopStickyPolicy;
import me.ele.newretail.muise.view.sticky3.StickyHandler;
import me.ele.newretail.muise.view.sticky3.StickyMode;

public class StickyManager implements StickyController {

    private StickyHelper helper;
    private LayoutTouchHelper touchHelper;
    /**
     * Pairs a node with a position; produced by StickyHandler.findTouchTarget and handed back to
     * StickyHandler.dispatchTouch.
     */
    public static class TouchTarget {
        public UINode node;
        public int position;

        public TouchTarget(UINode node, int position) {
            this.node = node;
            this.position = position;
        }
    }

    /**
     * Sticky strategy: null until setStickyStyle or addStickyNode creates one, and null again
     * after clear.
     */
    private StickyHandler layout;

    /**
     * Matching is case-insensitive, null or empty gives 1, and layout must already be set or this
     * throws.
     */
    public void setOrientation(String orientation) {
        // 横向为 0，其余为 1
        int scrollDirection = 1;
        if (!TextUtils.isEmpty(orientation) && orientation.equalsIgnoreCase("horizontal")) {
            scrollDirection = 0;
        }
        layout.setMode(scrollDirection);
    }

    @Override
    public void clear(MUSDKInstance instance) {
        if (layout != null) {
            layout.reset(instance);
        }
        // After clear, createTouchHelper must run again before setStickyStyle can be used.
        touchHelper = null;
        layout = null;
    }

    //外部传入定位stickyTop的滚动更新
    public void setStickyHelper(StickyHelper helper) {
        this.helper = helper;
    }

    /**
     * Shift is the helper's scroll distance, or 0 when no StickyHelper is set; layout must not be
     * null here.
     */
    public void draw(UINodeGroup target, MUSNodeHost view, Canvas canvas, float alphaMultiplier) {
        int shift = 0;
        if (helper != null) {
            shift = helper.scrollDistance();
        }
        layout.drawNodes(target, view, canvas, alphaMultiplier, shift);
    }

    //代理child的touch事件
    public class LayoutTouchHelper extends NodeTouchHelper<UINodeGroup> {
        /**
         * Node latched for the current gesture; the group target itself means the container
         * handles it.
         */
        @Nullable
        private UINode stickyNode;

        /**
         * Separate from the outer layout field and set only through setLayout, so it stays null
         * until setStickyStyle pushes a handler in.
         */
        private StickyHandler layout;

        public LayoutTouchHelper(@NonNull UINodeGroup target) {
            super(target);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev, View view) {
            final int pointerAction = ev.getAction() & MotionEvent.ACTION_MASK;
            if (pointerAction == MotionEvent.ACTION_DOWN) {
                resetTouchState();
                setTouched(true);
            }

            boolean handled = false;
            if (stickyNode != null) {
                if (stickyNode == target) {
                    handled = onTouchEvent(ev, view);
                } else {
                    // The handler is asked again on every latched event, so a sticky target under
                    // the finger takes the event even when another node is latched.
                    TouchTarget targetNode = findTarget(ev, getLayoutOffset());
                    if (layout == null || targetNode == null) {
                        // No sticky target, so the event falls back to the latched node, shifted
                        // into its coordinates by location and translation.
                        Rect location = stickyNode.getNodeInfo().getLocation();
                        int dx = -location.left - stickyNode.getAnimNodeInfo().getTranslateX();
                        int dy = -location.top - stickyNode.getAnimNodeInfo().getTranslateY();
                        ev.offsetLocation(dx, dy);
                        handled = stickyNode.dispatchTouchEvent(ev, view);
                        ev.offsetLocation(-dx, -dy);
                        if (!handled) {
                            handled = onTouchEvent(ev, view);
                        }
                    } else {
                        Rect location = targetNode.node.getNodeInfo().getLocation();
                        // The handler receives the target's location and does the coordinate
                        // mapping itself.
                        handled = layout.dispatchTouch(view, location, ev, targetNode);
                        if (!handled) {
                            handled = onTouchEvent(ev, view);
                        }
                    }
                }
                // A refusal drops the latch, so the next event searches again.
                if (!handled) {
                    stickyNode = null;
                }
            } else {
                // The sticky handler gets the first chance; plain children are hit-tested only
                // when it reports no target.
                TouchTarget targetNode = findTarget(ev, getLayoutOffset());
                if (layout == null || targetNode == null) {
                    // Children are hit-tested last to first with the same shift, dispatch and
                    // restore steps used in GroupTouchHelper.
                    for (int i = target.getChildCount() - 1; i >= 0; i--) {
                        UINode child = target.getChildAt(i);
                        if (child.getNodeInfo().getLocation().contains(
                                (int) ev.getX() - child.getAnimNodeInfo().getTranslateX(),
                                (int) ev.getY() - child.getAnimNodeInfo().getTranslateY())) {
                            Rect location = child.getNodeInfo().getLocation();
                            int dx = -location.left - child.getAnimNodeInfo().getTranslateX();
                            int dy = -location.top - child.getAnimNodeInfo().getTranslateY();
                            ev.offsetLocation(dx, dy);
                            handled = child.dispatchTouchEvent(ev, view);
                            ev.offsetLocation(-dx, -dy);
                            if (handled) {
                                stickyNode = child;
                                break;
                            }
                        }
                    }
                } else {
                    Rect location = targetNode.node.getNodeInfo().getLocation();
                    handled = layout.dispatchTouch(view, location, ev, targetNode);
                    if (handled) {
                        stickyNode = targetNode.node;
                    }
                }
                if (!handled) {
                    // 子节点未消费时由容器自身处理
                    handled = onTouchEvent(ev, view);
                    if (handled) {
                        stickyNode = target;
                    } else {
                        resetTouchState();
                    }
                }
            }
            // End of gesture clears the latch and touched flag whatever the result.
            if (pointerAction == MotionEvent.ACTION_UP || pointerAction == MotionEvent.ACTION_CANCEL) {
                stickyNode = null;
                setTouched(false);
            }
            return handled;
        }

        private int getLayoutOffset() {
            // Offset is 0 when no handler is set.
            return layout != null ? layout.getCurrentOffset() : 0;
        }

        private TouchTarget findTarget(MotionEvent ev, int layoutOffset) {
            return layout.findTouchTarget(ev, layoutOffset);
        }

        public void setLayout(StickyHandler layout) {
            this.layout = layout;
        }
    }

    public NodeTouchHelper createTouchHelper(@NonNull UINodeGroup node) {
        // Stored so setStickyStyle can pass the handler to it; replaces any earlier helper.
        touchHelper = new LayoutTouchHelper(node);
        return touchHelper;
    }

    public void setStickyStyle(String style) {
        // The handler is created only once, so later calls keep the existing strategy but still
        // pass it to the touch helper.
        if (layout == null) {
            if (!TextUtils.isEmpty(style) && style.equalsIgnoreCase(StickyMode.CHAIN.style)) {
                layout = new ChainStickyHandler();
            } else if (!TextUtils.isEmpty(style) && style.equalsIgnoreCase(StickyMode.REPLACE.style)) {
                layout = new ReplaceStickyPolicy();
            } else {
                // Null, empty or unknown styles all fall back to SetTopStickyPolicy.
                layout = new SetTopStickyPolicy();
            }
        }
        touchHelper.setLayout(layout);
    }

    @Override
    public boolean hasStickyEntries() {
        // True only when a handler exists and holds at least one sticky item.
        return layout != null && layout.getStickyItems().size() > 0;
    }

    @Override
    public NodeTouchHelper getTouchHelper() {
        return touchHelper;
    }

    @Override
    public StickyHandler getStickyConfig() {
        return layout;
    }

    @Override
    public StickyNodeManager.StickyEntry addStickyNode(UINode node) {
        // Non-sticky nodes give null; the first sticky node creates the default SetTop handler
        // through setStickyStyle(null).
        if (node instanceof StickyNode) {
            if (layout == null) {
                setStickyStyle(null);
            }
            return layout.addEntry((StickyNode) node);
        }
        return null;
    }

    @Override
    public void removeNode(UINode node) {
        if (layout != null && node instanceof StickyNode) {
            layout.removeEntry((StickyNode) node);
        }
    }

    @Override
    public int getStickyRangeHeight() {
        // Returns the handler's getStickyOffset, while this class's getStickyOffset below returns
        // the handler's getBottomOffset; both give 0 without a handler.
        return layout != null ? layout.getStickyOffset() : 0;
    }

    @Override
    public int getStickyOffset() {
        return layout != null ? layout.getBottomOffset() : 0;
    }
}
