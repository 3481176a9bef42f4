/*
 * Hosts a pooled MUSView that renders a DragNode's tree and lets the user drag that view up by at
 * most moveOffset pixels, keeping the position in its translationY (0 at rest, -moveOffset fully
 * raised). mount must run first: it reads the dragOffset and dragStyle attributes from the node
 * and acquires the view. onInterceptTouchEvent finds an inner WeexVerticalScrollView and claims
 * vertical moves while the view is not fully raised, or when it is raised and that list is at its
 * top. onTouchEvent then shifts the view by each move's delta, settles it on release, and reports
 * state changes to the node as dragchanged events.
 */
package me.ele.newretail.muise.view.drag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.pool.mount.MUSViewPool;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.MUSView;

import me.ele.newretail.muise.view.animation.PixelUtil;
import me.ele.newretail.muise.view.constants.ViewAttributes.DragAttrs;
import me.ele.newretail.muise.view.constants.ViewEvents;
import me.ele.newretail.muise.view.scroll.view.WeexVerticalScrollView;

public class DragLayout extends FrameLayout {

    private static transient IpChange $ipChange;

    /**
     * Acquired from MUSViewPool in mount and released and cleared in unMont. During finger drags
     * its translationY is clamped to the range [-mMoveOffset, 0].
     */
    private MUSView mMusView;

    /**
     * Owning node: the source of the drag attributes and the target of fired events; set in mount
     * before any attribute is read.
     */
    private DragNode mParentNode;

    /**
     * Y of the last applied touch point. onTouchEvent resets it after each applied move, so every
     * move applies only the delta since the previous event.
     */
    private float mDownY;

    /**
     * Maximum upward drag in pixels, from dragOffset.moveOffset and read once in mount. At 0 or
     * below, no move is intercepted and onTouchEvent hands every move to the superclass.
     */
    private int mMoveOffset;

    /**
     * The most recent settle or programmatic animation; a touch-down that finds it running ends
     * it.
     */
    private ObjectAnimator mMoveAnimator;

    /**
     * Last reported state. Events fire only when this changes, and starting at END lets the first
     * drag report START.
     */
    private DragState mMoveState = DragState.END;

    // 0: 触摸, 1: 向上拖动, 2: 向下拖动
    private int scrollMode;

    /**
     * Parsed once in mount; the release handling calls getDragStyle() again, so a style change
     * made after mount still affects release.
     */
    private DragStyle mDragStyle;

    /**
     * Scroll view whose scrollY decides whether a downward move at full raise goes to the list or
     * drags the panel; null when none is found.
     */
    private WeexVerticalScrollView mFirstScrollView = null;
    /**
     * Set once a search has run. After that, a new search runs only when the stored scroll view
     * has been detached from its parent.
     */
    private boolean isFindChild;

    /**
     * The string of each state is sent as the "dragState" event value.
     */
    enum DragState {
        START("start"),
        END("end"),
        DRAGEND("dragEnd");

        String state;

        DragState(String st) {
            state = st;
        }
    }

    public DragLayout(@NonNull Context context) {
        this(context, null);
    }

    public DragLayout(@NonNull Context context,
                      @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(@NonNull Context context,
                      @Nullable AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void mount(DragNode parentNode,
                      MUSRenderManager nodeTree,
                      MUSDKInstance instance) {

        // When AndroidInstantRuntime reports support for this id, the call is forwarded to
        // $ipChange and the body is skipped; the same guard opens the methods below.
        if (AndroidInstantRuntime.support($ipChange, "12282")) {
            $ipChange.ipc$dispatch("12282", new Object[]{this, parentNode, nodeTree, instance});
            return;
        }


        // Must be set before initAttribute, which reads both attributes from this node.
        mParentNode = parentNode;
        initAttribute();

        // A fresh view is taken from the pool on each mount and bound to the node's own render
        // tree.
        mMusView = MUSViewPool.acquireMUSView(instance);
        mMusView.setUiNodeTree(nodeTree);
        this.addView(mMusView);
    }

    private void initAttribute() {

        if (AndroidInstantRuntime.support($ipChange, "12275")) {
            $ipChange.ipc$dispatch("12275", new Object[]{this});
            return;
        }


        mMoveOffset = getTranslationOffset();
        mDragStyle = getDragStyle();
    }

    //先查找第一个scrollView
    private void findChildScrollView(View parent) {

        if (AndroidInstantRuntime.support($ipChange, "12247")) {
            $ipChange.ipc$dispatch("12247", new Object[]{this, parent});
            return;
        }


        // The walk does not descend into a matched scroll view, so lists nested inside it are
        // never chosen.
        if (parent instanceof WeexVerticalScrollView) {
            mFirstScrollView = (WeexVerticalScrollView) parent;
        } else {
            if (parent instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
                    findChildScrollView((((ViewGroup) parent).getChildAt(i)));
                }
            }
        }
    }

    /**
     * Releases the pooled view and drops the reference; sendDragChangedEvent and changeDragOffset
     * check for null and do nothing afterwards.
     */
    public void unMont() {

        if (AndroidInstantRuntime.support($ipChange, "12353")) {
            $ipChange.ipc$dispatch("12353", new Object[]{this});
            return;
        }


        if (mMusView != null) {
            mMusView.release(true);
            mMusView.setTag(null);
            mMusView = null;
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (AndroidInstantRuntime.support($ipChange, "12292")) {
            return (boolean) $ipChange.ipc$dispatch("12292", new Object[]{this, ev});
        }


        // The search is lazy, running on the first intercepted event, and it repeats only when the
        // stored scroll view has been removed.
        if (isFindChild) {
            // 已找到的scrollView被移除后重新查找
            if (mFirstScrollView != null && mFirstScrollView.getParent() == null) {
                isFindChild = true;
                mFirstScrollView = null;
                findChildScrollView(this);
            }
        } else {
            isFindChild = true;
            mFirstScrollView = null;
            findChildScrollView(this);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                //停止滚动
                return stopTranslation();
            case MotionEvent.ACTION_MOVE:
                // Total distance since DOWN; negative means the finger moved up.
                float moveY = ev.getY() - mDownY;
                if (mMoveOffset > 0) {
                    // 是否向上滑动(向上 -)
                    if (moveY < 0 && mMusView.getTranslationY() != -mMoveOffset) {
                        // 拦截向上滑动且不处于超全展示状态
                        return true;
                    }
                    // 是否向下滑动
                    if (moveY > 0) {
                        // Any downward move is claimed unless the view is fully raised. This
                        // includes rest (translationY 0), where onTouchEvent's clamp keeps the
                        // view at 0.
                        if (mMusView.getTranslationY() != -mMoveOffset) {
                            return true;
                        }

                        // At full raise, a downward move drags the panel only when no list was
                        // found or the list is scrolled to its top; otherwise the list receives
                        // it.
                        if (mFirstScrollView == null || mFirstScrollView.getScrollY() == 0) {
                            // 拦截向下滑动,滑动列表滑到头部的情况
                            return true;
                        }
                    }
                }
            // Moves that are not claimed fall through to the superclass decision.
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (AndroidInstantRuntime.support($ipChange, "12303")) {
            return (boolean) $ipChange.ipc$dispatch("12303", new Object[]{this, ev});
        }


        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // mDownY is replaced after each applied move, so dY is a per-event delta, not the
                // distance from DOWN.
                float moveY = ev.getY();
                float dY = moveY - mDownY;
                if (mMoveOffset > 0) {
                    // Upward branch. With moveOffset 300 and translationY -150, a 200 px upward
                    // delta gives max(-350, -300) = -300, so the view stops at full raise.
                    if (dY < 0   //向上手指移动
                            && mMusView.getTranslationY() != -mMoveOffset) {
                        // Because states are deduplicated, START is sent only on the first applied
                        // move of a drag.
                        sendDragChangedEvent(DragState.START);
                        float translationY = mMusView.getTranslationY();
                        scrollMode = 1;
                        translationY = translationY + dY;
                        translationY = Math.max(translationY, -mMoveOffset);
                        mMusView.setTranslationY(translationY);
                        mDownY = moveY;
                        return true;
                    } else if (dY > 0 // 向下手指移动
                    ) {
                        // True unless the view sits exactly at full raise.
                        boolean isTranslation = (mMusView.getTranslationY() != -mMoveOffset);

                        /**
                         * 当遮罩层全部过来展示以后,还在继续向下滑动的情况下,判断当前子容器是否是在滚动的状态
                         * 1.如果子容器处于滚动的状态,不拦截事件,这时候 主容器并不会滑动
                         * 2.如果子容器处于顶部的状态,拦截事件,这时候 主容器会滑动
                         */
                        boolean canChildScrollUp = (mFirstScrollView != null && mFirstScrollView.getScrollY() != 0);
                        // At full raise with the list scrolled down, the event goes to the
                        // superclass and the view does not move, leaving scrolling to the list.
                        if (!isTranslation && canChildScrollUp) {
                            return super.onTouchEvent(ev);
                        }
                    } else {
                        // A zero delta changes nothing.
                        return super.onTouchEvent(ev);
                    }
                } else {
                    // Dragging is disabled when moveOffset is not positive.
                    return super.onTouchEvent(ev);
                }

                // Downward path, reached when the view is not fully raised or when the list is at
                // its top.
                sendDragChangedEvent(DragState.START);
                scrollMode = 2;
                float translationY = mMusView.getTranslationY();
                translationY = translationY + dY;
                // Clamped at rest. For example, -20 plus a 50 px delta gives 30, which is clamped
                // to 0.
                translationY = Math.min(translationY, 0);
                mMusView.setTranslationY(translationY);
                mDownY = moveY;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settling happens only when a drag reported START and the view is away from rest.
                if (mMoveOffset > 0
                        && mMusView.getTranslationY() != 0
                        && mMoveState == DragState.START) {
                    // Threshold in pixels, re-parsed from the dragStyle attribute on every
                    // release.
                    int thresholdOffset = getDragStyle().thresholdOffset;
                    // The style name is compared without case. Any other style only reports
                    // dragEnd and leaves the view where it was released.
                    if (getDragStyle().style.equalsIgnoreCase("threshold")) {
                        sendDragChangedEvent(DragState.DRAGEND);
                        float endY = 0;
                        // Upward drag: with moveOffset 300 and threshold 100, a release at -150
                        // (150 > 100) snaps to -300, and a release at -80 returns to 0.
                        if (scrollMode == 1) {
                            if (Math.abs(mMusView.getTranslationY()) > thresholdOffset) {
                                endY = -mMoveOffset;
                            } else {
                                endY = 0;
                            }
                        } else if (scrollMode == 2) {
                            // Downward drag: distance from full raise is 300 - |t|. At t = -150
                            // that is 150 > 100, so the view returns to 0; at t = -250 it is 50,
                            // so it goes back to -300.
                            if (mMoveOffset - Math.abs(mMusView.getTranslationY()) > thresholdOffset) {
                                endY = 0;
                            } else {
                                endY = -mMoveOffset;
                            }
                        }

                        startTranslate(endY);
                    } else {
                        sendDragChangedEvent(DragState.DRAGEND);
                    }
                }
                // Reset so the next gesture starts with no direction.
                scrollMode = 0;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * ObjectAnimator.end() jumps the view to the animation's target and runs onAnimationEnd, which
     * already reports END.
     */
    private boolean stopTranslation() {

        if (AndroidInstantRuntime.support($ipChange, "12344")) {
            return (boolean) $ipChange.ipc$dispatch("12344", new Object[]{this});
        }


        if (mMoveAnimator != null && mMoveAnimator.isRunning()) {
            mMoveAnimator.end();
            sendDragChangedEvent(DragState.END);
            return true;
        }
        return false;
    }

    private void startTranslate(float endY) {

        if (AndroidInstantRuntime.support($ipChange, "12336")) {
            $ipChange.ipc$dispatch("12336", new Object[]{this, endY});
            return;
        }


        mMoveAnimator = ObjectAnimator.ofFloat(mMusView, "translationY", mMusView.getTranslationY(), endY);
        // Duration scales with distance: 300 ms covers a full moveOffset. With offset 300, going
        // from -150 to -300 takes 150 / 300 * 300 = 150 ms.
        mMoveAnimator.setDuration((long) (300f * (Math.abs(mMusView.getTranslationY() - endY) / mMoveOffset)));
        mMoveAnimator.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animation) {

                if (AndroidInstantRuntime.support($ipChange, "12378")) {
                    $ipChange.ipc$dispatch("12378", new Object[]{this, animation});
                    return;
                }


                super.onAnimationEnd(animation);
                // Also runs when the animation is ended early by a touch-down, so END is reported
                // in both cases.
                sendDragChangedEvent(DragState.END);
            }
        });
        mMoveAnimator.start();
    }

    /**
     * Returns moveOffset converted by PixelUtil, or 0 when the node, the attribute or the key is
     * missing. A dragOffset value that is not a JSONObject fails the cast.
     */
    private int getTranslationOffset() {

        if (AndroidInstantRuntime.support($ipChange, "12264")) {
            return (int) $ipChange.ipc$dispatch("12264", new Object[]{this});
        }


        if (mParentNode != null) {
            JSONObject parValue = (JSONObject) mParentNode.getAttribute(DragAttrs.DRAG_OFFSET);
            if (parValue != null) {
                Object moveOffsetObj = parValue.get("moveOffset");
                if (moveOffsetObj != null) {
                    return PixelUtil.toPixels(getContext(), moveOffsetObj);
                }
            }
        }
        return 0;
    }

    /**
     * Fires only on a state change and only while mounted. The offset is the raised distance as a
     * positive number: translationY -120 is sent as 120.
     */
    private void sendDragChangedEvent(DragState dragState) {

        if (AndroidInstantRuntime.support($ipChange, "12328")) {
            $ipChange.ipc$dispatch("12328", new Object[]{this, dragState});
            return;
        }


        if (mParentNode != null && mMusView != null) {
            if (dragState != mMoveState) {
                mMoveState = dragState;
                JSONObject params = new JSONObject();
                params.put("dragState", mMoveState.state);
                params.put("offset", Float.valueOf(-mMusView.getTranslationY()));
                mParentNode.fireEvent(ViewEvents.DragEvents.DRAG_CHANGED, params);
            }
        }
    }

    /**
     * Falls back to style "normal" and threshold 0 for any missing part. A non-string "style"
     * value fails the cast.
     */
    private DragStyle getDragStyle() {

        if (AndroidInstantRuntime.support($ipChange, "12257")) {
            return (DragStyle) $ipChange.ipc$dispatch("12257", new Object[]{this});
        }


        if (mParentNode != null) {
            JSONObject dragStyle = (JSONObject) mParentNode.getAttribute(DragAttrs.DRAG_STYLE);
            if (dragStyle != null) {
                String style = dragStyle.get("style") != null ? (String) dragStyle.get("style") : "normal";
                int thresholdOffset =
                        dragStyle.get("thresholdOffset") != null ?
                                PixelUtil.toPixels(getContext(), dragStyle.get("thresholdOffset")) : 0;
                return new DragStyle(style, thresholdOffset);
            }
        }
        return new DragStyle("normal", 0);
    }


    /**
     * The offset is in pixels and animates the view to -offset with no clamp. START is not sent,
     * so only END is reported when the animation finishes.
     */
    public void changeDragOffset(int offset) {

        if (AndroidInstantRuntime.support($ipChange, "12241")) {
            $ipChange.ipc$dispatch("12241", new Object[]{this, offset});
            return;
        }


        if (mMusView != null) {
            startTranslate(-offset);
        }
    }

    /**
     * The release rule parsed from the dragStyle attribute: style name plus a threshold in pixels.
     */
    static class DragStyle {
        public String style;
        public int thresholdOffset;

        public DragStyle(String style, int thresholdOffset) {
            this.style = style;
            this.thresholdOffset = thresholdOffset;
        }
    }
}
