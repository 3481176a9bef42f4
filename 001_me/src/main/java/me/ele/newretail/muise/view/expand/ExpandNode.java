/*
 * Implements a block that collapses from its maxHeight toward its minHeight and expands back as
 * the user scrolls an enclosing NestedScrollLayout. On mount it walks up to the nearest
 * ScrollContainerNode and registers itself on that layout. It then receives pre-scroll deltas,
 * filtered by shouldConsumeScroll and applied by changeSize, and fling callbacks, which pick open
 * or close. Those two animate the offset back through changeSize. changeSize owns the shared state
 * mExpandScrollY and mState, resizes ancestors, shifts siblings, and fires heightchange and
 * statechange events to script. Collapsing only happens when the initState attribute is 1 (OPEN).
 */
package me.ele.newretail.muise.view.expand;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.util.MUSSizeUtil;
import com.taobao.android.weex_framework.util.MUSUtils;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeGroup;
import com.tencent.mm.opensdk.utils.Log;

import me.ele.newretail.muise.view.nestscroll.NestedScrollLayout;
import me.ele.newretail.muise.view.nestscroll.ScrollContainerNode;
import me.ele.newretail.muise.view.scroll.view.WeexVerticalScrollView;
import me.ele.newretail.muise.view.sticky3.StickyHandler;
import me.ele.newretail.muise.view.sticky2.ScrollListener;

public class ExpandNode extends UINodeGroup implements ScrollListener, WeexVerticalScrollView.ExpandScrollListener {

    /**
     * In every method below except the constructors, when AndroidInstantRuntime.support reports a
     * handler for that method's key, the arguments go to $ipChange.ipc$dispatch and its result is
     * returned in place of the method's own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Holds the animator from the latest open or close call; cancelAnimation stops it when a touch
     * or fling arrives, so the animation and the gesture do not both feed changeSize.
     */
    private ValueAnimator mValueAnimator;
    /**
     * Null until mount sets it from getExpandInitState, so getExpandState can return null before
     * mounting; afterwards only changeSize moves it between OPEN, OPENING and CLOSE.
     */
    private ExpandState mState = null;
    /**
     * Set only by findScrollLayout; while it is null, open, close and changeSize do nothing.
     */
    private NestedScrollLayout scrollLayout;

    /**
     * Collapse offset in pixels, where 0 is fully open and negative values are collapsed; the
     * clamping branch of changeSize keeps it within [-gap, 0], with gap = |maxHeight - minHeight|,
     * e.g. max 300 and min 100 give [-200, 0].
     */
    private int mExpandScrollY;
    /**
     * Not reassigned in this class, so ancestors grow or shrink at their bottom edge and later
     * siblings are shifted.
     */
    private ExpandDirection mExpandDirection = ExpandDirection.BOTTOM;

    /**
     * The state number is what script receives as "state" in events; getExpandInitState maps only
     * an initState of 1 to OPEN, so OPENING exists only at runtime.
     */
    public enum ExpandState {
        CLOSE(0),
        OPEN(1),
        OPENING(2);

        public final int state;

        ExpandState(int state) {
            this.state = state;
        }
    }

    /**
     * TOP moves ancestors' top edges and translates earlier siblings up; BOTTOM moves bottom edges
     * and translates later siblings down.
     */
    public enum ExpandDirection {
        TOP,
        BOTTOM
    }

    /**
     * Not reassigned in this class; while true, an upward drag (positive dy) is applied as -dy, so
     * it shrinks the block, and the applied amount is reported back as consumed scroll.
     */
    private boolean isUpScrollToClose = true;

    public ExpandNode(int nodeId) {
        super(nodeId);
    }

    @Override
    protected boolean onUpdateAttr(String key, @Nullable MUSValue value) {
        if (AndroidInstantRuntime.support($ipChange, "13245")) {
            return (Boolean) $ipChange.ipc$dispatch("13245", new Object[]{this, key, value});
        } else {
            String temp = "";
            switch (key) {
                case "maxHeight": {
                    temp = MUSValue.isNill(value)
                            ? "" : MUSUtils.parseArgument(getInstance(), null, String.class, value);
                    if (!TextUtils.isEmpty(temp)) {
                        setAttribute("maxHeight", MUSSizeUtil.attrStringToPixel(temp));
                    }
                    break;
                }
                case "minHeight": {
                    temp = MUSValue.isNill(value)
                            ? "" : MUSUtils.parseArgument(getInstance(), null, String.class, value);
                    if (!TextUtils.isEmpty(temp)) {
                        setAttribute("minHeight", MUSSizeUtil.attrStringToPixel(temp));
                    }
                    break;
                }
                case "initState": {
                    setAttribute("initState", MUSValue.isNill(value)
                            ? 0 : (Integer) MUSUtils.parseArgument(getInstance(), null, int.class, value));
                    break;
                }
                case "trigger": {
                    temp = MUSValue.isNill(value)
                            ? "" : MUSUtils.parseArgument(getInstance(), null, String.class, value);
                    if (!TextUtils.isEmpty(temp)) {
                        setAttribute("trigger", MUSSizeUtil.attrStringToPixel(temp));
                    }
                    break;
                }
                case "autoExpanded": {
                    setAttribute("autoExpanded", MUSValue.isNill(value)
                            ? 0.3f : (Float) MUSUtils.parseArgument(getInstance(), null, float.class, value));
                    break;
                }
            }
            return super.onUpdateAttr(key, value);
        }
    }

    @MUSMethod(uiThread = true)
    public void open() {
        if (AndroidInstantRuntime.support($ipChange, "13252")) {
            $ipChange.ipc$dispatch("13252", new Object[]{this});
        } else {
            if (scrollLayout != null && getExpandInitState() == ExpandState.OPEN) {
                animateExpandTo(mExpandScrollY, 0);
            }
        }
    }

    @MUSMethod(uiThread = true)
    public void close() {
        if (AndroidInstantRuntime.support($ipChange, "13089")) {
            $ipChange.ipc$dispatch("13089", new Object[]{this});
        } else {
            if (scrollLayout != null && getExpandInitState() == ExpandState.OPEN) {
                int gap = Math.abs(getMaxHeight() - getMinHeight());
                animateExpandTo(mExpandScrollY, -gap);
            }
        }
    }

    /**
     * The animator drives absolute offset values, while changeSize expects deltas, so each frame
     * is converted into a delta against the current offset.
     */
    private void animateExpandTo(int start, int end) {
        if (AndroidInstantRuntime.support($ipChange, "13083")) {
            $ipChange.ipc$dispatch("13083", new Object[]{this, start, end});
        } else {
            mValueAnimator = ValueAnimator.ofInt(start, end);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (AndroidInstantRuntime.support($ipChange, "12998")) {
                        $ipChange.ipc$dispatch("12998", new Object[]{this, animation});
                    } else {
                        int animatedValue = (int) animation.getAnimatedValue();
                        // E.g. a frame value of -100 with mExpandScrollY at -150 gives +50;
                        // changeSize adds it, so the offset tracks the animator.
                        int scrollGap = animatedValue - mExpandScrollY;
                        Log.e("ANIMATION", "  animatedValue: " + animatedValue + " mExpandScrollY: " + mExpandScrollY + " scrollGap:" + scrollGap);
                        changeSize(ExpandNode.this, scrollGap);
                    }
                }
            });
            mValueAnimator.setDuration(500).start();
        }
    }

    /**
     * Only a running animator is cancelled, so calling this with no animation or a finished one is
     * harmless.
     */
    private void cancelAnimation() {
        if (AndroidInstantRuntime.support($ipChange, "13265")) {
            $ipChange.ipc$dispatch("13265", new Object[]{this});
        } else {
            if (mValueAnimator != null && mValueAnimator.isRunning()) {
                mValueAnimator.cancel();
            }
        }
    }

    @Override
    protected void mount(MUSDKInstance instance, Object container) {
        if (AndroidInstantRuntime.support($ipChange, "13239")) {
            $ipChange.ipc$dispatch("13239", new Object[]{this, instance, container});
        } else {
            super.mount(instance, container);
            mState = getExpandInitState();
            findScrollLayout(this);
            if (scrollLayout != null) {
                scrollLayout.addScrollListener(this);
                scrollLayout.setExpandScrollListener(this);
            }
        }
    }

    /**
     * Recurses from this node toward the root and stops at the first ScrollContainerNode even when
     * its content is not a NestedScrollLayout; in that case scrollLayout keeps its previous value.
     */
    private void findScrollLayout(UINode node) {
        if (AndroidInstantRuntime.support($ipChange, "13174")) {
            $ipChange.ipc$dispatch("13174", new Object[]{this, node});
        } else {
            if (node != null) {
                if (node instanceof ScrollContainerNode) {
                    Object mountContent = node.getMountContent();
                    if (mountContent instanceof NestedScrollLayout) {
                        scrollLayout = (NestedScrollLayout) mountContent;
                    }
                } else if (node.getParentNode() != null) {
                    findScrollLayout(node.getParentNode());
                }
            }
        }
    }

    @Override
    protected void unmount(MUSDKInstance instance, Object container) {
        if (AndroidInstantRuntime.support($ipChange, "13269")) {
            $ipChange.ipc$dispatch("13269", new Object[]{this, instance, container});
        } else {
            super.unmount(instance, container);
        }

    }

    @Override
    protected boolean isRenderNodeEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "13235")) {
            return (Boolean) $ipChange.ipc$dispatch("13235", new Object[]{this});
        } else {
            return super.isRenderNodeEnabled();
        }
    }

    /**
     * if consume, will change parents height
     */
    void changeParentHeight(UINode parent, int consumedHeight, ExpandDirection expandDirection) {
        if (AndroidInstantRuntime.support($ipChange, "13049")) {
            $ipChange.ipc$dispatch("13049", new Object[]{this, parent, consumedHeight, expandDirection});
        } else {
            // Null or zero deltas are ignored. The scroll container itself is never resized, which
            // ends the upward walk there.
            if (parent == null || consumedHeight == 0) {
                return;
            }
            if (parent instanceof ScrollContainerNode) {
                return;
            }
            int topOffset = 0;
            int bottomOffset = 0;
            //change top
            if (expandDirection == ExpandDirection.TOP) {
                topOffset = consumedHeight;
            }
            if (expandDirection == ExpandDirection.BOTTOM) {
                bottomOffset = consumedHeight;
            }
            // The visible rect is read before updateLayout, then shifted by the same top or bottom
            // offset and applied to the mount content, so the layout and the drawn bounds move
            // together. The walk then repeats for the next ancestor with the same delta.
            Rect rect = parent.getGlobalVisibleRect();
            parent.updateLayout(parent.getLeft(), parent.getTop() + topOffset, parent.getRight(), parent.getBottom() + bottomOffset);
            parent.changeNodeBoundsAndGlobalRect(parent.getMountContent(), new Rect(rect.left, rect.top + topOffset, rect.right, rect.bottom + bottomOffset), true);
            UINode parentNode = parent.getParentNode();
            if (parentNode != null) {
                changeParentHeight(parentNode, consumedHeight, expandDirection);
            }
        }
    }

    void changeNodeTopOrBottom(UINode current, int consumedHeight, ExpandDirection expandDirection) {
        // Moves siblings so that content next to the resized node follows its new edge. In the
        // parent's child list, BOTTOM translates every child after current down by consumedHeight,
        // and TOP translates every child before current up; current itself is never translated.
        // The walk stops at null, at a node without a parent, at a zero delta or at a
        // ScrollContainerNode, and otherwise continues from parent.getParentNode().
        if (AndroidInstantRuntime.support($ipChange, "13035")) {
            $ipChange.ipc$dispatch("13035", new Object[]{this, current, consumedHeight, expandDirection});
        } else {
            if (current == null || current.getParentNode() == null || consumedHeight == 0) {
                return;
            }
            if (current instanceof ScrollContainerNode) {
                return;
            }
            UINode parent = current.getParentNode();
            int currentIndex = -1;
            for (int i = 0; i < parent.getChildCount(); i++) {
                UINode childAt = parent.getChildAt(i);
                if (childAt == current) {
                    currentIndex = i;
                }
                if (currentIndex < 0 && expandDirection == ExpandDirection.TOP) {
                    childAt.setTranslateY((childAt.getTranslateY() - consumedHeight));
                } else if (currentIndex >= 0 && currentIndex != i && expandDirection == ExpandDirection.BOTTOM) {
                    childAt.setTranslateY((childAt.getTranslateY() + consumedHeight));
                }
            }
            changeNodeTopOrBottom(parent.getParentNode(), consumedHeight, expandDirection);
        }
    }

    /**
     * 修改自身 bottom
     */
    int changeSize(UINode current, int consumedHeight) {
        if (AndroidInstantRuntime.support($ipChange, "13064")) {
            return (int) $ipChange.ipc$dispatch("13064", new Object[]{this, current, consumedHeight});
        } else {
            // Returns 0, meaning nothing was applied, when no scroll layout exists or the delta is
            // zero.
            if (scrollLayout == null || consumedHeight == 0) {
                return 0;
            }
            int gap = Math.abs(getMaxHeight() - getMinHeight());
            ExpandState realInitState = getExpandInitState();
            ExpandState prevState = mState;
            // For any initState other than OPEN nothing changes, but the unmodified delta is still
            // returned.
            if (realInitState == ExpandState.OPEN) {
                // Partially collapsed: the delta is clamped so the offset stays in [-gap, 0]. With
                // gap 200 and offset -150, a delta of -80 would reach -230, so it becomes -50,
                // leaving the offset at -200 and the state CLOSE. With offset -30, a delta of +50
                // becomes +30, leaving the offset at 0 and the state OPEN.
                if (mExpandScrollY < 0 && -mExpandScrollY < gap) {
                    mState = ExpandState.OPENING;
                    Log.i("CHANGE_SIZE", "before height: " + consumedHeight + " gap:" + gap + " state:" + mState + " mExpandScrollY:" + mExpandScrollY);
                    if (gap < Math.abs(mExpandScrollY + consumedHeight) && consumedHeight < 0) {
                        consumedHeight = -(mExpandScrollY + gap);
                    } else if (consumedHeight > 0 && mExpandScrollY + consumedHeight > 0) {
                        consumedHeight = -mExpandScrollY;
                    }
                    mExpandScrollY += consumedHeight;
                    if (mExpandScrollY >= 0) {
                        mState = ExpandState.OPEN;
                    } else if (-mExpandScrollY >= gap) {
                        mState = ExpandState.CLOSE;
                    }
                } else {
                    // At an edge (offset 0 or at most -gap): OPEN starts OPENING on any delta, and
                    // CLOSE starts OPENING on a positive one; both apply the delta unclamped. An
                    // OPENING node sitting on an edge snaps to CLOSE and applies nothing.
                    if ((mExpandScrollY >= 0 && mState == ExpandState.OPEN)
                            || (mState == ExpandState.CLOSE && consumedHeight > 0)
                    ) {
                        mState = ExpandState.OPENING;
                    } else if (mState == ExpandState.OPENING && (-mExpandScrollY >= gap || mExpandScrollY >= 0)) {
                        mState = ExpandState.CLOSE;
                        consumedHeight = 0;
                    }
                    mExpandScrollY += consumedHeight;
                }
                // heightchange fires on every call that gets here; statechange fires only when
                // mState differs from its value on entry.
                fireHeightChange(mState);
                if (mState != prevState) {
                    fireStateChange(mState);
                }
                Log.i("CHANGE_SIZE", "after consumedHeight: " + consumedHeight + " gap:" + gap + " state:" + mState + " mExpandScrollY:" + mExpandScrollY);

                // Ancestors and siblings are moved by the clamped delta, which is also the return
                // value that dispatchExpandPreScroll reports as consumed.
                changeParentHeight(current, consumedHeight, mExpandDirection);
                changeNodeTopOrBottom(current, consumedHeight, mExpandDirection);
            }
            return consumedHeight;
        }
    }

    private void fireStateChange(ExpandState currentState) {
        // Sends the numeric state and the node's current height converted from pixels to dip.
        if (AndroidInstantRuntime.support($ipChange, "13189")) {
            $ipChange.ipc$dispatch("13189", new Object[]{this, currentState});
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("state", Integer.valueOf(currentState.state));
            jsonObject.put("height", MUSSizeUtil.px2dipf(getInstance().getUIContext(), getNodeInfo().getHeight()));
            getInstance().fireEventOnNode(getNodeId(), "statechange", jsonObject);
        }
    }

    private void fireHeightChange(ExpandState currentState) {
        // "process" is the absolute collapse offset in pixels, e.g. 150 when mExpandScrollY is
        // -150.
        if (AndroidInstantRuntime.support($ipChange, "13186")) {
            $ipChange.ipc$dispatch("13186", new Object[]{this, currentState});
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("state", Integer.valueOf(currentState.state));
            jsonObject.put("process", Integer.valueOf(Math.abs(mExpandScrollY)));
            jsonObject.put("height", MUSSizeUtil.px2dipf(getInstance().getUIContext(), getNodeInfo().getHeight()));
            getInstance().fireEventOnNode(getNodeId(), "heightchange", jsonObject);
        }
    }

    @Override
    public boolean dispatchExpandPreScroll(int currentY, int dy, int[] consumed, int[] consumedWeb, int type) {
        if (AndroidInstantRuntime.support($ipChange, "13147")) {
            return (boolean) $ipChange.ipc$dispatch("13147", new Object[]{this, currentY, dy, consumed, consumedWeb, type});
        } else {
            cancelAnimation();
            int scrollY = scrollLayout.scrollDistance();
            if (scrollLayout != null && getMinHeight() >= 0 && getMaxHeight() >= 0 && getMaxHeight() > getMinHeight()) {
                if (dy == 0 || type == ViewCompat.TYPE_NON_TOUCH) {
                    return false;
                }
                boolean consumedAble = shouldConsumeScroll(scrollY, dy);
                Log.d("DISPATCH", "judge expand scrollY: " + scrollY + " deltaY: " + dy + " trigger:" + getTrigger() + " mState:" + mState + "  type:" + type);
                if (consumedAble) {
                    // E.g. dy 30 is applied as -30; if changeSize returns -30, consumed[1] grows
                    // by 30, and consumedWeb[1] is set to -30 for the caller to read.
                    int consumedHeight = changeSize(this, isUpScrollToClose ? -dy : dy);
                    if (isUpScrollToClose) {
                        consumed[1] -= consumedHeight;
                        if (consumedWeb != null) {
                            consumedWeb[1] = consumedHeight;
                        }
                    }
                    // The layout is redrawn because changeSize moved bounds and translations
                    // directly.
                    scrollLayout.invalidate();
                    Log.d("DISPATCH", "judge expand scrollY: " + scrollY + " deltaY: " + dy + "  consumedAble： " + consumedAble + " mScrollConsumed: " + consumed[1] + " mState:" + mState);
                } else {
                    Log.d("DISPATCH", "judge expand scrollY: " + scrollY + " deltaY: " + dy + "  consumedAble： " + consumedAble);
                }
                return consumedAble;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean dispatchExpandFlingScroll(float velocityX, float velocityY, int type) {
        if (AndroidInstantRuntime.support($ipChange, "13126")) {
            return (boolean) $ipChange.ipc$dispatch("13126", new Object[]{this, velocityX, velocityY, type});
        } else {
            cancelAnimation();
            if (scrollLayout != null && getMinHeight() >= 0 && getMaxHeight() >= 0 && getMaxHeight() > getMinHeight()) {
                Log.d("FLING", "dispatchExpandFlingScroll  type: " + type + " velocityY: " + velocityY + "  mExpandScrollY： " + mExpandScrollY + " gap: " + (int) (Math.abs(getMaxHeight() - getMinHeight()) * 0.7));
                if (velocityY < 0) {
                    close();
                } else {
                    int gap = (int) (Math.abs(getMaxHeight() - getMinHeight()) * (1 - getAutoExpanded()));
                    if (Math.abs(mExpandScrollY) >= gap) {
                        close();
                    } else {
                        open();
                    }
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Falls back to 0.3 when the attribute is missing or not a Float.
     */
    private float getAutoExpanded() {
        if (AndroidInstantRuntime.support($ipChange, "13195")) {
            return (float) $ipChange.ipc$dispatch("13195", new Object[]{this});
        } else {
            Object autoExpanded = getAttribute("autoExpanded");
            float expand = 0.3f;
            if (autoExpanded instanceof Float) {
                expand = (Float) autoExpanded;
            }
            return expand;
        }
    }

    @Override
    public int getExpandHeight() {
        if (AndroidInstantRuntime.support($ipChange, "13203")) {
            return (int) $ipChange.ipc$dispatch("13203", new Object[]{this});
        } else {
            return mExpandScrollY;
        }
    }

    @Override
    public ExpandState getExpandState() {
        if (AndroidInstantRuntime.support($ipChange, "13221")) {
            return (ExpandState) $ipChange.ipc$dispatch("13221", new Object[]{this});
        } else {
            return mState;
        }
    }

    private boolean shouldConsumeScroll(int scrollDistance, int dy) {
        // Only when initState is OPEN and isUpScrollToClose is set. OPENING consumes every delta,
        // OPEN consumes upward deltas (dy > 0) once scrollDistance has reached the trigger, and
        // any other state, including null, consumes downward deltas once scrollDistance is at or
        // below it. For example, with trigger 100, OPEN, scrollDistance 120 and dy 10, the delta
        // is consumed.
        if (AndroidInstantRuntime.support($ipChange, "13101")) {
            return (boolean) $ipChange.ipc$dispatch("13101", new Object[]{this, scrollDistance, dy});
        } else {
            if (getExpandInitState() == ExpandState.OPEN && isUpScrollToClose) {
                if (mState == ExpandState.OPENING) {
                    return true;
                } else {
                    if (mState == ExpandState.OPEN) {
                        if (scrollDistance >= getTrigger() && dy > 0) {
                            return true;
                        }
                    } else {
                        if (scrollDistance <= getTrigger() && dy < 0) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    private int getTrigger() {
        if (AndroidInstantRuntime.support($ipChange, "13232")) {
            return (int) $ipChange.ipc$dispatch("13232", new Object[]{this});
        } else {
            // An explicit trigger attribute wins; without a Float value the sticky top from
            // StickyHandler is used as the threshold.
            Object trigger = this.getAttribute("trigger");
            int triggerHeight = 0;
            if (trigger instanceof Float) {
                triggerHeight = ((Float) trigger).intValue();
            } else {
                triggerHeight = StickyHandler.getStickyTop(this);
            }
            return triggerHeight;
        }
    }

    public int getMaxHeight() {
        if (AndroidInstantRuntime.support($ipChange, "13226")) {
            return (int) $ipChange.ipc$dispatch("13226", new Object[]{this});
        } else {
            Object max = this.getAttribute("maxHeight");
            // -1 marks an unset or non-Float value, which the dispatch methods treat as disabling
            // the block.
            int maxHeight = -1;
            if (max instanceof Float) {
                maxHeight = ((Float) max).intValue();
            }
            return maxHeight;
        }
    }

    public int getMinHeight() {
        if (AndroidInstantRuntime.support($ipChange, "13228")) {
            return (int) $ipChange.ipc$dispatch("13228", new Object[]{this});
        } else {
            Object min = this.getAttribute("minHeight");
            // Same -1 marker as getMaxHeight when the attribute is unset.
            int minHeight = -1;
            if (min instanceof Float) {
                minHeight = ((Float) min).intValue();
            }
            return minHeight;
        }
    }

    @Nullable
    @Override
    protected Object getDefaultAttribute(String key) {
        if (AndroidInstantRuntime.support($ipChange, "13198")) {
            return (Object) $ipChange.ipc$dispatch("13198", new Object[]{this, key});
        } else {
            // An unset initState defaults to CLOSE's number (0), so the block stays inactive
            // unless script sets it to 1.
            switch (key) {
                case "initState": {
                    return ExpandState.CLOSE.state;
                }
                default: {
                    return super.getDefaultAttribute(key);
                }
            }
        }
    }

    public ExpandState getExpandInitState() {
        if (AndroidInstantRuntime.support($ipChange, "13218")) {
            return (ExpandState) $ipChange.ipc$dispatch("13218", new Object[]{this});
        } else {
            // Only 1 maps to OPEN; null and every other number map to CLOSE, so OPENING is never
            // returned.
            Integer state = ((Integer) getAttribute("initState"));
            if (state != null) {
                if (state == 1) {
                    return ExpandState.OPEN;
                }
                return ExpandState.CLOSE;
            } else {
                return ExpandState.CLOSE;
            }
        }
    }

    @Override
    public void scrollChange(String orientation, int lastXY, int currentXY, int dx, int dy) {
        if (AndroidInstantRuntime.support($ipChange, "13257")) {
            $ipChange.ipc$dispatch("13257", new Object[]{this, orientation, lastXY, currentXY, dx, dy});
        }
    }
}
