/*
 * A horizontal scroll view for a UI node that adds card snapping, timed auto-scrolling and a
 * wrap-around mode in which the content width is treated as three equal sections. Touch dispatch
 * records where a drag starts and ends. Each scroll change goes to a ScrollStateListener, and the
 * states passed to scrollChange drive card snapping and restart auto-scroll after a fling. In
 * wrap-around mode, startInfinity shifts the scroll position by one section whenever it leaves the
 * middle region, so scrolling can go on in either direction. The nested AnimHandler steps the view
 * with delayed messages, and every index change reaches the parent node as a "cardpageselected"
 * event.
 */
package me.ele.newretail.muise.view.scroll.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.ui.UINode;

import java.lang.reflect.Field;

import me.ele.log.LogUtil2;
import me.ele.newretail.muise.view.bindingx.ScrollUpdateListener;
import me.ele.newretail.muise.view.scroll.ScrollChangeListener;
import me.ele.newretail.muise.view.sticky.StickyNode;
import me.ele.newretail.muise.view.sticky2.StickyController;
import me.ele.newretail.muise.view.sticky2.StickyNodeManager;
import me.ele.newretail.muise.view.sticky3.StickyHandler;

public class WeexHorizontalScrollView extends HorizontalScrollView implements ScrollChangeListener, PreNextScrollListener, ScrollableNode {

    public static final String MODULE_NAME = "NEW_RETAIL";
    public static final String TAG = "WeexHorizontalScrollView";
    public static final int LOG_LEVEL = 3;
    private ScrollStateListener stateListener;
    /**
     * Every method except the constructors first asks AndroidInstantRuntime.support whether to
     * route the call through this object; if it says yes, the arguments go to ipc$dispatch and the
     * method's own body does not run.
     */
    private static transient IpChange $ipChange;
    private ScrollChangeListener mTargetListener;
    private boolean enableInfinity = false;
    private boolean scrollEnabled = true;

    private boolean mEnableAutoAnim = false;
    /**
     * Besides carrying events, it supplies the content width through its last child's right edge;
     * while it is null, initAutoScrollConfig skips all width and index setup and startInfinity
     * does nothing.
     */
    private UINode mParentNode;  //parent : 承载事件的父节点
    /**
     * Step in pixels between card positions and per auto-scroll tick; a card index maps to scroll
     * X as index * mMovePosition.
     */
    private int mMovePosition;   //每次需要移动的位置
    /**
     * Starts at -1 so that the first setIndexChangeMessage call always counts as a change and
     * fires an event.
     */
    private int mCurrentIndex = -1;
    private MoveMode mMoveMode;
    /**
     * A value of 0f is treated as "not recorded" by scrollChange, so a touch that starts exactly
     * at x = 0 is handled as if no drag happened.
     */
    private float mScrollDragEndX, mScrollStartX;
    private int mScaledTouchSlop;
    private AnimHandler mAnimHandler;
    /**
     * Set when a finger lifts with fling allowed, or when startInfinity restarts a fling;
     * scrollChange clears it at END and then resumes auto-scroll.
     */
    private boolean mFlingEndToScroll;
    private int mMinimumVelocity;
    /**
     * Read only in startInfinity, to carry the current fling velocity across a position jump.
     */
    private OverScroller mScroller;
    private boolean isDisableFling;
    private int oneCount;
    /**
     * Right edge of the parent node's last child, taken as the full content width; it stays 0
     * until a parent node is set, which blocks scrollToIndex.
     */
    private int sumWidth;
    /**
     * Number of card steps that cover sumWidth, rounded up; for example 950 px with a 100 px step
     * gives 10.
     */
    private int mRealChildCount = 0;
    /**
     * Number of equal sections the content width is split into for wrap-around offsets and index
     * wrapping.
     */
    private final int mCount = 3;


    public enum MoveMode {
        CARD,
        POSITION
    }

    public WeexHorizontalScrollView(Context context) {
        this(context, null);
    }

    public WeexHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeexHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Creates the state listener and the auto-scroll handler and wires this view into both, then
     * reads the fling and touch-slop thresholds scaled for the display.
     */
    private void initView(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "13184")) {
            $ipChange.ipc$dispatch("13184", new Object[]{this, context});
            return;
        }

        stateListener = new ScrollStateListener(context);
        stateListener.setScrollListener(this);
        mAnimHandler = new AnimHandler(this);
        mAnimHandler.setScrollable(this);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mScaledTouchSlop = configuration.getScaledTouchSlop();
        // The framework's scroller is private, so it is fetched through reflection; a failed
        // lookup is only logged and leaves mScroller null.
        try {
            Field fileField = getScrollerField();
            if (fileField != null) {
                fileField.setAccessible(true);
            }
            mScroller = (OverScroller) fileField.get(this);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (AndroidInstantRuntime.support($ipChange, "13063")) {
            return (boolean) $ipChange.ipc$dispatch("13063", new Object[]{this, ev});
        }
        // Positions are recorded here, before super runs, for every event, including while
        // scrolling is disabled.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mScrollStartX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mScrollDragEndX = ev.getX();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "13217")) {
            return (boolean) $ipChange.ipc$dispatch("13217", new Object[]{this, event});
        }
        // Hover events with an UP or CANCEL action also signal the end of a drag to the state
        // listener.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (stateListener != null) {
                stateListener.notifyDragEnd();
            }
        }
        return super.onInterceptHoverEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (AndroidInstantRuntime.support($ipChange, "13238")) {
            return (boolean) $ipChange.ipc$dispatch("13238", new Object[]{this, ev});
        }
        // Returning early skips the drag-end notice and the auto-scroll handling, and the event is
        // not passed to the framework, so the view does not move.
        if (!scrollEnabled) return false;

        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (stateListener != null) {
                stateListener.notifyDragEnd();
            }
        }
        // Auto-scroll handling applies only once setMoveMode has run: pressing down pauses the
        // timer and lifting the finger restarts it.
        if (mMoveMode != null) {
            final int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN && mEnableAutoAnim) {
                mAnimHandler.stopAutoScroll();
            } else if (action == MotionEvent.ACTION_UP && mEnableAutoAnim) {
                mAnimHandler.startAutoScroll();
            }
            mFlingEndToScroll = !isDisableFling && action == MotionEvent.ACTION_UP;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityX) {
        if (AndroidInstantRuntime.support($ipChange, "13097")) {
            $ipChange.ipc$dispatch("13097", new Object[]{this, velocityX});
            return;
        }
        // With fling disabled, the call is dropped, so a lifted finger stops the scroll where it
        // is. Otherwise any flinging, including the fling(0) calls in startInfinity, also cancels
        // the pending auto-scroll step.
        if (!isDisableFling) {
            super.fling(velocityX);
            if (mAnimHandler != null) {
                mAnimHandler.stopAutoScroll();
            }
        }
    }

    /**
     * 无限循环
     */
    public void setEnableInfinity(boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "13300")) {
            $ipChange.ipc$dispatch("13300", new Object[]{this, enable});
            return;
        }
        enableInfinity = enable;
        initAutoScrollConfig();
    }

    /**
     * 是否支持定时滚动
     */
    public void setEnableAutoAnim(boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "13297")) {
            $ipChange.ipc$dispatch("13297", new Object[]{this, enable});
            return;
        }
        mEnableAutoAnim = enable;
        initAutoScrollConfig();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (AndroidInstantRuntime.support($ipChange, "13224")) {
            $ipChange.ipc$dispatch("13224", new Object[]{this, l, t, oldl, oldt});
            return;
        }
        // The state listener is notified before the wrap-around check. That check may call
        // scrollTo and so run this method again with the shifted position.
        super.onScrollChanged(l, t, oldl, oldt);
        LogUtil2.log(MODULE_NAME, TAG, LOG_LEVEL, "------------" + "onScrollChanged " + " : " +
                "oldl: " + oldl + " l: " + l);
        stateListener.onScroll(l, t, oldl, oldt);
        startInfinity(l);
    }

    public void setMoveMode(String moveMode) {
        if (AndroidInstantRuntime.support($ipChange, "13325")) {
            $ipChange.ipc$dispatch("13325", new Object[]{this, moveMode});
            return;
        }
        try {
            // Matching ignores case; a null or unknown name throws and falls back to POSITION.
            mMoveMode = MoveMode.valueOf(moveMode.toUpperCase());
        } catch (Exception e) {
            mMoveMode = MoveMode.POSITION;
        }
        if (mAnimHandler != null) {
            mAnimHandler.setMoveMode2(mMoveMode);
        }
    }

    /**
     * Only stores the step. initAutoScrollConfig divides by it, so it should be set before the
     * parent node or the infinity flag, or the card count is computed from an old step.
     */
    public void setNextMovePosition(int position) {
        if (AndroidInstantRuntime.support($ipChange, "13337")) {
            $ipChange.ipc$dispatch("13337", new Object[]{this, position});
            return;
        }
        mMovePosition = position;
        if (mAnimHandler != null) {
            mAnimHandler.setStepDistance(position);
        }
    }

    private void startInfinity(int x) {
        if (AndroidInstantRuntime.support($ipChange, "13366")) {
            $ipChange.ipc$dispatch("13366", new Object[]{this, x});
            return;
        }
        if (mParentNode != null) {
            // With oneCount = 300 the middle region is (150, 600). At x = 120 the view jumps to
            // 450 - (150 - 120) = 420, and at x = 650 it jumps to 300 + (650 - 600) = 350; each
            // jump is exactly one section, so the same content stays on screen.
            if (enableInfinity && (mMoveMode == MoveMode.POSITION || mMoveMode == MoveMode.CARD)) {
                double oneHalf = 0.5 * oneCount;
                double doubleUnit = oneCount * 2;
                double oneHalfo = 1.5 * oneCount;

                if (x <= oneHalf) {
                    double abs = Math.abs(oneHalf - getScrollX());
                    int scrollTo = (int) (oneHalfo - abs);
                    LogUtil2.log(MODULE_NAME, TAG, LOG_LEVEL, " left scroll " + " " +
                            "x: " + x + " oneHalfo: " + oneHalf + " abs:" + abs + " scrollTo:" + scrollTo);
                    scrollTo(scrollTo, getScrollY());
                    // getCurrVelocity gives only a speed, so the sign is set by the edge that was
                    // crossed: negative when leaving on the left, positive when leaving on the
                    // right.
                    final int velocityX = -(int) mScroller.getCurrVelocity();
                    // fling(0) stops the running fling at the new position, and the saved speed is
                    // applied again only if it is above the system's minimum fling speed.
                    fling(0);
                    if (Math.abs(velocityX) > mMinimumVelocity) {
                        mFlingEndToScroll = true;
                        fling(velocityX);
                    }
                }
                if (x >= doubleUnit) {
                    double abs = Math.abs(getScrollX() - doubleUnit);
                    int scrollTo = (int) (oneCount + abs);
                    LogUtil2.log(MODULE_NAME, TAG, LOG_LEVEL, " right scroll " + " " +
                            "x: " + x + " doubleUnit: " + doubleUnit + " abs:" + abs + " scrollTo:" + scrollTo);
                    scrollTo(scrollTo, getScrollY());
                    final int velocityX = (int) mScroller.getCurrVelocity();
                    fling(0);
                    if (Math.abs(velocityX) > mMinimumVelocity) {
                        mFlingEndToScroll = true;
                        fling(velocityX);
                    }
                }
            }
        }
    }

    /**
     * With a 900 px content width, a 100 px step and infinity on: oneCount = 300, mRealChildCount
     * = 9 and the start index is 9 / 3 = 3, the first card of the middle section. With infinity
     * off, oneCount is 0 and the index starts at 0.
     */
    private void initAutoScrollConfig() {
        if (AndroidInstantRuntime.support($ipChange, "13176")) {
            $ipChange.ipc$dispatch("13176", new Object[]{this});
            return;
        }
        if (mParentNode != null) {
            sumWidth = mParentNode.getChildAt(mParentNode.getChildCount() - 1).getRight();
            oneCount = enableInfinity ? sumWidth / mCount : 0;
            mRealChildCount = (int) Math.ceil(sumWidth * 1f / mMovePosition);

            int startIndex = 0;
            if (enableInfinity && mRealChildCount > mCount) {
                startIndex = mRealChildCount / mCount;
            }
            setIndexChangeMessage(startIndex, false);
            LogUtil2.log(MODULE_NAME, TAG, LOG_LEVEL, "initAutoScrollConfig: " + "oneCount :" + oneCount + "     " +
                    "mMovePosition: " + mMovePosition);
            // Posted so that the jump to the start of the middle section (x = 0 when infinity is
            // off) runs on a later pass of the message queue.
            post(new Runnable() {
                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "13015")) {
                        $ipChange.ipc$dispatch("13015", new Object[]{this});
                        return;
                    }
                    scrollTo(oneCount, getScrollY());
                }
            });
        }
        // The auto-scroll timer is started or stopped on every call, even when no parent node is
        // set yet.
        if (mEnableAutoAnim) {
            mAnimHandler.startAutoScroll();
        } else {
            mAnimHandler.stopAutoScroll();
        }
    }

    @Override
    public void setScrollListener(ScrollChangeListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "13356")) {
            $ipChange.ipc$dispatch("13356", new Object[]{this, listener});
            return;
        }
        mTargetListener = listener;
    }

    @Override
    public void setScrollEnable(boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "13349")) {
            $ipChange.ipc$dispatch("13349", new Object[]{this, enable});
            return;
        }
        scrollEnabled = enable;
    }

    @Override
    public void setParentNode(UINode node) {
        if (AndroidInstantRuntime.support($ipChange, "13342")) {
            $ipChange.ipc$dispatch("13342", new Object[]{this, node});
            return;
        }
        mParentNode = node;
        initAutoScrollConfig();
    }

    @Override
    public int getScrollDistance() {
        if (AndroidInstantRuntime.support($ipChange, "13151")) {
            return (int) $ipChange.ipc$dispatch("13151", new Object[]{this});
        }
        return getScrollX();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "13207")) {
            $ipChange.ipc$dispatch("13207", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        if (stateListener != null) {
            stateListener.cancelIdleCheck();
        }
        if (mAnimHandler != null) {
            mAnimHandler.stopAutoScroll();
            mAnimHandler = null;
        }
    }

    /**
     * Looks on the direct superclass of the runtime class, trying "mScroller" and then "scroller".
     * If both are missing, the second NoSuchFieldException goes back to initView.
     */
    private Field getScrollerField() throws NoSuchFieldException {
        if (AndroidInstantRuntime.support($ipChange, "13162")) {
            return (Field) $ipChange.ipc$dispatch("13162", new Object[]{this});
        }

        Class<?> superclass = getClass().getSuperclass();
        Field fileField = null;
        if (superclass != null) {
            try {
                fileField = superclass.getDeclaredField("mScroller");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                fileField = superclass.getDeclaredField("scroller");
            }
        }
        return fileField;

    }

    /**
     * 设置无限滚动时播放断与断之间的时间
     */
    public void setInfinityAnimDuring(int infinityAnimDuring) {
        if (AndroidInstantRuntime.support($ipChange, "13315")) {
            $ipChange.ipc$dispatch("13315", new Object[]{this, infinityAnimDuring});
            return;
        }
        mAnimHandler.setDelay(infinityAnimDuring);
    }

    @Override
    public void scrollChange(String scrollState, int dx, int dy, int offsetX, int offsetY) {
        if (AndroidInstantRuntime.support($ipChange, "13256")) {
            $ipChange.ipc$dispatch("13256", new Object[]{this, scrollState, dx, dy, offsetX, offsetY});
            return;
        }
        // The outside listener gets every state first; the snapping and auto-scroll logic below
        // runs after it.
        if (mTargetListener != null) {
            mTargetListener.scrollChange(scrollState, dx, dy, offsetX, offsetY);
        }
        if (mMoveMode == MoveMode.CARD) {
            if (mMovePosition > 0 && scrollState.equals(ScrollState.DRAGEND.state)) {
                LogUtil2.log(MODULE_NAME, TAG, LOG_LEVEL, " mScrollStartX: " + mScrollStartX + " " +
                        "mScrollDragEndX: " + mScrollDragEndX + " gap: " + Math.abs(mScrollStartX - mScrollDragEndX) + "  mScaledTouchSlop: " + mScaledTouchSlop);
                // A drag of at least the touch slop is snapped by fixedCardPosition. A shorter
                // drag, with both ends recorded, returns to the current card. Either way, both
                // markers are cleared so the next drag starts fresh.
                if ((mScrollStartX != 0f) && (Math.abs(mScrollStartX - mScrollDragEndX) >= mScaledTouchSlop)) {
                    fixedCardPosition();
                } else if (mScrollStartX != 0f && mScrollDragEndX != 0f && Math.abs(mScrollStartX - mScrollDragEndX) < mScaledTouchSlop) {
                    // Snaps back without animation, and only if the view is not already on the
                    // current card.
                    if (getScrollX() != mCurrentIndex * mMovePosition) {
                        scrollTo(mCurrentIndex * mMovePosition, 0);
                    }
                    mScrollStartX = 0f;
                    mScrollDragEndX = 0f;
                } else {
                    mScrollStartX = 0f;
                    mScrollDragEndX = 0f;
                }
            }
        }

        if (mFlingEndToScroll) {
            // Auto-scroll resumes only once the fling has fully settled, and only when auto
            // animation is on; if it is off, the flag stays set.
            if (scrollState.equals(ScrollState.END.state)) {
                if (mEnableAutoAnim) {
                    mFlingEndToScroll = false;
                    mAnimHandler.startAutoScroll();
                }
            }
        }

    }

    /**
     * 手指左右滑动不足以越过相邻卡片中间值 pre scroll，需要修正位置为当前卡片位置
     */
    private void fixedCardPosition() {
        if (AndroidInstantRuntime.support($ipChange, "13090")) {
            $ipChange.ipc$dispatch("13090", new Object[]{this});
            return;
        }

        // Step 100, scroll 250, start index 2: a left drag of 40 (more than 30) or a right drag of
        // 20 (less than 30) moves to index 3 (x = 300); a right drag of 40 or a left drag of 20
        // stays at index 2 (x = 200).
        int index = getScrollX() / mMovePosition;
        if ((mScrollStartX - mScrollDragEndX > 0) && (mScrollStartX - mScrollDragEndX > mMovePosition * 0.3)) {
            index++;
        } else if ((mScrollDragEndX - mScrollStartX > 0) && (mScrollDragEndX - mScrollStartX < mMovePosition * 0.3)) {
            index++;
        }
        LogUtil2.log(MODULE_NAME, TAG, LOG_LEVEL, "mMovePosition * 0.3 : " + (mMovePosition * 0.3) + " abs: " + Math.abs(mScrollDragEndX - mScrollStartX) + " currentIndex: " + mCurrentIndex + " nextIndex: " + index);
        scrollToIndex(index, true, true);
        mScrollDragEndX = 0f;
        mScrollStartX = 0f;
    }

    public void scrollToIndex(final int index, final boolean smooth, boolean userTouch) {
        if (AndroidInstantRuntime.support($ipChange, "13275")) {
            $ipChange.ipc$dispatch("13275", new Object[]{this, index, smooth, userTouch});
            return;
        }

        // Does nothing until a step and a content width are known, for an index outside [0,
        // mRealChildCount), or outside CARD mode.
        if (mMovePosition > 0 && sumWidth > 0) {
            if (index >= 0 && index < mRealChildCount && mMoveMode == MoveMode.CARD) {
                LogUtil2.log(MODULE_NAME, TAG, LOG_LEVEL, " scrollToIndex " + " : " + "js want scroll To index: " + index);
                final int target = mMovePosition * index;
                // The index event is sent at once, while the scroll itself is posted to run later
                // on the message queue.
                setIndexChangeMessage(index, userTouch);
                LogUtil2.log(MODULE_NAME, TAG, LOG_LEVEL, "scrollToIndex " + " : " + "ready scroll To: " + target);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "13000")) {
                            $ipChange.ipc$dispatch("13000", new Object[]{this});
                            return;
                        }
                        if (smooth) {
                            cardSmoothScrollTo(target, getScrollY());
                        } else {
                            scrollTo(target, getScrollY());
                        }
                    }
                });
            }
        }
    }

    private void cardSmoothScrollTo(int destX, int destY) {
        if (AndroidInstantRuntime.support($ipChange, "13051")) {
            $ipChange.ipc$dispatch("13051", new Object[]{this, destX, destY});
            return;
        }

        // Scroll 200, destination 100, oneCount 300: changeX = 400 and gapX = -100, so the view
        // first jumps to 500 and then animates by -100 to 400. The animation then shows the same
        // content shift in the middle section, where no wrap is needed.
        int changeX = getChangeX(destX);
        if (enableInfinity && (mMoveMode == MoveMode.POSITION || mMoveMode == MoveMode.CARD) && changeX != destX) {
            int gapX = destX - getScrollX();
            int scroll = changeX - gapX;
            LogUtil2.log(MODULE_NAME, TAG, LOG_LEVEL, "cardSmoothScrollTo " + " : " + "需动画 " + " 校正位置前 getScroll: " + getScrollX() + "  changeX:  " + changeX + " gapX: " + gapX + "  动画移动到： " + scroll);
            scrollTo(scroll, getScrollY());

            LogUtil2.log(MODULE_NAME, TAG, LOG_LEVEL, "cardSmoothScrollTo " + " : " + "需动画 " + " 校正位置后 " + " getScroll: " + getScrollX() + " 在需要移动 gapX： " + gapX + "  需要移动到： " + changeX);
            smoothScrollBy(gapX, 0);
            LogUtil2.log(MODULE_NAME, TAG, LOG_LEVEL, "cardSmoothScrollTo " + " : " + "需动画 " + " 移动 " + " getScroll: " + getScrollX());
        } else {
            LogUtil2.log(MODULE_NAME, TAG, LOG_LEVEL, "cardSmoothScrollTo " + " : 无需动画 " + " getScroll: " + getScrollX() + "  动画移动到： " + destX);
            // When the target is already in the middle region, or wrap-around is off, this is a
            // plain smooth scroll.
            smoothScrollTo(destX, destY);
        }
    }

    private int getChangeX(int destX) {
        if (AndroidInstantRuntime.support($ipChange, "13109")) {
            return (int) $ipChange.ipc$dispatch("13109", new Object[]{this, destX});
        }
        // Applies the same one-section shift as startInfinity, but to a target position instead of
        // the current one. With oneCount = 300, 100 maps to 400, 650 maps to 350, and anything
        // between 150 and 600 is returned unchanged.
        if (enableInfinity && (mMoveMode == MoveMode.POSITION || mMoveMode == MoveMode.CARD)) {
            double oneHalf = 0.5 * oneCount;
            double doubleUnit = oneCount * 2;
            double oneHalfo = 1.5 * oneCount;

            if (destX <= oneHalf) {

                double abs = Math.abs(oneHalf - destX);

                int scrollTo = (int) (oneHalfo - abs);
                return scrollTo;
            }
            if (destX >= doubleUnit) {
                double abs = Math.abs(destX - doubleUnit);
                int scrollTo = (int) (oneCount + abs);
                return scrollTo;
            }

        }
        return destX;
    }

    private void setIndexChangeMessage(int index, boolean userTouch) {
        if (AndroidInstantRuntime.support($ipChange, "13303")) {
            $ipChange.ipc$dispatch("13303", new Object[]{this, index, userTouch});
            return;
        }
        LogUtil2.log(MODULE_NAME, TAG, LOG_LEVEL, " current index: " + mCurrentIndex);

        // Step 100, oneCount 300, 9 cards: index 1 (x = 100, at most 150) becomes 1 + 3 = 4, and
        // index 6 (x = 600, at least 600) becomes 6 - 3 = 3, so the reported position always falls
        // in the middle section.
        int newIndex = index;
        if (enableInfinity) {
            double oneHalf = 0.5 * oneCount;
            double doubleUnit = oneCount * 2;
            double scrollX = index * mMovePosition;
            if (scrollX <= oneHalf) {
                newIndex = index + mRealChildCount / mCount;
            } else if (scrollX >= doubleUnit) {
                newIndex = index - mRealChildCount / mCount;
            }
            LogUtil2.log(MODULE_NAME, TAG, LOG_LEVEL, "reset index : " + newIndex);
        }

        // mCurrentIndex is updated even when there is no parent node or instance to receive the
        // event, and a repeated index fires nothing.
        if (mCurrentIndex != newIndex) {
            mCurrentIndex = newIndex;
            LogUtil2.log(MODULE_NAME, TAG, LOG_LEVEL, "indexChanged : " + newIndex + " touch :" + userTouch);
            if (mParentNode != null && mParentNode.getInstance() != null) {
                String eventName = "cardpageselected";
                JSONObject params = new JSONObject();
                params.put("position", newIndex);
                params.put("userTouch", userTouch);
                mParentNode.getInstance().fireEventOnNode(mParentNode.getNodeId(), eventName, params);
            }
        }


    }

    public void setDisableFling(boolean disableFling) {
        if (AndroidInstantRuntime.support($ipChange, "13294")) {
            $ipChange.ipc$dispatch("13294", new Object[]{this, disableFling});
            return;
        }
        isDisableFling = disableFling;
    }

    @Override
    public void preNextScroll() {
        if (AndroidInstantRuntime.support($ipChange, "13249")) {
            $ipChange.ipc$dispatch("13249", new Object[]{this});
            return;
        }
        // Called by AnimHandler on each step: it moves the index forward by one, wrapping to 0
        // after the last card, and reports it with userTouch false.
        int index = (mCurrentIndex + 1) % mRealChildCount;
        setIndexChangeMessage(index, false);
    }

    @Override
    public int getScrollAxis() {
        if (AndroidInstantRuntime.support($ipChange, "13129")) {
            return (int) $ipChange.ipc$dispatch("13129", new Object[]{this});
        }
        return 1;
    }

    /**
     * This view implements the ScrollableNode sticky and binding hooks with no behaviour: the
     * getters return null and the other hooks do nothing.
     */
    @Override
    public StickyNodeManager.StickyEntry bindInLayout(StickyNode viewPort) {
        if (AndroidInstantRuntime.support($ipChange, "13037")) {
            return (StickyNodeManager.StickyEntry) $ipChange.ipc$dispatch("13037", new Object[]{this, viewPort});
        }
        return null;
    }

    @Override
    public void unbindInLayout(StickyNode viewPort) {
        if (AndroidInstantRuntime.support($ipChange, "13377")) {
            $ipChange.ipc$dispatch("13377", new Object[]{this, viewPort});
            return;
        }
    }

    @Override
    public StickyHandler getStickyType() {
        if (AndroidInstantRuntime.support($ipChange, "13169")) {
            return (StickyHandler) $ipChange.ipc$dispatch("13169", new Object[]{this});
        }
        return null;
    }

    @Override
    public void setBindingScrollListener(ScrollUpdateListener updateListener) {
        if (AndroidInstantRuntime.support($ipChange, "13287")) {
            $ipChange.ipc$dispatch("13287", new Object[]{this, updateListener});
            return;
        }
    }

    @Override
    public void unMount(MUSDKInstance instance) {
        if (AndroidInstantRuntime.support($ipChange, "13372")) {
            $ipChange.ipc$dispatch("13372", new Object[]{this, instance});
            return;
        }
    }

    @Override
    public void setStickyHelper(StickyController stickyHelper) {
        if (AndroidInstantRuntime.support($ipChange, "13363")) {
            $ipChange.ipc$dispatch("13363", new Object[]{this, stickyHelper});
            return;
        }
    }

    /**
     * Runs a chain of delayed MSG_SCROLL messages. Each message moves the view by mStepDistance
     * and then schedules the next one after mDelay ms. Because it uses the default Handler
     * constructor, it is bound to the looper of the thread that creates the view.
     */
    public static class AnimHandler extends Handler {
        public static final int MSG_SCROLL = 1;
        private static transient IpChange $ipChange;
        private int mDelay;   //无限滚动时 播放的时间间隔
        private final WeexHorizontalScrollView mScrollView;
        private boolean mStopped = false;  //是否停止
        private int mStepDistance;
        private PreNextScrollListener mScrollable;
        private MoveMode mMoveMode;

        public AnimHandler(WeexHorizontalScrollView scrollView) {
            mScrollView = scrollView;
        }

        public void setDelay(int delay) {
            if (AndroidInstantRuntime.support($ipChange, "12959")) {
                $ipChange.ipc$dispatch("12959", new Object[]{this, delay});
                return;
            }
            this.mDelay = delay;
        }

        public void setStepDistance(int stepDistance) {
            if (AndroidInstantRuntime.support($ipChange, "12971")) {
                $ipChange.ipc$dispatch("12971", new Object[]{this, stepDistance});
                return;
            }
            this.mStepDistance = stepDistance;
        }

        public void setMoveMode2(MoveMode moveMode) {
            if (AndroidInstantRuntime.support($ipChange, "12968")) {
                $ipChange.ipc$dispatch("12968", new Object[]{this, moveMode});
                return;
            }
            this.mMoveMode = moveMode;
        }

        public void setScrollable(PreNextScrollListener scrollable) {
            if (AndroidInstantRuntime.support($ipChange, "12966")) {
                $ipChange.ipc$dispatch("12966", new Object[]{this, scrollable});
                return;
            }
            this.mScrollable = scrollable;
        }

        @Override
        public void dispatchMessage(@NonNull Message msg) {
            if (AndroidInstantRuntime.support($ipChange, "12946")) {
                $ipChange.ipc$dispatch("12946", new Object[]{this, msg});
                return;
            }
            // The base dispatch runs first; the step runs only while the view has a child and the
            // handler is not marked stopped. CARD mode animates the step, and other modes jump.
            super.dispatchMessage(msg);
            int what = msg.what;
            int value = msg.arg1;
            if (what == MSG_SCROLL) {
                if (mScrollView.getChildCount() > 0 && !mStopped) {
                    int scrollX = mScrollView.getScrollX();
                    if (mMoveMode == MoveMode.CARD) {
                        mScrollView.smoothScrollTo(scrollX + value, 0);
                    } else {
                        mScrollView.scrollTo(scrollX + value, mScrollView.getScrollY());
                    }

                    if (mScrollable != null) {
                        mScrollable.preNextScroll();
                    }
                    // scrollX is read before this step's move, so the chain stops after a step
                    // taken from the right end. For example, with a 1000 px child, a 300 px inner
                    // width and scrollX 700, delta is 300 and nothing more is scheduled.
                    int delta = mScrollView.getChildAt(0).getWidth() - scrollX;
                    if (delta != mScrollView.getWidth() - mScrollView.getPaddingRight() - mScrollView.getPaddingLeft()) {
                        sendMessageDelayed(buildMessage(), mDelay);
                    } else {
                        LogUtil2.log(MODULE_NAME, TAG, LOG_LEVEL, "arrive right range");
                    }
                }
            }
        }

        private Message buildMessage() {
            if (AndroidInstantRuntime.support($ipChange, "12942")) {
                return (Message) $ipChange.ipc$dispatch("12942", new Object[]{this});
            }
            Message message = Message.obtain();
            message.what = MSG_SCROLL;
            message.arg1 = mStepDistance;
            return message;
        }

        public void startAutoScroll() {
            if (AndroidInstantRuntime.support($ipChange, "12975")) {
                $ipChange.ipc$dispatch("12975", new Object[]{this});
                return;
            }
            // Pending steps are removed first, so repeated starts keep a single chain, and each
            // start waits a full mDelay before its first step.
            removeMessages(MSG_SCROLL);
            LogUtil2.log(MODULE_NAME, TAG, LOG_LEVEL, " startDelay");
            mStopped = false;
            sendMessageDelayed(buildMessage(), mDelay);
        }

        public void stopAutoScroll() {
            if (AndroidInstantRuntime.support($ipChange, "12953")) {
                $ipChange.ipc$dispatch("12953", new Object[]{this});
                return;
            }
            LogUtil2.log(MODULE_NAME, TAG, LOG_LEVEL, " end");
            // Removes any pending step message; a step that is already running can still schedule
            // the next one.
            removeMessages(MSG_SCROLL);
            mStopped = false;
        }
    }


}
