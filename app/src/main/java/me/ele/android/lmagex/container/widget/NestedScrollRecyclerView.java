/*
 * A RecyclerView that also acts as a nested-scrolling parent, so an outer page list and an inner
 * scrolling child can share one vertical gesture. After onStartNestedScroll and
 * onNestedScrollAccepted record the child and target, onNestedPreScroll compares their window
 * positions and lets the outer list scroll first until the child docks at its top or bottom edge,
 * with the sticky manager able to claim pull-back distance. onNestedScroll scrolls by the leftover
 * distance, and fling velocity read by reflection is passed upward through flingParent. Touch
 * events also go to the ability manager, measure, layout and draw passes are timed and logged, and
 * all drawing is clipped to a rounded-rect path. setlMagexContext must be called before the first
 * measure or touch, since isParent and the logging read that context.
 */
package me.ele.android.lmagex.container.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.ConfigStore;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.render.impl.CardAbilityManager;
import me.ele.android.lmagex.render.impl.StickyManager;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.utils.TraceUtil2;

public class NestedScrollRecyclerView extends RecyclerView implements NestedScrollingParent2 {

    /**
     * Scratch buffer. dispatchNestedPreScroll writes it as the window offset, then
     * getLocationInWindow overwrites it twice; only index 1 is read.
     */
    private final int[] mScrollOffset = new int[]{0, 0};

    /**
     * Tracks the axes of an accepted nested scroll. onInterceptTouchEvent checks it so this list
     * does not steal a gesture a child is already scrolling.
     */
    private final NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);

    /**
     * The direct child that holds the nested target. onNestedScrollAccepted sets it, and
     * onNestedPreScroll reads its window position, so it must be set before any pre-scroll.
     */
    private View nestedScrollChild;

    /**
     * The last accepted nested target. It is kept after onStopNestedScroll, so stopScroll also
     * stops the most recent target if it is a RecyclerView.
     */
    private View nestedScrollTarget;

    /**
     * Only stored and returned here; this class does not read it.
     */
    private int topOffset = 0;

    private PageContext2 lMagexContext;

    private CardAbilityManager abilityManager;

    private StickyManager stickyManager;

    private final int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    /**
     * Holds the raw getAction value, so pointer-index bits are included for multi-touch events.
     */
    private int lastDispatchTouchAction;

    public static final String TAG = "NestedScrollRecyclerView";

    /**
     * Becomes true once the first delayed requestLayout has run. After that, every request goes
     * straight to super.
     */
    private boolean isDelayed;

    //radius
    private float[] mRadius = {0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * When true, draw clips background and foreground as well as children. When false, only
     * dispatchDraw clips.
     */
    private boolean isClipBackground = true;
    private Path mPath;
    private Paint mPaint;
    private RectF mRectF;

    public NestedScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The path and rect are allocated once and reused on every frame by genPath. The rect is
        // sized in onSizeChanged. The other constructors delegate here, so every construction path
        // allocates them.
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mRectF = new RectF();
    }

    public NestedScrollRecyclerView(Context context) {
        // Delegates to the two-argument constructor, which passes a defStyleAttr of 0 to the main
        // constructor.
        this(context, null);
    }

    public NestedScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollRecyclerView setStickyManager(StickyManager stickyManager) {
        this.stickyManager = stickyManager;
        return this;
    }

    public NestedScrollRecyclerView setAbilityManager(CardAbilityManager abilityManager) {
        this.abilityManager = abilityManager;
        return this;
    }

    public NestedScrollRecyclerView setlMagexContext(PageContext2 lMagexContext) {
        this.lMagexContext = lMagexContext;
        return this;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Wraps each pass with uptimeMillis timing and a warning log, and flushes the trace on
        // every pass. onLayout and onDraw below do the same.
        TraceUtil2.logEvent("RecyclerView#onMeasure#isParent:" + isParent());
        final long start = SystemClock.uptimeMillis();
        super.onMeasure(widthSpec, heightSpec);
        final long duration = SystemClock.uptimeMillis() - start;
        MagexLogger.logWarn(TAG, "RecyclerView onMeasure cost " + duration + ", isParent = " + isParent());
        TraceUtil2.flushNow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        TraceUtil2.logEvent("RecyclerView#onLayout#isParent:" + isParent());
        final long start = SystemClock.uptimeMillis();
        super.onLayout(changed, l, t, r, b);
        final long duration = SystemClock.uptimeMillis() - start;
        MagexLogger.logWarn(TAG, "RecyclerView onLayout cost " + duration + ", isParent = " + isParent());
        TraceUtil2.flushNow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        TraceUtil2.logEvent("RecyclerView#onDraw#isParent:" + isParent());
        final long start = SystemClock.uptimeMillis();
        super.onDraw(canvas);
        final long duration = SystemClock.uptimeMillis() - start;
        MagexLogger.logWarn(TAG, "RecyclerView onDraw cost " + duration + ", isParent = " + isParent());
        TraceUtil2.flushNow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // OverScroller velocity is a non-negative magnitude, so negating it always flings the
        // nearest NestedScrollRecyclerView ancestor toward its top. For example, an inner fling at
        // 3000 px/s becomes fling(0, -3000) on the parent.
        flingParent(-getCurrentVelocity());
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public int getTopOffset() {
        return topOffset;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    /**
     * True for the outermost page list, whose context has no owner page.
     */
    private boolean isParent() {
        return lMagexContext.getOwnerPage() == null;
    }

    public int getLastDispatchTouchAction() {
        return lastDispatchTouchAction;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded before dispatch, so the getter reports the current event even while children
        // are still handling it.
        lastDispatchTouchAction = ev.getAction();
        // The ability manager sees every event before RecyclerView, whatever the dispatch result
        // turns out to be.
        if (abilityManager != null) {
            abilityManager.dispatchTouchEvent(this, ev);
        }
        boolean superRet = false;
        MagexLogger.logViewEvent(lMagexContext, this, "dispatchTouchEvent", ev);
        // An exception from super's dispatch is logged and swallowed, and the event is reported as
        // unhandled.
        try {
            superRet = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            MagexLogger.logDebugThrowable(TAG, e.getMessage(), e);
        }
        MagexLogger.logViewEvent(lMagexContext, this, "dispatchTouchEvent", ev, superRet);
        return superRet;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        MagexLogger.logViewEvent(lMagexContext, this, "onTouchEvent", ev);

        // If the ability manager claims the event, RecyclerView never processes it and the list
        // does not scroll for it.
        if (abilityManager != null) {
            abilityManager.onTouchEvent(this, ev);
            if (abilityManager.onInterceptTouchEvent(this, ev)) {
                MagexLogger.logViewEvent(lMagexContext, this, "onTouchEvent ability", ev, false);
                return false;
            }
        }

        boolean superRet = super.onTouchEvent(ev);
        // For an inner list already at its top, an ACTION_UP is also sent to the nearest
        // NestedScrollRecyclerView ancestor when that ancestor has fold configured. The ancestor's
        // result replaces this list's result.
        if (lMagexContext.getOwnerPage() != null) {
            if (!canScrollVertically(-1)) {
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    superRet = onTouchEventUpParent(ev, superRet);
                }
            }
        }
        MagexLogger.logViewEvent(lMagexContext, this, "onTouchEvent superRet = " + superRet, ev, superRet);
        return superRet;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        boolean superRet = super.onNestedFling(target, velocityX, velocityY, consumed);
        // The ability manager is notified on a later frame, after super's result has been
        // returned. The velocity is truncated to int.
        post(() -> {
            if (abilityManager != null) {
                abilityManager.onNestedFling(this, (int) velocityY);
            }
        });
        return superRet;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean superRet = false;

        // The config is read on every intercept call. The flag is true only when the value equals
        // "1", and stays false when no ConfigStore service exists.
        ConfigStore configStore = LMagexInitializer.getService(ConfigStore.class);
        boolean pageRefreshEnable = false;
        if (configStore != null) {
            pageRefreshEnable = TextUtils.equals("1", configStore.getConfig4("parentViewStopScroll"));
        }

        // On ACTION_DOWN an inner list always stops its fling, and the stopScroll override also
        // stops its target. The outer list does this only when the flag is on.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (pageRefreshEnable || !isParent()) {
                stopScroll();
            }
        }

        MagexLogger.logViewEvent(lMagexContext, this, "onInterceptTouchEvent", event);
        // While a nested scroll is active, RecyclerView's own interception is skipped and superRet
        // stays false, so the child keeps the gesture.
        if (parentHelper.getNestedScrollAxes() == ViewCompat.SCROLL_AXIS_NONE) {
            superRet = super.onInterceptTouchEvent(event);
        }

        final boolean parent = isParent();
        // When the outer page has tabs and refresh is disabled, the event is fed to this list's
        // own onTouchEvent and then not intercepted, so the child still receives it.
        if (parent && superRet) {
            PageModel2 pageModel = lMagexContext.getDataSource();
            if (pageModel != null && pageModel.hasTab()) {
                if (!lMagexContext.getRenderer().getPageContainer().isRefreshEnable() && lMagexContext.getOwnerPage() == null) {
                    // Let the list handle the event itself instead of intercepting it
                    MagexLogger.logViewEvent(lMagexContext, this,
                            "onInterceptTouchEvent force ret false superRet = " + superRet, event, false);
                    onTouchEvent(event);
                    return false;
                }
            }
        }
        MagexLogger.logViewEvent(lMagexContext, this, "onInterceptTouchEvent superRet = " + superRet, event, superRet);
        return superRet;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // This view first tries to join a nested scroll with its own ancestors. The walk starts at
        // child's parent, which is this view, and goes up. If an EMSwipeRefreshLayout is found,
        // the nested scroll it joined is stopped and the start counts as failed, so the refresh
        // layout does not react to the drag.
        boolean ret = startNestedScroll(axes, type);
        if (ret) {
            ViewParent parent = child.getParent();
            while (parent != null) {
                if (parent instanceof NestedScrollingParent && parent instanceof EMSwipeRefreshLayout) {
                    ((EMSwipeRefreshLayout) parent).stopNestedScroll(type);
                    MagexLogger.logDebug(TAG, "stopNestedScroll EMSwipeRefreshLayout:" + target.hashCode()
                            + " type:" + type + " axes:" + axes);
                    ret = false;
                    break;
                }
                parent = parent.getParent();
            }
        }
        if (ret) {
            return true;
        }
        // Otherwise the scroll is accepted when the layout manager can scroll along a requested
        // axis. A layout manager must therefore be set.
        return (getLayoutManager().canScrollHorizontally() && (axes & SCROLL_AXIS_HORIZONTAL) != 0)
                || (getLayoutManager().canScrollVertically() && (axes & SCROLL_AXIS_VERTICAL) != 0);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type);
        // Saved for onNestedPreScroll's position math and for stopScroll.
        nestedScrollChild = child;
        nestedScrollTarget = target;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        // Also ends this view's own nested scroll with its ancestors, and undoes the
        // disallow-intercept that onNestedPreScroll set on the target.
        parentHelper.onStopNestedScroll(target, type);
        stopNestedScroll(type);
        if (target instanceof ViewGroup) {
            ((ViewGroup) target).requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy,
                                  @SuppressLint("UnknownNullness") @Nullable int[] consumed, int type) {
        // 先参考父级消费
        dispatchNestedPreScroll(dx, dy, consumed, mScrollOffset, type);
        // consumed may already hold the ancestors' share from the dispatch above; the steps below
        // add this list's share to it.
        int dyFragment = 0;
        // 经过转换后的滚动距离
        getLocationInWindow(mScrollOffset);
        // fromY is this list's top in window coordinates; childY is the child's top.
        int fromY = mScrollOffset[1];
        nestedScrollChild.getLocationInWindow(mScrollOffset);
        int childY = mScrollOffset[1];
        // When dy is 0 or more, the outer list takes at most the gap between the child's top and
        // its own top, capped by the dy still left. For example, with the child 20px below the top
        // and dy 50, the outer list takes 20 and the child gets 30. availableY is a floor, and it
        // is all that is taken once this list cannot scroll down.
        if (dy >= 0) {
            // 在可消费 dy 的范围内进行消费
            int availableY = 0;
            if (stickyManager != null) {
                // 如果有吸顶模块，需要向下回弹
                availableY = stickyManager.checkParentPullBackConsumedY(dy);
            }
            int parentNestedSpy = availableY;
            if (canScrollVertically(1)) {
                parentNestedSpy = Math.max(Math.min(childY - fromY, dy - consumed[1]), availableY);
            }
            consumed[1] += parentNestedSpy;
            dyFragment = parentNestedSpy;
        } else {
            // This is the child's bottom minus this list's bottom; a negative value means the
            // child ends above this list's bottom edge.
            int scrollUpAvailableDy = childY + nestedScrollChild.getHeight() - fromY - getHeight();
            if (scrollUpAvailableDy < 0) {
                // [dy, scrollY] 区间取整数较大值
                int parentNestedSpy = Math.max(scrollUpAvailableDy, dy - consumed[1]);
                consumed[1] += parentNestedSpy;
                dyFragment = parentNestedSpy;
            } else {
                // The child reaches the bottom edge, so only sticky pull-back can apply. An inner
                // NestedScrollRecyclerView whose own sticky manager wants the distance goes first.
                // Otherwise this list's pull-back is taken, and dx is marked consumed too.
                dyFragment = 0;
                boolean innerScroll;
                if (target instanceof NestedScrollRecyclerView) {
                    NestedScrollRecyclerView childScrollView = (NestedScrollRecyclerView) target;
                    innerScroll = childScrollView.stickyManager != null && Math.abs(childScrollView.stickyManager.checkParentPullBackConsumedY(dy)) > 0;
                } else {
                    innerScroll = false;
                }
                if (!innerScroll && stickyManager != null) {
                    int pullBackConsumed = stickyManager.checkParentPullBackConsumedY(dy);
                    if (Math.abs(pullBackConsumed) > 0) {
                        dyFragment = pullBackConsumed;
                        consumed[0] += dx;
                        consumed[1] += dyFragment;
                    }
                }
            }
        }
        if (Math.abs(dyFragment) > 0) {
            if (target instanceof ViewGroup) {
                // 这里需要确保本次touch事件处理完之前，之前的所有祖先view都不能继续拦截事件，需要交由scrollView处理。
                // 否则当lastY离当前scrollView很近时，越过tabBar时后滚动scrollView，touch事件落下时父布局的tabBar也会跟着滚动中，再避免拦截事件
                ((ViewGroup) target).requestDisallowInterceptTouchEvent(true);
            }
        } else {
            dyFragment = 0;
        }
        // Scrolls only by this list's own share; the ancestors' share from dispatchNestedPreScroll
        // is not applied here.
        scrollBy(0, dyFragment);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH && dyConsumed == 0 && dyUnconsumed < 0
                && target instanceof NestedScrollRecyclerView) {
            // 手指离开屏幕，惯性滑动过程中，target 不能继续滑动时，手指移动方向向下，且移动到顶部，判定为fling状态，触发fling事件。
            // top方向无消费,纠正速度。
            try {
                NestedScrollRecyclerView target2 = (NestedScrollRecyclerView) target;
                // Velocity is read before stopScroll, because stopping finishes the scroller and
                // would turn the reading into 0. The upward fling then goes to the target's
                // nearest NestedScrollRecyclerView ancestor. Any failure is swallowed, and this
                // scroll event is then dropped.
                float currVelocity = target2.getCurrentVelocity();
                target2.stopScroll();
                target2.stopNestedScroll(type);
                target2.flingParent(-currVelocity);
            } catch (Throwable e) {

            }
            return;
        }

        MagexLogger.logViewEvent(lMagexContext, this, "onNestedScroll dxUnconsumed = " + dxUnconsumed + ", dyUnconsumed = " + dyUnconsumed);
        // Outside that fling case, this list scrolls by whatever the target left unconsumed.
        scrollBy(dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void stopScroll() {
        // Throwables from stopping either list are logged, not rethrown.
        try {
            super.stopScroll();
            if (nestedScrollTarget != null && nestedScrollTarget instanceof RecyclerView) {
                ((RecyclerView) nestedScrollTarget).stopScroll();
            }
        } catch (Throwable e) {
            MagexLogger.logDebugThrowable(TAG, " onNestedScroll ", e);
        }
    }

    /**
     * Only the first NestedScrollRecyclerView ancestor is flung. A non-touch nested scroll is
     * started first so it can pass the fling on to its own parents. Nothing happens when there is
     * no such ancestor.
     */
    public void flingParent(float velocity) {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof NestedScrollRecyclerView) {
                NestedScrollRecyclerView scrollRecyclerView = (NestedScrollRecyclerView) parent;
                scrollRecyclerView.startNestedScroll(SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH);
                scrollRecyclerView.fling(0, (int) velocity);
                break;
            }
            parent = parent.getParent();
        }
    }

    public CardAbilityManager getAbilityManager() {
        return abilityManager;
    }

    /**
     * Reads RecyclerView's private fling scroller, so it depends on those field names. It returns
     * 0 when the fling is finished or a field is missing or inaccessible. Other exceptions
     * propagate.
     */
    public float getCurrentVelocity() {
        // Reads the current fling velocity from RecyclerView's internal scroller
        try {
            Field viewFlingerField = RecyclerView.class.getDeclaredField("mViewFlinger");
            viewFlingerField.setAccessible(true);
            Object viewFlingerObj = viewFlingerField.get(this);

            Field scrollerField = viewFlingerObj.getClass().getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            OverScroller scroller = (OverScroller) scrollerField.get(viewFlingerObj);

            return scroller.isFinished() ? 0 : scroller.getCurrVelocity();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * Stops at the first NestedScrollRecyclerView ancestor, whether or not it forwards. superRet
     * is unchanged when there is no ancestor or fold is not configured.
     */
    private boolean onTouchEventUpParent(MotionEvent ev, boolean superRet) {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof NestedScrollRecyclerView) {
                CardAbilityManager manager = ((NestedScrollRecyclerView) parent).getAbilityManager();
                if (manager != null && manager.isFoldConfigured()) {
                    superRet = ((NestedScrollRecyclerView) parent).onTouchEvent(ev);
                }
                break;
            } else {
                parent = parent.getParent();
            }
        }
        return superRet;
    }

    @Override
    public void requestLayout() {
        TraceUtil2.logEvent("RecyclerView#requestLayout");
        // For the outer page list after first-usable is reported, requests are posted with a 100
        // ms delay. isDelayed is set only inside the runnable, so every request before it runs is
        // posted separately. The context must be an LMagexController for this cast.
        if (!isDelayed && lMagexContext != null && lMagexContext.getOwnerPage() == null && ((LMagexController) lMagexContext).isFirstUsableReported()) {
            MainThreads.MAIN_HANDLER.postDelayed(() -> {
                super.requestLayout();
                isDelayed = true;
            }, 100);
        } else {
            super.requestLayout();
            if (lMagexContext != null) {
                lMagexContext.getOwnerPage();
            }
        }
        TraceUtil2.flushNow();
    }

    /**
     * Sets radius of Rounded corner
     *
     * @param radius array of 8 values, 4 pairs of [X,Y] radii
     */
    public void setRadius(float[] radius) {
        // The array is kept as given, so later changes by the caller show on the next draw.
        // Path.addRoundRect needs at least 8 values. postInvalidate allows calls from off the main
        // thread.
        mRadius = radius;
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the clip rect equal to the view bounds in local coordinates.
        mRectF.set(0, 0, w, h);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void draw(Canvas canvas) {
        // super.draw is still reached through draw28, wrapped in the optional clip.
        draw28(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        dispatchDraw28(canvas);
    }

    private void draw28(Canvas canvas) {
        // The save and restore pair limits the clip to this one draw call.
        if (isClipBackground) {
            canvas.save();
            canvas.clipPath(genPath());
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    private void dispatchDraw28(Canvas canvas) {
        // Children are always clipped. When isClipBackground is true they fall inside the same
        // path clip twice.
        canvas.save();
        canvas.clipPath(genPath());
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    private Path genPath() {
        // Rebuilds the one shared path from the current rect and radii on every call, so draw and
        // dispatchDraw both get the same Path object.
        mPath.reset();
        mPath.addRoundRect(mRectF, mRadius, Path.Direction.CW);
        return mPath;
    }

}
