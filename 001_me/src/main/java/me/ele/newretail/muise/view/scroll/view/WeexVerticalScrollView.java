/*
 * Vertical nested-scrolling container that lets inner nested scroll children share one drag with
 * it. It scrolls itself only up to a per-child limit: the child's recorded top offset minus the
 * current sticky header heights, capped by its own range plus any expand height. When over-scroll
 * is enabled, touch drags past either edge are damped, reported to an OverScrollListener and
 * animated back on release. An optional snap mode aligns the view to card rows after a release.
 * Leftover scroll and fling go to an ExpandScrollListener only while the attached swipe-refresh
 * layout has no pending pull and is not refreshing. onStartNestedScroll fills childTopMap and
 * getScrollLimit reads it, so offsets stay cached until unMount clears them.
 */
package me.ele.newretail.muise.view.scroll.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.ui.UINode;

import java.util.HashMap;

import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.muise.page.PopupInterceptLayout;
import me.ele.newretail.muise.view.expand.ExpandNode;
import me.ele.newretail.muise.view.card.CardNode;
import me.ele.newretail.muise.view.nestscroll.parent.ScrollParentTracker;
import me.ele.newretail.muise.view.nestscroll.view.NestedScrollView;
import me.ele.newretail.muise.view.nestscroll.view.NestedScrollingChild3;
import me.ele.newretail.muise.view.scroll.ScrollChangeListener;
import me.ele.newretail.muise.view.sticky.StickyNode;
import me.ele.newretail.muise.view.sticky2.StickyController;
import me.ele.newretail.muise.view.sticky2.StickyNodeManager;
import me.ele.newretail.muise.view.sticky3.StickyHandler;
import me.ele.log.LogUtil2;

/**
 * Acts as nested scroll parent to children it tracks and reports its vertical position to the
 * sticky and scroll-state helpers through the ScrollableNode methods.
 */
public class WeexVerticalScrollView extends NestedScrollView implements ScrollableNode {

    /**
     * Assigned in the static block at the end of the class and used as the log tag in
     * getScrollLimit.
     */
    public static final String TAG;
    /**
     * Edge codes passed as the direction argument of overScrollChanged and as the type argument of
     * animateToStartPosition.
     */
    public static final int OVER_SCROLL_TOP = 0;
    public static final int OVER_SCROLL_BOTTOM = 1;
    /**
     * Type codes handed to dispatchExpandFlingScroll and dispatchExpandMotionEvent to tell a
     * velocity from a plain finger displacement.
     */
    public static final int DISPATCH_FLING = 0;
    public static final int DISPATCH_SCROLL = 1;
    public static final int LOG_LEVEL = 3;
    /**
     * Together with enableSnap, decides whether fling() runs the default fling.
     */
    private boolean isDisableFling;
    private ScrollStateListener stateListener;
    private boolean scrollEnabled = true;
    private StickyController mHelper;
    private UINode mParentNode;
    private VelocityTracker mVelocityTracker;
    private int mMaximumVelocity;
    private NestedScrollingChild3 mCurrentNestedChild;
    private UINode mSnapDivNode;
    private boolean enableSnap = false;
    private boolean disableParentScrollTheNext = false;
    /**
     * Keyed by nested child view; the value is that child's accumulated offset, recorded once on
     * its first vertical nested start and kept until unMount.
     */
    private final HashMap<View, Integer> childTopMap = new HashMap<>();
    private float mDownX = 0;
    private float mDownY = 0;
    private int mMinimumVelocity;
    /**
     * Card row the snap logic treats as current; changed only when a snap target rect is found.
     */
    private int currentIndex;
    /**
     * Edge (0 top, 1 bottom) that the bounce-back animator reports for; the update listener reads
     * it on every frame.
     */
    private int mLastType = 0;
    /**
     * END means no over-scroll is in progress; touch over-scroll moves a state to START, then
     * SCROLLING, and ACTION_UP sets it back to END.
     */
    private OverScrollState mBottomState = OverScrollState.END;
    private OverScrollState mTopState = OverScrollState.END;
    private EMSwipeRefreshLayout mSwipeRefreshLayout;
    private ExpandScrollListener mExpandScrollListener;
    private StickyController mDivHelper;
    private boolean canRefresh;
    /**
     * Nearest PopupInterceptLayout ancestor, looked up on attach; canPullDownToClose requires it
     * to be non-null.
     */
    private ViewParent mInterceptLayout;
    private OverScrollListener mScrollListener;
    private ValueAnimator mAnimatorToCorrectPosition;
    /**
     * Largest distance, in pixels, the content may be dragged past the top or bottom; it also
     * scales the damping and the bounce-back duration.
     */
    private int mTopOverDistance;
    private int mBottomOverDistance;
    private boolean isOverScroll;

    public WeexVerticalScrollView(@NonNull Context context) {
        this(context, null);
    }

    public WeexVerticalScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeexVerticalScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOverScrollListener(OverScrollListener l) {
        mScrollListener = l;
    }

    public void setTopOverDistance(int topOverDistance) {
        this.mTopOverDistance = topOverDistance;
    }

    public void setBottomOverDistance(int bottomOverDistance) {
        this.mBottomOverDistance = bottomOverDistance;
    }

    public void setCanOverScroll(boolean canOverScroll) {
        isOverScroll = canOverScroll;
    }

    /**
     * With over-scroll enabled, a touch delta that would pass an edge is damped, clamped and
     * applied here directly, without the superclass. Example with range 1000 and bottom distance
     * 200: scrollY 1000 and delta 20 give newScrollY 1020, displacement 20, factor 0.9, so the
     * result is 1018. With scrollY 1100 and delta 40, displacement is 140, 1 - 0.7 = 0.3 is
     * floored to 0.5, and the result is 1120.
     */
    @Override
    protected boolean overScrollByCompat(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        int newScrollX = scrollX + deltaX;
        final int scrollRange = getScrollRange();
        int newScrollY = scrollY + deltaY;
        boolean overScrollTop = false;
        boolean overScrollBottom = false;

        // Only touch deltas are damped; flings and other non-touch moves keep the superclass
        // behaviour.
        if (isOverScroll && isTouchEvent) {
            final int top = -mTopOverDistance;
            final int bottom = mBottomOverDistance + scrollRange;

            // The damping factor drops from 1 toward a floor of 0.5 as the displacement nears the
            // bottom distance; a distance of 0 or less uses a flat 0.5.
            if (newScrollY > scrollRange) { // at bottom
                float displacement = Math.min(newScrollY - scrollRange, mBottomOverDistance);
                newScrollY = (int) (scrollY + deltaY * (mBottomOverDistance <= 0 ? 0.5f : Math.max(1 - displacement / mBottomOverDistance, 0.5f)));
                overScrollBottom = true;
                // The first over-scroll step after END is START, later ones are SCROLLING; on
                // START any running bounce-back is cancelled so it does not fight the finger.
                mBottomState = mBottomState == OverScrollState.END ? OverScrollState.START : OverScrollState.SCROLLING;
                if (mBottomState == OverScrollState.START) {
                    freeRunningAnimator();
                }
            }
            // Mirrors the bottom case, using the absolute distance above 0 against
            // mTopOverDistance.
            if (newScrollY < 0) { // at top
                float displacement = Math.min(Math.abs(newScrollY), mTopOverDistance);
                newScrollY = (int) (scrollY + deltaY * (mTopOverDistance <= 0 ? 0.5f : Math.max(1 - displacement / mTopOverDistance, 0.5f)));
                overScrollTop = true;
                mTopState = mTopState == OverScrollState.END ? OverScrollState.START : OverScrollState.SCROLLING;
                if (mTopState == OverScrollState.START) {
                    freeRunningAnimator();
                }
            }

            // Keeps the result within [-mTopOverDistance, scrollRange + mBottomOverDistance].
            newScrollY = newScrollY > bottom ? bottom : newScrollY < top ? top : newScrollY;

            if (overScrollTop || overScrollBottom) {
                // Reports a positive distance beyond the edge: newScrollY - scrollRange at the
                // bottom, -newScrollY at the top; the direction argument is 1 for bottom, 0 for
                // top.
                int delta = overScrollBottom ? newScrollY - scrollRange : 0 - newScrollY;
                if (mScrollListener != null) {
                    mScrollListener.overScrollChanged(overScrollTop ? mTopState : mBottomState, 0, delta, overScrollBottom ? 1 : 0);
                }
            }

            // Moves the view through onOverScrolled with clampedY false, so the damped position is
            // applied as is.
            onOverScrolled(newScrollX, newScrollY, false, overScrollTop || overScrollBottom);

            // Returns true only while past an edge; otherwise the step counts as an ordinary
            // in-range scroll.
            return overScrollTop || overScrollBottom;
        } else {
            return super.overScrollByCompat(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
    }

    /**
     * @param morePosition 动画起始的滚动位置
     * @param nowPosition  回弹的目标位置
     * @param type         0 顶部，1 底部
     */
    public void animateToStartPosition(int morePosition, int nowPosition, int type) {
        // Stops any bounce-back that is still running before starting a new one from the current
        // position.
        freeRunningAnimator();

        // One animator is reused for repeated bounces on the same edge and rebuilt when the edge
        // changes.
        if (mAnimatorToCorrectPosition == null || mLastType != type) {
            mLastType = type;
            mAnimatorToCorrectPosition = new ValueAnimator();
            mAnimatorToCorrectPosition.setInterpolator(new LinearInterpolator());
            mAnimatorToCorrectPosition.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int p = (int) animation.getAnimatedValue();
                    // Each frame sets the scroll position directly and reports BACK with the
                    // distance still left beyond the edge.
                    onOverScrolled(getScrollX(), p, false, true);
                    if (mScrollListener != null) {
                        if (mLastType == 1) {
                            mScrollListener.overScrollChanged(OverScrollState.BACK, 0, p - getScrollRange(), 1);
                        } else if (mLastType == 0) {
                            mScrollListener.overScrollChanged(OverScrollState.BACK, 0, -p, 0);
                        }
                    }
                }
            });
        }
        mAnimatorToCorrectPosition.setIntValues(morePosition, nowPosition);
        // The duration is 150 ms scaled by the share of the edge's maximum distance left to
        // travel. Example: 100 px to go with a bottom distance of 200 gives 75 ms.
        mAnimatorToCorrectPosition.setDuration((long) (150 * (Math.abs(morePosition - nowPosition) * 1.0 / (type == 1 ? mBottomOverDistance : mTopOverDistance))));
        mAnimatorToCorrectPosition.start();
    }

    /**
     * Cancels only a running animator; an idle or missing one is left alone.
     */
    protected void freeRunningAnimator() {
        if (mAnimatorToCorrectPosition != null && mAnimatorToCorrectPosition.isRunning()) {
            mAnimatorToCorrectPosition.cancel();
        }
    }

    /**
     * Reads the scaled fling velocity limits that onTouchEvent uses on ACTION_UP to choose between
     * a fling and a plain scroll.
     */
    private void initView(Context context) {
        stateListener = new ScrollStateListener(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * The default fling is skipped only when fling is disabled and snap is enabled at the same
     * time; snapping then handles the release.
     */
    @Override
    public void fling(int velocityY) {
        if (!isDisableFling || !enableSnap) {
            super.fling(velocityY);
        }
    }

    /**
     * The same flag is also handed to the state listener's setScrollEnabled.
     */
    public void setDisableFling(boolean isDisableFling) {
        this.isDisableFling = isDisableFling;
        if (stateListener != null) {
            stateListener.setScrollEnabled(this.isDisableFling);
        }
    }

    /**
     * With an expand listener set, it receives the pre-scroll, but only while the refresh layout
     * has no unconsumed pull and is not refreshing. A missing refresh layout counts as idle. In
     * every other case the superclass handles it.
     */
    @Override
    public boolean dispatchExpandPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        if (mExpandScrollListener != null) {
            if (mSwipeRefreshLayout == null) {
                return mExpandScrollListener.dispatchExpandPreScroll(dx, dy, consumed, offsetInWindow, type);
            } else {
                me.ele.base.log.LogUtil2.verbose("TOUCH", "dispatchExpandPreScroll   mSwipeRefreshLayout: " +
                        mSwipeRefreshLayout.getTotalUnconsumed() + "  isRefreshing: " + mSwipeRefreshLayout.isRefreshing());
                if (mSwipeRefreshLayout.getTotalUnconsumed() == 0.0f && !mSwipeRefreshLayout.isRefreshing()) {
                    return mExpandScrollListener.dispatchExpandPreScroll(dx, dy, consumed, offsetInWindow, type);
                }
            }
        }
        return super.dispatchExpandPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    public void setExpandScrollListener(ExpandScrollListener mExpandScrollListener) {
        this.mExpandScrollListener = mExpandScrollListener;
    }

    /**
     * The superclass runs first, so the state listener sees the already-updated scroll values.
     */
    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        stateListener.onScroll(scrollX, scrollY, oldScrollX, oldScrollY);
    }

    @Override
    public void setScrollListener(ScrollChangeListener listener) {
        stateListener.setScrollListener(listener);
    }

    /**
     * When false, both onInterceptTouchEvent and onTouchEvent return false right away, so this
     * view neither steals nor handles touches.
     */
    @Override
    public void setScrollEnable(boolean enable) {
        scrollEnabled = enable;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    /**
     * Read in the seven-argument onNestedScroll; it zeroes only upward (negative) unconsumed
     * deltas, because positive ones are recomputed against the scroll limit regardless.
     */
    public void setDisableParentScrollTheNext(boolean disableParentScrollTheNext) {
        this.disableParentScrollTheNext = disableParentScrollTheNext;
    }

    @Override
    public void setStickyHelper(StickyController helper) {
        this.mHelper = helper;
    }

    public void setDivStickyHelper(StickyController helper) {
        this.mDivHelper = helper;
    }

    /**
     * Returns null when no sticky helper has been set.
     */
    @Override
    public StickyNodeManager.StickyEntry bindInLayout(StickyNode node) {
        return mHelper != null ? mHelper.bind(node) : null;
    }

    @Override
    public void setParentNode(UINode node) {
        this.mParentNode = node;
    }

    /**
     * Clears the cached child offsets, releases both sticky controllers with the instance and
     * drops the over-scroll listener so nothing stale outlives the mount.
     */
    @Override
    public void unMount(MUSDKInstance instance) {
        childTopMap.clear();
        if (mHelper != null) {
            mHelper.release(instance);
            mHelper = null;
        }
        if (mDivHelper != null) {
            mDivHelper.release(instance);
            mDivHelper = null;
        }
        if (mScrollListener != null) {
            mScrollListener = null;
        }
    }

    @Override
    public void unbindInLayout(StickyNode node) {
        if (mHelper != null) {
            mHelper.unbind(node);
        }
    }

    @Override
    public int getScrollDistance() {
        return getScrollY();
    }

    @Override
    public StickyHandler getStickyType() {
        return mHelper != null ? mHelper.getStickyType() : null;
    }

    /**
     * The intercept ancestor is looked up on each attach, since the view hierarchy can differ
     * between attachments.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mInterceptLayout = getInterceptLayout(WeexVerticalScrollView.this);
    }

    /**
     * Walks up the parent chain recursively, starting at this view, and returns the first
     * PopupInterceptLayout. It returns null at the root or if any step throws.
     */
    private ViewParent getInterceptLayout(ViewParent view) {
        try {
            if (view instanceof PopupInterceptLayout) {
                return view;
            } else if (view.getParent() != null) {
                return getInterceptLayout(view.getParent());
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Cancels the scroll-state idle check so it does not run after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (stateListener != null) {
            stateListener.cancelIdleCheck();
        }
    }

    /**
     * Intercept decisions compare against the ACTION_DOWN point, not the previous move. Mostly
     * horizontal drags are never taken, so horizontal children keep them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        float curX = ev.getX();
        float curY = ev.getY();
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(curX - mDownX) > Math.abs(curY - mDownY)) {
                    return false;
                } else if (curY > mDownY && canPullDownToClose()) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mDownX = curX;
                mDownY = curY;
                // A new touch stops any nested child's ongoing scroll or fling before the gesture
                // starts; control then falls through to the default break.
                dispatchChildNotFling();
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The velocity tracker is obtained lazily and fed every event of the gesture, including the
     * DOWN.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() > mDownY && canPullDownToClose()) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                float yFling = mVelocityTracker.getYVelocity();
                // Velocity is in px per second, capped at the maximum. It is negated before
                // upToFling, so a positive value means the finger moved up; slower releases pass
                // the finger displacement since DOWN instead.
                if (Math.abs(yFling) > mMinimumVelocity) {
                    // Fling to other card
                    upToFling(-yFling, action);
                } else {
                    // Scroll to other card
                    upToScroll(ev.getY() - mDownY, action);
                }
                // After an over-scroll release the bottom edge is checked first: its state is set
                // to END and reported, and a bounce-back starts only if the view is still past the
                // range. The method then returns true without calling the superclass.
                if (isOverScroll && (mBottomState != OverScrollState.END || mTopState != OverScrollState.END)) {
                    if (mBottomState != OverScrollState.END) {
                        mBottomState = OverScrollState.END;
                        if (mScrollListener != null) {
                            mScrollListener.overScrollChanged(mBottomState, 0, getScrollY() - getScrollRange(), 1);
                        }
                        if (getScrollY() > getScrollRange()) {
                            animateToStartPosition(getScrollY(), getScrollRange(), 1);
                        }
                    } else if (mTopState != OverScrollState.END) {
                        mTopState = OverScrollState.END;
                        if (mScrollListener != null) {
                            mScrollListener.overScrollChanged(mTopState, 0, -getScrollY(), 0);
                        }
                        if (getScrollY() < 0) {
                            animateToStartPosition(getScrollY(), 0, 0);
                        }
                    }
                    return true;
                } else if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * dy is the finger displacement since DOWN, positive when the finger moved down. Snap, if
     * enabled, runs before the expand listener or dispatchExpandMotionEvent receives the
     * displacement tagged DISPATCH_SCROLL.
     */
    private void upToScroll(float dy, int action) {
        if (enableSnap) {
            // 滑动到最近的item
            scrollToOther(dy);
        }
        if (action == MotionEvent.ACTION_UP) {
            if (mExpandScrollListener != null) {
                if (mSwipeRefreshLayout != null) {
                    if (mSwipeRefreshLayout.getTotalUnconsumed() == 0.0f && !mSwipeRefreshLayout.isRefreshing()) {
                        mExpandScrollListener.dispatchExpandFlingScroll(0, dy, DISPATCH_SCROLL);
                    }
                } else {
                    mExpandScrollListener.dispatchExpandFlingScroll(0, dy, DISPATCH_SCROLL);
                }
            } else {
                dispatchExpandMotionEvent(0, (int) dy, DISPATCH_SCROLL, action, 0);
            }
        }
    }

    /**
     * yFling has already been negated by onTouchEvent. Apart from that it follows upToScroll,
     * using DISPATCH_FLING and passing the velocity instead of the displacement.
     */
    private void upToFling(float yFling, int action) {
        if (enableSnap) {
            flingToOther(yFling);
        }
        if (action == MotionEvent.ACTION_UP) {
            if (mExpandScrollListener != null) {
                if (mSwipeRefreshLayout != null) {
                    if (mSwipeRefreshLayout.getTotalUnconsumed() == 0.0f && !mSwipeRefreshLayout.isRefreshing()) {
                        mExpandScrollListener.dispatchExpandFlingScroll(0, yFling, DISPATCH_FLING);
                    }
                } else {
                    mExpandScrollListener.dispatchExpandFlingScroll(0, yFling, DISPATCH_FLING);
                }
            } else {
                dispatchExpandMotionEvent(0, (int) yFling, DISPATCH_FLING, action, 0);
            }
        }
    }

    /**
     * True only at the top, with over-scroll and refresh both off, no tracked nested scroll parent
     * above this view and an intercept ancestor present.
     */
    public boolean canPullDownToClose() {
        return !canScrollVertically(-1) && !isOverScroll && !canRefresh && ScrollParentTracker.getInstance().findNestedScrollParent(this) == null && mInterceptLayout != null;
    }

    /**
     * Finds the card list node lazily, then returns the global visible rect of the card whose row
     * equals index, or null when no card matches.
     */
    private Rect getChildRect(int index) {
        if (mSnapDivNode == null && mParentNode != null) {
            findSnapNode(mParentNode);
        }
        if (mSnapDivNode != null) {
            for (int i = 0; i < mSnapDivNode.getChildCount(); i++) {
                UINode child = mSnapDivNode.getChildAt(i);
                if (child instanceof CardNode) {
                    CardNode cardNode = (CardNode) child;
                    if (index == cardNode.getRow()) {
                        return child.getGlobalVisibleRect();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search that does not descend into CardNodes. A later card list overwrites an
     * earlier one, so the last one found wins; an exception ends the search and keeps whatever was
     * found so far.
     */
    private void findSnapNode(UINode node) {
        try {
            for (int i = 0; i < node.getChildCount(); i++) {
                UINode subNode = node.getChildAt(i);
                if (subNode instanceof CardNode) {
                    CardNode cardNode = (CardNode) subNode;
                    if (cardNode.isCardList()) {
                        mSnapDivNode = subNode;
                    }
                } else {
                    findSnapNode(subNode);
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * flag true is the fling rule: while the current card's top is above scrollY and a next row
     * exists, advance. Otherwise it skips cards that are fully above, stays when the top is at or
     * below scrollY, and moves one row once a tenth of the card is hidden. Example: height 500,
     * top 1000, scrollY 1060 gives 60 >= 50, so the index advances.
     */
    private int judgeNextIndex(int index, boolean flag) {
        if (canScrollToNext(index)) {
            Rect rect = getChildRect(index);
            if (rect != null) {
                if (flag) {
                    if (rect.top < getScrollY()) { //fling 当前item顶部已滑出屏幕，继续查找下一个item
                        index += 1;
                        index = judgeNextIndex(index, flag);
                    }
                } else {
                    if (rect.bottom <= getScrollY()) { //当前item已经完全滑出屏幕，继续查找下一个item
                        index += 1;
                        index = judgeNextIndex(index, flag);
                    } else if (rect.top >= getScrollY()) { //没有滑出屏幕
                        //nothing
                    } else if (getScrollY() - rect.top >= rect.height() / 10) { //当前item超过1/10划出屏幕
                        index += 1;
                    }
                }
            }
        }
        return index;
    }

    /**
     * Looks at the card before index. A fling keeps walking back while that card's top is at or
     * below scrollY, otherwise it picks that card. A drag walks back the same way, stays if the
     * previous card is fully above, and picks it when at least a tenth of it shows. Example:
     * height 500 with bottom - scrollY = 60 picks it.
     */
    private int judgePreviousIndex(int index, boolean flag) {
        if (canScrollToPrevious(index)) {
            int previous = index - 1;
            Rect rect = getChildRect(previous);
            if (rect != null) {
                if (flag) {
                    if (rect.top >= getScrollY()) { //fling 上一个item顶部在屏幕内，继续查找上一个item
                        index = judgePreviousIndex(previous, flag);
                    } else { //上一个item顶部已滑出屏幕
                        index = previous;
                    }
                } else {
                    if (rect.top > getScrollY()) { //上一个item顶部在屏幕内，继续查找上一个item
                        index = judgePreviousIndex(previous, flag);
                    } else if (rect.bottom - getScrollY() < 0) { //上一个item完全在屏幕外
                        //nothing
                    } else if (rect.bottom - getScrollY() >= rect.height() / 10) { //上一个item可见部分不少于10分之1
                        index = previous;
                    }
                }
            }
        }
        return index;
    }

    /**
     * True when some card in the card list has row index + 1; locates the card list first if
     * needed.
     */
    private boolean canScrollToNext(int index) {
        if (mParentNode != null && mSnapDivNode == null) {
            findSnapNode(mParentNode);
        }
        if (mSnapDivNode != null) {
            for (int i = 0; i < mSnapDivNode.getChildCount(); i++) {
                UINode child = mSnapDivNode.getChildAt(i);
                if (child instanceof CardNode) {
                    CardNode cardNode = (CardNode) child;
                    if (index + 1 == cardNode.getRow()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean canScrollToPrevious(int index) {
        return index > 0;
    }

    /**
     * When no rect exists for the chosen target, the view re-aligns to the current card instead,
     * so a release always ends on a card edge if one can be found.
     */
    private void flingToOther(float yVel) {
        int targetIndex;
        if (yVel > 0) { //手指从下向上滑
            targetIndex = judgeNextIndex(currentIndex, true);
        } else { // yVel <= 0 手指从上向下滑
            targetIndex = judgePreviousIndex(currentIndex, true);
        }
        Rect childRect = getChildRect(targetIndex);
        if (childRect != null) {
            currentIndex = targetIndex;
            judgeSmoothScrollToY(childRect.top);
        } else {
            Rect currentRect = getChildRect(currentIndex);
            if (currentRect != null) {
                judgeSmoothScrollToY(currentRect.top);
            }
        }
    }

    /**
     * A dy of 0 leaves the target at -1; unless a card reports that row, the fallback re-aligns to
     * the current card.
     */
    private void scrollToOther(float dy) {
        int targetIndex = -1;
        if (dy > 0) { //手指从上向下滑
            targetIndex = judgePreviousIndex(currentIndex, false);
        } else if (dy < 0) { // dy < 0 手指从下向上滑
            targetIndex = judgeNextIndex(currentIndex, false);
        }
        Rect childRect = getChildRect(targetIndex);
        if (childRect != null) {
            currentIndex = targetIndex;
            judgeSmoothScrollToY(childRect.top);
        } else {
            Rect currentRect = getChildRect(currentIndex);
            if (currentRect != null) {
                judgeSmoothScrollToY(currentRect.top);
            }
        }
    }

    /**
     * Posted to run after the current event. The card list's own global top is subtracted to turn
     * a global card top into this view's scroll offset, then the view scrolls there over 400 ms.
     * It is reached only after getChildRect found a rect, which means mSnapDivNode was set.
     */
    private void judgeSmoothScrollToY(final int y) {
        post(new Runnable() {
            @Override
            public void run() {
                Rect snapRect = mSnapDivNode.getGlobalVisibleRect();
                int snapY = snapRect != null ? snapRect.top : 0;
                smoothScrollTo(0, y - snapY, 400);
            }
        });
    }

    /**
     * Called on ACTION_DOWN; the child is known only between onNestedScrollAccepted and
     * onStopNestedScroll.
     */
    private void dispatchChildNotFling() {
        if (mCurrentNestedChild != null) {
            mCurrentNestedChild.forceStopNestedScroll();
        }
    }


    /**
     * A positive unconsumed delta is cut so that scrollY does not pass the child's limit. Example:
     * limit 800, scrollY 780, delta 50 gives 20. If the view is already at or past the limit,
     * nothing is dispatched.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        int limit = getScrollLimit(target);
        int deltaY = isScrollEnabled() && !disableParentScrollTheNext ? dyUnconsumed : 0;
        if (dyUnconsumed > 0) {
            deltaY = getScrollY() + dyUnconsumed > limit ? Math.max(limit - getScrollY(), 0) : dyUnconsumed;
        }
        if (deltaY != 0) {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, deltaY, type, consumed);
        }
    }

    /**
     * Same limit clamp as the overload above, but without the scroll-enabled and disable-next
     * checks.
     */
    @Override
    public void onNestedScroll(@NonNull View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        int limit = getScrollLimit(target);
        int deltaY = dyUnconsumed > 0 && getScrollY() + dyUnconsumed > limit ? Math.max(limit - getScrollY(), 0) : dyUnconsumed;
        if (deltaY != 0) {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, deltaY, type);
        }
    }

    /**
     * The superclass runs first. This view then scrolls itself by whatever computeConsumedDy
     * allows of the rest and stores that amount in consumed[1].
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(target, dx, dy, consumed, type);
        if (isScrollEnabled()) {
            int remainY = dy - consumed[1];
            if (remainY != 0) {
                int consumedY = computeConsumedDy(target, remainY, type);
                if (consumedY != 0) {
                    scrollBy(dx, consumedY);
                    LogUtil2.i("TOUCH", "   onNestedPreScroll parent scrollY: " + getScrollY());
                    consumed[1] = consumedY;
                }
            }
            // Only touch-type pre-scrolls still not fully consumed are offered to the expand
            // listener, gated by the same refresh-idle check.
            if (dy != consumed[1] && type == ViewCompat.TYPE_TOUCH) {
                LogUtil2.i("TOUCH", "   onNestedPreScroll before expand used: " +
                        " consumed: " + consumed[1] +
                        "  dy: " + dy);
                if (mExpandScrollListener != null) {
                    if (mSwipeRefreshLayout != null) {
                        if (mSwipeRefreshLayout.getTotalUnconsumed() == 0.0f && !mSwipeRefreshLayout.isRefreshing()) {
                            mExpandScrollListener.dispatchExpandPreScroll(dx, dy - consumed[1], consumed, null, type);
                        }
                    } else {
                        mExpandScrollListener.dispatchExpandPreScroll(dx, dy - consumed[1], consumed, null, type);
                    }
                }
                LogUtil2.i("TOUCH", "   onNestedPreScroll after expand used: " +
                        " consumed: " + consumed[1] +
                        "  dy: " + dy);
            }
        }
    }

    /**
     * Forwards the amounts to the expand listener as a pre-scroll, but only when the refresh
     * layout is absent or idle.
     */
    public void onNestedExpandScroll(View target, int dxConsumed, int dyConsumed,
                                     int[] consumed, int[] offsetInWindow, int type) {
        if (mExpandScrollListener != null) {
            if (mSwipeRefreshLayout != null) {
                me.ele.base.log.LogUtil2.verbose("TOUCH", "onNestedExpandScroll   mSwipeRefreshLayout: " +
                        mSwipeRefreshLayout.getTotalUnconsumed() + "  isRefreshing: " + mSwipeRefreshLayout.isRefreshing());
                if (mSwipeRefreshLayout.getTotalUnconsumed() == 0.0f && !mSwipeRefreshLayout.isRefreshing()) {
                    mExpandScrollListener.dispatchExpandPreScroll(dxConsumed, dyConsumed, consumed, offsetInWindow, type);
                }
            } else {
                mExpandScrollListener.dispatchExpandPreScroll(dxConsumed, dyConsumed, consumed, offsetInWindow, type);
            }
        }
    }

    /**
     * With an expand listener set, the pre-fling is consumed exactly while its state is OPENING
     * and is never passed to the superclass.
     */
    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        if (mExpandScrollListener != null) {
            return mExpandScrollListener.getExpandState() == ExpandNode.ExpandState.OPENING;
        }
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    /**
     * Sum of the current block heights of both sticky helpers; 0 when neither is set.
     */
    private int getStickyHeight() {
        int stickyHeight = 0;
        if (mDivHelper != null) {
            stickyHeight += mDivHelper.getCurrentBlockHeight();
        }
        if (mHelper != null) {
            stickyHeight += mHelper.getCurrentBlockHeight();
        }
        return stickyHeight;
    }

    /**
     * The base limit is this view's scroll range plus the expand height. For a child with a
     * recorded offset, the limit is lowered to childTop minus the sticky height, so this view
     * stops when the child reaches the sticky headers. Example: range 1500, expand 100, childTop
     * 1200, sticky 80 gives min(1600, 1120) = 1120.
     */
    private int getScrollLimit(View target) {
        int scrollRange = computeVerticalScrollRange() - computeVerticalScrollExtent();
        Integer childTop = childTopMap.get(target);
        int expandHeight = 0;
        if (mExpandScrollListener != null) {
            expandHeight = mExpandScrollListener.getExpandHeight();
        }
        int scrollLimit = Math.min(scrollRange + expandHeight, childTop == null ? scrollRange + expandHeight : childTop - getStickyHeight());
        if (childTop != null) {
            LogUtil2.log("newretail", TAG, 3, "父容器  scrollRange：  scrollRange:" + (scrollRange + expandHeight) + " childTop: " + childTop + "  currentBockHeight: " + mHelper.getCurrentBlockHeight() + "  allBockHeight: " + mHelper.getAllBlockHeight());
            LogUtil2.log("newretail", TAG, 3, "父容器  scrollRange：  scrollLimit:" + scrollLimit + " currentRange: " + (childTop - mHelper.getCurrentBlockHeight()) + " allRange: " + (childTop - mHelper.getAllBlockHeight()) + " currentY: " + getScrollY());
        }
        return scrollLimit;
    }

    /**
     * Upward finger moves are clamped to the limit. Downward moves are taken only when the target
     * is at its own top and this view can still scroll back, and they never go below 0. Example:
     * scrollY 30 with dy -50 gives -30; otherwise the result is 0.
     */
    private int computeConsumedDy(@NonNull View target, int dy, int type) {
        boolean scrollBack = canScrollVertically(-1);
        boolean scrollForward = canScrollVertically(1);
        int limit = getScrollLimit(target);
        if (dy > 0) {//手指向上滑动
            dy = getScrollY() + dy > limit ? Math.max(limit - getScrollY(), 0) : dy;
        } else {//手指向下滑动
            if (!target.canScrollVertically(-1) && scrollBack) {//target滑到顶
                dy = getScrollY() + dy < 0 ? -getScrollY() : dy;
            } else {
                dy = 0;
            }
        }
        return dy;
    }

    /**
     * Keeps the target when it implements NestedScrollingChild3, so a later ACTION_DOWN can
     * force-stop it.
     */
    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        super.onNestedScrollAccepted(child, target, axes, type);
        if (target instanceof NestedScrollingChild3) {
            mCurrentNestedChild = (NestedScrollingChild3) target;
        }
    }

    /**
     * Forgets the nested child so dispatchChildNotFling does nothing until the next accepted
     * scroll.
     */
    @Override
    public void onStopNestedScroll(@NonNull View child, int type) {
        super.onStopNestedScroll(child, type);
        mCurrentNestedChild = null;
    }

    /**
     * Accepts only axes equal to vertical alone. The first vertical start from a target makes sure
     * it is tracked and stores its accumulated offset; later starts reuse that value until
     * unMount.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes, int type) {
        if (childTopMap.get(target) == null && nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL) {
            if (ScrollParentTracker.getInstance().getParents(target) == null) {
                ScrollParentTracker.getInstance().track(target);
            }
            childTopMap.put(target, ScrollParentTracker.getInstance().getAccumulatedOffset(target));
        }
        return (nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL);
    }

    @Override
    public void dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type, @NonNull int[] consumed) {
        super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed);
    }


    /**
     * Returns no scroll delta for bringing a child rectangle on screen, so such requests do not
     * move this view.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    @Override
    public int getScrollAxis() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    /**
     * Child flings are never consumed here, so they continue to other handlers.
     */
    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    public void setEnableSnap(Boolean enableSnap) {
        this.enableSnap = enableSnap;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    /**
     * Passes the consumed dy to the expand listener's fling method as its velocityY argument, with
     * the given type, when the refresh layout is absent or idle.
     */
    public void onNestedMotionEvent(View target, int dxConsumed, int dyConsumed, int type, int actionPointerId, int actionMasked) {
        if (mExpandScrollListener != null) {
            if (mSwipeRefreshLayout != null) {
                if (mSwipeRefreshLayout.getTotalUnconsumed() == 0.0f && !mSwipeRefreshLayout.isRefreshing()) {
                    mExpandScrollListener.dispatchExpandFlingScroll(0, dyConsumed, type);
                }
            } else {
                mExpandScrollListener.dispatchExpandFlingScroll(0, dyConsumed, type);
            }
        }
    }

    public void setRefreshView(EMSwipeRefreshLayout swipeRefreshLayout) {
        this.mSwipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * Each constant carries an int code in state, from 0 for START to 3 for BACK.
     */
    public enum OverScrollState {
        START(0), SCROLLING(1), END(2), BACK(3);

        public int state;

        OverScrollState(int state) {
            this.state = state;
        }
    }

    /**
     * Receives pre-scroll and fling leftovers; getExpandHeight extends the scroll limit and
     * getExpandState decides pre-fling consumption.
     */
    public interface ExpandScrollListener {
        ExpandNode.ExpandState getExpandState();

        boolean dispatchExpandPreScroll(int dxConsumed, int dyConsumed,
                                        int[] consumed, int[] offsetInWindow, int type);

        boolean dispatchExpandFlingScroll(float velocityX, float velocityY, int type);

        int getExpandHeight();
    }

    /**
     * translationY is the distance beyond the edge; direction is 0 for top and 1 for bottom, as in
     * the OVER_SCROLL constants.
     */
    public interface OverScrollListener {
        void overScrollChanged(OverScrollState state, int translationX, int translationY, int direction);
    }

    static {
        // Static initializer assigns the log tag used by getScrollLimit.
        TAG = "WeexVerticalScrollView";
    }
}
