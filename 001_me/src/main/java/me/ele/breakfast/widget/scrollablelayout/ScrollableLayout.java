/*
 * Vertical LinearLayout whose first child acts as a collapsible header: the layout measures itself
 * taller by the header's height and scrolls its own content between 0 and that height.
 * dispatchTouchEvent works out from the drag whether a gesture is vertical. It scrolls the layout
 * by the finger's movement while the layout is not at the max or helper.isTop() is true, and on
 * release it starts a Scroller fling. computeScroll drives that fling: an upward fling that
 * reaches the max hands its remaining distance, time and velocity to the ScrollHelper, while a
 * downward fling moves the layout only while the helper reports top. scrollTo and scrollBy clamp
 * every position and keep currentScrollY and the listener in step.
 */
package me.ele.breakfast.widget.scrollablelayout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollableLayout extends LinearLayout {

    /**
     * 滚动方向
     */
    private enum ScrollDirection {
        /**
         * Set on release from the fling velocity; computeScroll branches on it and treats anything
         * other than UP like DOWN.
         */
        UP, DOWN
    }

    /**
     * Refreshed on each measure as child 0; null when the layout has no children.
     */
    private View headerView;

    /**
     * 头部布局测量得到的高度
     */
    private int headerHeight;

    /**
     * Shared by the release handler, which starts flings, and computeScroll, which consumes them;
     * each ACTION_DOWN stops a running fling.
     */
    private Scroller scroller;

    /**
     * 初始的 Y 值(y = 0)
     */
    private final int startY = 0;

    /**
     * 最大的可滚动的 Y 值
     */
    private int maxScrollY = 0;

    private int sdkVersion;
    /**
     * Distance in pixels a finger must travel on an axis before the gesture counts as a drag on
     * that axis.
     */
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private float downRawX;
    private float downRawY;
    /**
     * Minimum raw vertical travel, in pixels, before a move can clear isHorizontalSwipe; changed
     * through setScrollMinY.
     */
    private int scrollMinY = 10;

    @Nullable
    private VelocityTracker velocityTracker;

    /**
     * fling 过程中上一次计算得到的 Y 值
     */
    private int lastFlingY;

    /**
     * Last clamped Y passed to scrollTo; isScrolledToMax compares against this rather than
     * getScrollY.
     */
    private int currentScrollY;

    /**
     * Told to stop intercepting touches once a vertical drag starts moving this layout.
     */
    private ViewPager viewPager;

    @NonNull
    private ScrollHelper helper;

    private ScrollDirection scrollDirection;

    /**
     * Set through setDisallowIntercept and reset on each ACTION_DOWN; while true, move events skip
     * all of this layout's drag handling.
     */
    private boolean interceptDisallowed;

    /**
     * 按下位置是否位于头部布局之内
     */
    private boolean isPinned;

    /**
     * 滑动方向是否还未确定
     */
    private boolean directionUndecided;
    /**
     * Starts true on each down and becomes false only if the first axis to pass the slop is
     * horizontal.
     */
    private boolean isVerticalScroll;
    /**
     * Recomputed on every move from raw screen coordinates; isTopReached returns false while it is
     * true.
     */
    private boolean isHorizontalSwipe;

    private OnScrollListener scrollListener;

    public interface OnScrollListener {
        /**
         * Called from scrollTo with the clamped Y and the current maxScrollY, before the view
         * actually moves.
         */
        void onScroll(int currentY, int maxY);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the slop and fling limits scaled for the device density, and forces vertical stacking,
     * which the header-first measuring relies on.
     */
    private void init(Context context) {
        helper = new ScrollHelper();
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        sdkVersion = Build.VERSION.SDK_INT;
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获得 container 中的第一个 child -- headerView
        headerView = getChildAt(0);
        if (headerView != null) {
            // A height spec of 0 is UNSPECIFIED, so the header takes its natural height, and that
            // height becomes the scroll range.
            measureChildWithMargins(headerView, widthMeasureSpec, 0, 0, 0);
            maxScrollY = headerView.getMeasuredHeight();
            headerHeight = headerView.getMeasuredHeight();
        }
        // The given height plus the header height, as EXACTLY, so the other children still fill
        // the visible height once the header has scrolled off; e.g. a 1000 px spec with a 300 px
        // header measures 1300 px and scrolls from 0 to 300.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + maxScrollY,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onFinishInflate() {
        if (headerView != null && !headerView.isClickable()) {
            // 将 headerView 设置为可点击
            headerView.setClickable(true);
        }
        int childCount = getChildCount();
        // 获得 ViewPager
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null) {
                if (child instanceof ViewPager) {
                    viewPager = (ViewPager) child;
                }
            }
        }
        super.onFinishInflate();
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        int deltaX = (int) Math.abs(x - downX);
        int deltaY = (int) Math.abs(y - downY);
        // Stays true unless a branch below returns the children's dispatch result directly.
        boolean result = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptDisallowed = false;
                isHorizontalSwipe = false;
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();

                directionUndecided = true;
                isVerticalScroll = true;
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                // Pinned when the touch, shifted by the current scroll, lands inside the header;
                // e.g. y 100 with scrollY 150 and header 300 gives 250 ≤ 300, so pinned.
                updatePinned((int) y, headerHeight, getScrollY());
                initVelocityTracker();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                // Stops any fling in progress so the finger takes over at the current position.
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (interceptDisallowed) {
                    break;
                }
                ensureVelocityTracker();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }

                // Positive when the finger moves up, which scrolls the content up toward the max.
                float dy = lastY - y;

                // The first axis to pass the slop while also being the larger one fixes the
                // direction for the rest of the gesture.
                if (directionUndecided) {
                    if (deltaX > touchSlop && deltaX > deltaY) {
                        directionUndecided = false;
                        isVerticalScroll = false;
                    } else if (deltaY > touchSlop && deltaY > deltaX) {
                        directionUndecided = false;
                        isVerticalScroll = true;
                    }
                }
                // Drags only while the layout can still collapse or the helper reports top, so an
                // upward drag at the max leaves the movement to the children.
                if (isVerticalScroll && deltaY > touchSlop && deltaY > deltaX
                        && (!isScrolledToMax() || helper.isTop())) {
                    if (viewPager != null) {
                        viewPager.requestDisallowInterceptTouchEvent(true);
                    }
                    // Adding 0.5 rounds positive deltas to the nearest pixel, while the cast
                    // truncates negatives toward zero; e.g. dy -3.7 gives -3.
                    scrollBy(0, (int) (dy + 0.5));
                }
                lastX = x;
                lastY = y;

                float rawX = ev.getRawX();
                float rawY = ev.getRawY();
                float rawDeltaX = (int) (rawX - downRawX);
                float rawDeltaY = (int) (rawY - downRawY);
                // A swipe counts as not horizontal only once raw vertical travel passes scrollMinY
                // and a tenth of it still beats the horizontal travel; e.g. dy 50 with dx 4 gives
                // 5 > 4, so not horizontal, while dx 6 leaves it horizontal.
                ScrollableLayout.this.isHorizontalSwipe = !(Math.abs(rawDeltaY) > scrollMinY &&
                        Math.abs(rawDeltaY) * 0.1 > Math.abs(rawDeltaX));
                break;
            case MotionEvent.ACTION_UP:
                // Only a release that ends a vertical drag past the slop can start a fling or turn
                // into a cancel for the children.
                if (isVerticalScroll && deltaY > deltaX && deltaY > touchSlop) {
                    if (velocityTracker != null) {
                        // Pixels per second, capped at the system maximum.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    }
                    // Negated so that a finger moving up, which the tracker reports as negative,
                    // gives a positive value meaning scroll up.
                    float velocityY = -(velocityTracker == null ? 0
                            : velocityTracker.getYVelocity());
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        scrollDirection = velocityY > 0 ? ScrollDirection.UP : ScrollDirection.DOWN;
                        // An upward fling is skipped when the layout is already at the max;
                        // downward flings always start.
                        if (scrollDirection != ScrollDirection.UP || !isScrolledToMax()) {
                            // The bounds are effectively open; scrollTo does the clamping, and
                            // computeScroll decides each frame what to do with the position.
                            scroller.fling(
                                    0,
                                    getScrollY(),
                                    0,
                                    (int) velocityY,
                                    0,
                                    0,
                                    -Integer.MAX_VALUE,
                                    Integer.MAX_VALUE);
                            scroller.computeScrollOffset();
                            // Starts from the current scroll so the first downward frame moves
                            // only by the scroller's change.
                            lastFlingY = getScrollY();
                            invalidate();
                        }
                    }
                    // When the drag began in the header or the layout is not fully collapsed,
                    // children get CANCEL instead of UP so the drag does not also fire a click.
                    // The action is restored afterwards because the event object belongs to the
                    // caller.
                    if (isPinned || !isScrolledToMax()) {
                        int action = ev.getAction();
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        result = super.dispatchTouchEvent(ev);
                        ev.setAction(action);
                        return result;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel within the slop takes the normal path below; otherwise it is dispatched
                // here and the children's result returned.
                if (isVerticalScroll && isPinned) {
                    if ((deltaX <= touchSlop) && (deltaY <= touchSlop)) {
                        break;
                    }
                    int action = ev.getAction();
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    result = super.dispatchTouchEvent(ev);
                    ev.setAction(action);
                    return result;
                }
                break;
        }
        // Every path not returned above still dispatches the event to the children.
        super.dispatchTouchEvent(ev);
        return result;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private int getVelocity(int remainDistance, int remainDuration) {
        if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return (int) scroller.getCurrVelocity();
        }
        return remainDistance / remainDuration;
    }

    @Override
    public void computeScroll() {
        // Runs each frame while a fling is active; the loop ends once the scroller reports it has
        // finished.
        if (scroller.computeScrollOffset()) {
            int tempY = scroller.getCurrY();
            if (scrollDirection == ScrollDirection.UP) {
                // Once the layout is collapsed, the rest of the upward fling is handed to the
                // helper with its remaining distance, time and velocity, and this layout's own
                // fling stops.
                if (isScrolledToMax()) {
                    int remainingDistance = scroller.getFinalY() - tempY;
                    int duration =
                            getRemainingTime(scroller.getDuration(), scroller.timePassed());

                    helper.fling(
                            getVelocity(remainingDistance, duration),
                            remainingDistance,
                            duration);
                    scroller.forceFinished(true);
                    return;
                }

                // scrollTo clamps overshooting values to maxScrollY, so the next frame takes the
                // branch above.
                scrollTo(0, tempY);
            } else {
                // Until the helper reports top, the downward fling keeps running without moving
                // the layout, and lastFlingY just tracks it.
                if (helper.isTop()) {
                    // Moves by the scroller's change since the previous frame; e.g. currY 400
                    // after 450 with scrollY 200 goes to 150.
                    scrollTo(0, (tempY - lastFlingY + getScrollY()));
                    // Stops once the layout is fully expanded at 0.
                    if (currentScrollY <= startY) {
                        scroller.forceFinished(true);
                        return;
                    }
                }
                invalidate();
            }
            lastFlingY = tempY;
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        int currentY = getScrollY();
        y += currentY;
        if (y >= maxScrollY) {
            y = maxScrollY;
        } else if (y <= startY) {
            y = startY;
        }
        super.scrollBy(x, y - currentY);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y >= maxScrollY) {
            y = maxScrollY;
        } else if (y <= startY) {
            y = startY;
        }
        currentScrollY = y;
        if (scrollListener != null) {
            scrollListener.onScroll(y, maxScrollY);
        }
        super.scrollTo(x, y);
    }

    /**
     * Reuses the tracker across gestures and clears the movements left from the previous one.
     */
    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    /**
     * Covers a move that arrives without a preceding down through this view.
     */
    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void updatePinned(int y, int headerHeight, int currentY) {
        isPinned = (y + currentY) <= headerHeight;
    }

    private int getRemainingTime(int duration, int timePassed) {
        return duration - timePassed;
    }

    /**
     * Also passes the flag up the parent chain through super, and stops this layout from scrolling
     * on moves until the next down.
     */
    public void setDisallowIntercept(boolean disallowed) {
        super.requestDisallowInterceptTouchEvent(disallowed);
        interceptDisallowed = disallowed;
    }

    /**
     * True only when the last scrollTo landed exactly on maxScrollY; a layout that has never
     * scrolled reports false unless the header height is 0.
     */
    public boolean isScrolledToMax() {
        return currentScrollY == maxScrollY;
    }

    public int getMaxY() {
        return maxScrollY;
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @NonNull
    public ScrollHelper getHelper() {
        return helper;
    }

    public void setScrollMinY(int scrollY) {
        this.scrollMinY = scrollY;
    }

    /**
     * True when the layout is fully expanded, the helper reports top and the last move was not
     * judged horizontal.
     */
    public boolean isTopReached() {
        return getScrollY() <= 0 && helper.isTop() && !isHorizontalSwipe;
    }
}
