/*
 * Hosts a scrolling content view and a stage view, and turns vertical pull gestures into refresh
 * state changes. The content view is the first child that is not the stage; the stage is supplied
 * by a pluggable RefreshManager. Pulls arrive either as raw touches through onInterceptTouchEvent
 * and onTouchEvent, or as nested scrolls from the content through the NestedScrollingParent
 * callbacks. Both paths reduce the gesture to a raw overscroll distance, which goes to
 * RefreshManager.currentSwipe while dragging and to finishSwipe on release. The manager maps that
 * distance to an offset with a tension curve, moves the views and runs ValueAnimators whose end
 * listeners drive onStart, onReset, the refresh listener and the queued runnable. A manager can be
 * named in XML and built by reflection, and a listener or runnable set before one exists is cached
 * and handed over when it is attached.
 */
package me.ele.components.refresh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import me.ele.R;
import me.ele.base.log.LogUtil2;

/**
 * 参考 SwipeRefreshLayout , 采用一个 RefreshManager 来管理交互动画效果.
 * 此 Layout 只关心交互逻辑,不关心交互动画效果。
 */
public class EMSwipeRefreshLayout extends ViewGroup implements NestedScrollingChild,
    NestedScrollingParent {

    /**
     * Every method below first asks AndroidInstantRuntime.support whether its string id is
     * supported. When it is, the call and its arguments go to ipChange.ipc$dispatch and the method
     * body is skipped; otherwise the body runs as written.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String LOG_TAG = "EMSwipeRefreshLayout";
    /**
     * Finger travel is halved before it becomes an overscroll distance, so a 200 px move past the
     * drag origin gives 100.
     */
    private static final float DRAG_RATE = .5f;
    /**
     * Marks that no pointer is being tracked; it is set on up and cancel and checked before a move
     * is read.
     */
    private static final int INVALID_POINTER = -1;
    /**
     * The first constructor signature createRefreshManager looks up; a one-argument (Context)
     * constructor is the fallback.
     */
    private static final Class<?>[] REFRESH_MANAGER_CONSTRUCTOR_SIGNATURE = new Class<?>[]{
        Context.class, AttributeSet.class};

    /**
     * Reused output array for dispatchNestedPreScroll, so no array is allocated per scroll step.
     */
    private final int[] mParentScrollConsumed = new int[2];
    /**
     * Receives how far the nested parent moved this view in the window; onNestedScroll adds its y
     * value to dyUnconsumed.
     */
    private final int[] mParentOffsetInWindow = new int[2];
    /**
     * Id of the pointer whose Y drives the drag. The id survives pointer index changes, and
     * onSecondaryPointerUp switches it.
     */
    private int mActivePointerId = INVALID_POINTER;
    /**
     * When true, an upward drag can also begin a drag in onInterceptTouchEvent, but only if it
     * starts while the target is already pulled down and no refresh is running.
     */
    private boolean slideUpGestureEnable = false;
    /**
     * When true and the target was already offset at the down event, move and up distances start
     * from that offset instead of from zero.
     */
    private boolean continueSlideDownEnable = false;
    /**
     * Target offset captured at ACTION_DOWN in onInterceptTouchEvent. It is used as the base
     * distance when continueSlideDownEnable is set.
     */
    private float targetOffsetTopWhenDown = 0f;
    /**
     * When true, requestDisallowInterceptTouchEvent always forwards to the superclass instead of
     * applying its target checks.
     */
    private boolean mDisallowInterceptTouchEvent;
    /**
     * When true, both touch handlers return false at once, so this layout neither intercepts nor
     * consumes touches.
     */
    private boolean mIgnoreActionUp = false;
    /**
     * True between onNestedScrollAccepted and onStopNestedScroll. While it is set, touch
     * interception and touch handling are skipped so one gesture is not fed to the manager twice.
     */
    private boolean mNestedScrollInProgress;
    /**
     * Raw overscroll distance accumulated from nested scrolls, in the same unscaled units that
     * currentSwipe and finishSwipe take; zero means no nested pull is pending.
     */
    private float mTotalUnconsumed;
    private float mInitialMotionY;
    private float mInitialDownY;
    /**
     * Optional hook that can veto this layout's own touch, nested scroll and fling handling.
     */
    private ScrollEventInterceptor onScrollEventIntercepter;
    private RefreshChangedListener onRefreshChangedListener;
    /**
     * Content view chosen by ensureTarget; it is package-visible so RefreshManager can read it.
     */
    View mTarget;
    /**
     * Header view built by the current RefreshManager and added as an ordinary child.
     */
    View mStage;
    /**
     * Child index of mStage, or -1 when the stage is absent. It is recomputed on every measure and
     * read by getChildDrawingOrder.
     */
    private int mStageViewIndex;
    /**
     * Receives swipe distances and owns the animations; it stays null until one is built from XML
     * or passed to setRefreshManager.
     */
    private RefreshManager mRefreshManager;

    /**
     * Distance in pixels a finger must move before a drag starts; the drag origin is shifted by
     * this amount so the pull starts from zero.
     */
    private int mTouchSlop;
    /**
     * Becomes true once the current gesture passes the slop. onInterceptTouchEvent returns it, so
     * it decides when touches are taken from the child.
     */
    private boolean mIsBeingDragged;

    /**
     * Kept here so a manager attached later still receives the listener through
     * setSwipeRefreshLayout.
     */
    private RefreshListener mCachedRefreshListener;
    /**
     * Runnable from runOnFinish, held until a manager exists; setSwipeRefreshLayout takes it and
     * clears this field.
     */
    private Runnable mCachedRunnable;

    /**
     * The parent helper records the accepted nested scroll axes. The child helper forwards scrolls
     * and flings to this layout's own nested parent.
     */
    private final NestedScrollingParentHelper mNestedScrollingParentHelper;
    private final NestedScrollingChildHelper mNestedScrollingChildHelper;

    /**
     * When true, RefreshManager.finishSwipe returns without calling onEndSwipe. dispatchTouchEvent
     * clears it on every ACTION_DOWN, so it lasts at most one gesture unless set again.
     */
    private boolean mInterceptEndSwipe;

    /**
     * Reads the enabled flag and the optional refreshManager class name from the
     * EMSwipeRefreshLayout styleable, then builds the manager. This happens before any XML
     * children are added, so the manager starts without a target and ensureTarget supplies one
     * later.
     */
    public EMSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EMSwipeRefreshLayout);
        // 手动设置这个 是否可用响应手势
        setEnabled(a.getBoolean(R.styleable.EMSwipeRefreshLayout_android_enabled, true));
        // A null or blank name leaves the layout without a manager until setRefreshManager is
        // called.
        String refreshManagerClass = a.getString(R.styleable.EMSwipeRefreshLayout_refreshManager);
        // The class name has already been copied out as a String, so the TypedArray can be
        // recycled before the manager is built.
        a.recycle();

        createRefreshManager(context, refreshManagerClass, attrs);

        // 设置此项功能后，会调用 getChildDrawingOrder 回调，回到里可以控制每一个 Child 的顺序。
        ViewCompat.setChildrenDrawingOrderEnabled(this, true);

        mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        mNestedScrollingChildHelper = new NestedScrollingChildHelper(this);
        // Lets this layout also act as a nested scrolling child, so leftover scroll and flings can
        // be passed further up the hierarchy.
        setNestedScrollingEnabled(true);
    }

    /**
     * Each interceptor method that returns true makes the matching handler skip this layout's own
     * processing; passing null removes the hook.
     */
    public void setOnScrollEventIntercepter(
        ScrollEventInterceptor onScrollEventIntercepter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100194")) {
            ipChange.ipc$dispatch("100194", new Object[]{this, onScrollEventIntercepter});
            return;
        }
        this.onScrollEventIntercepter = onScrollEventIntercepter;
    }

    /**
     * Called from both RefreshManager refreshing setters on every real change of the refreshing
     * flag. The call comes before onEnter, onStop, onStart or onReset runs.
     */
    public void setOnRefreshChangedListener(
        RefreshChangedListener onRefreshChangedListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100191")) {
            ipChange.ipc$dispatch("100191", new Object[]{this, onRefreshChangedListener});
            return;
        }
        this.onRefreshChangedListener = onRefreshChangedListener;
    }

    /**
     * Current value of the nested-scroll overscroll counter, also set by fling to the raw distance
     * for the current offset.
     */
    public float getTotalUnconsumed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100090")) {
            return ((Float) ipChange.ipc$dispatch("100090", new Object[]{this})).floatValue();
        }
        return mTotalUnconsumed;
    }

    public EMSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * Verbose log helper shared by the layout and RefreshManager; every message is prefixed with
     * LOG_TAG.
     */
    public static void LogD(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99867")) {
            ipChange.ipc$dispatch("99867", new Object[]{msg});
            return;
        }
        LogUtil2.verbose("lyl", LOG_TAG + " " + msg);
    }

    /**
     * Moves the stage to the first drawing position, so it is drawn underneath every other child,
     * and shifts the children before it up by one. With three children and the stage at index 2,
     * positions 0, 1 and 2 draw children 2, 0 and 1. With no stage index, each child keeps its own
     * position.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100031")) {
            return ((Integer) ipChange.ipc$dispatch("100031", new Object[]{this, Integer.valueOf(childCount), Integer.valueOf(i)})).intValue();
        }
        if (mStageViewIndex < 0) {
            return i;
        } else if (i == 0) {
            return mStageViewIndex;
        } else if (i <= mStageViewIndex) {
            return i - 1;
        } else {
            return i;
        }
    }

    /**
     * 构建指定的 View 交互效果管理者。
     *
     * 实例化对象的边界
     * 1. 对象必须为 RefreshManager 的子类
     * 2. 必须要有接受 (Context, AttributeSet) 或 (Context) 参数的构造函数。
     *
     * @param context 参数1
     * @param refreshManagerClass 实例化对象的class name
     * @param attrs 参数 2
     */
    private void createRefreshManager(Context context, String refreshManagerClass, AttributeSet attrs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99882")) {
            ipChange.ipc$dispatch("99882", new Object[]{this, context, refreshManagerClass, attrs});
            return;
        }
        if (refreshManagerClass != null) {
            // Surrounding spaces in the XML value are dropped, and a name that is blank after
            // trimming builds nothing.
            refreshManagerClass = refreshManagerClass.trim();
            if (!TextUtils.isEmpty(refreshManagerClass)) {
                // Relative names are resolved by getFullClassName before the class is loaded.
                refreshManagerClass = getFullClassName(context, refreshManagerClass);
                try {
                    ClassLoader classLoader;
                    // The layout editor preview loads the class with this view's own class loader;
                    // at run time the context's loader is used.
                    if (isInEditMode()) {
                        classLoader = this.getClass().getClassLoader();
                    } else {
                        classLoader = context.getClassLoader();
                    }
                    // asSubclass throws ClassCastException for a class that does not extend
                    // RefreshManager, and the last catch below reports it.
                    Class<? extends RefreshManager> refreshManagerType =
                            classLoader.loadClass(refreshManagerClass).asSubclass(
                                    RefreshManager.class);
                    Constructor<? extends RefreshManager> refreshManagerConstructor = null;
                    Object[] constructorArgs = null;
                    try {
                        // The (Context, AttributeSet) constructor is preferred; a (Context)
                        // constructor is tried only when that one is missing.
                        refreshManagerConstructor = refreshManagerType.getConstructor(
                                REFRESH_MANAGER_CONSTRUCTOR_SIGNATURE);
                        constructorArgs = new Object[]{context, attrs};
                    } catch (NoSuchMethodException exception) {
                        try {
                            refreshManagerConstructor = refreshManagerType.getConstructor(
                                    Context.class);
                            constructorArgs = new Object[]{context};
                        } catch (NoSuchMethodException exception2) {
                            // Chains the first lookup failure onto the second, so the cause shows
                            // that both signatures were missing.
                            exception2.initCause(exception);
                            throw new IllegalStateException(attrs.getPositionDescription()
                                + ": Error creating RefreshManager " + refreshManagerClass, exception2);
                        }
                    }
                    // Makes a non-public constructor callable; setRefreshManager then installs the
                    // new instance and its stage.
                    refreshManagerConstructor.setAccessible(true);
                    setRefreshManager(refreshManagerConstructor.newInstance(constructorArgs));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(attrs.getPositionDescription()
                        + ": Unable to find RefreshManager " + refreshManagerClass, e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(attrs.getPositionDescription()
                        + ": Could not instantiate the RefreshManager: " + refreshManagerClass, e);
                } catch (InstantiationException e) {
                    throw new IllegalStateException(attrs.getPositionDescription()
                        + ": Could not instantiate the RefreshManager: " + refreshManagerClass, e);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(attrs.getPositionDescription()
                        + ": Cannot access non-public constructor " + refreshManagerClass, e);
                } catch (ClassCastException e) {
                    throw new IllegalStateException(attrs.getPositionDescription()
                        + ": Class is not a RefreshManager " + refreshManagerClass, e);
                }
            }
        }
    }

    /**
     * Resolves an XML class name in three cases. A leading dot prepends the app package name, so
     * .ui.Foo becomes the package name followed by .ui.Foo. Any other dotted name is used as
     * given. A bare name such as Foo is looked up in this class's own package. The caller has
     * already rejected empty names, so charAt(0) always has a character to read.
     */
    private String getFullClassName(Context context, String className) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100053")) {
            return (String) ipChange.ipc$dispatch("100053", new Object[]{this, context, className});
        }
        if (className.charAt(0) == '.') {
            return context.getPackageName() + className;
        }
        if (className.contains(".")) {
            return className;
        }
        return EMSwipeRefreshLayout.class.getPackage().getName() + '.' + className;
    }

    /**
     * Affects only how a drag starts; onInterceptTouchEvent reads the flag on each ACTION_MOVE.
     */
    public void setSlideUpGestureEnable(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100198")) {
            ipChange.ipc$dispatch("100198", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        slideUpGestureEnable = enable;
    }

    /**
     * Read on each move and up in onTouchEvent, where it adds targetOffsetTopWhenDown plus the
     * slop to the distance.
     */
    public void setContinueSlideDownEnable(boolean continueSlideDownEnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100185")) {
            ipChange.ipc$dispatch("100185", new Object[]{this, Boolean.valueOf(continueSlideDownEnable)});
            return;
        }
        this.continueSlideDownEnable = continueSlideDownEnable;
    }

    /**
     * Offset of the target at the last ACTION_DOWN that passed the interception gate.
     */
    public float getTargetOffsetTopWhenDown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100084")) {
            return ((Float) ipChange.ipc$dispatch("100084", new Object[]{this})).floatValue();
        }
        return targetOffsetTopWhenDown;
    }

    /**
     * 设置刷新的监听
     */
    public void setOnRefreshListener(RefreshListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100192")) {
            ipChange.ipc$dispatch("100192", new Object[]{this, listener});
            return;
        }
        // Cached first so a manager attached later picks the listener up; an attached manager also
        // gets it at once below.
        mCachedRefreshListener = listener;

        if (mRefreshManager != null) {
            mRefreshManager.mListener = mCachedRefreshListener;
        }
    }

    /**
     * Queues one runnable that the manager posts to the main thread after its next reset. That
     * reset is either an animateToStartPosition run that ends without cancel or refreshing being
     * turned off immediately. The runnable is cleared after posting, and a second call before then
     * replaces the first.
     */
    public void runOnFinish(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100183")) {
            ipChange.ipc$dispatch("100183", new Object[]{this, runnable});
            return;
        }
        if (mRefreshManager != null) {
            mRefreshManager.mRunnable = runnable;
        } else {
            // Without a manager the runnable waits here; setSwipeRefreshLayout moves it to the
            // manager and clears this field.
            mCachedRunnable = runnable;
        }
    }

    /**
     * 设置刷新状态
     */
    public void setRefreshing(boolean refreshing) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100196")) {
            ipChange.ipc$dispatch("100196", new Object[]{this, Boolean.valueOf(refreshing)});
            return;
        }
        // Without a manager the call is dropped; unlike the listener, the state is not cached.
        if (mRefreshManager != null) {
            mRefreshManager.setRefreshing(refreshing);
        }
    }

    /**
     * 设置刷新状态,立刻执行
     */
    public void setRefreshingImmediately(boolean refreshing) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100197")) {
            ipChange.ipc$dispatch("100197", new Object[]{this, Boolean.valueOf(refreshing)});
            return;
        }
        // Skips the animated path; the manager calls onStart or onReset directly.
        if (mRefreshManager != null) {
            mRefreshManager.setRefreshingImmediately(refreshing);
        }
    }

    public boolean isRefreshing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100122")) {
            return ((Boolean) ipChange.ipc$dispatch("100122", new Object[]{this})).booleanValue();
        }
        // Reports false when no manager is attached.
        if (mRefreshManager != null) {
            return mRefreshManager.isRefreshing();
        }
        return false;
    }

    /**
     * Swaps in a new manager and its stage. The old stage is removed and the new manager builds a
     * stage for this layout, which starts INVISIBLE. The manager then copies the target, the
     * stage, the cached listener and the runnable. Setting the same instance again does nothing.
     */
    public void setRefreshManager(RefreshManager manager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100195")) {
            ipChange.ipc$dispatch("100195", new Object[]{this, manager});
            return;
        }
        if (mRefreshManager == manager) {
            return;
        }
        // Detaches the previous manager's stage so it does not stay behind as an extra child.
        removeView(mStage);
        mRefreshManager = manager;
        // createStage must run before setSwipeRefreshLayout, because the manager copies mStage
        // from this layout there.
        mStage = mRefreshManager.createStage(this);
        // Stays hidden until onTargetOffsetTopAndBottomChanged sees a non-zero target top.
        mStage.setVisibility(INVISIBLE);
        mRefreshManager.setSwipeRefreshLayout(this);
        // The stage joins as an ordinary child; ensureTarget skips it when choosing the target,
        // and getChildDrawingOrder draws it first.
        addView(mStage);
    }

    public RefreshManager getRefreshManager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100083")) {
            return (RefreshManager) ipChange.ipc$dispatch("100083", new Object[]{this});
        }
        return mRefreshManager;
    }

    /**
     * 找出此容器中 mStage 以外的第一个 View 作为 mTarget
     */
    private void ensureTarget() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100014")) {
            ipChange.ipc$dispatch("100014", new Object[]{this});
            return;
        }
        // The search runs only while no target is known, so later child changes do not replace a
        // target once it is found.
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                if (!child.equals(mStage)) {
                    mTarget = child;
                    // The manager's copy is set here because a manager attached from the
                    // constructor saw no target yet.
                    if (mRefreshManager != null) {
                        mRefreshManager.mTarget = child;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Lays out the target and the stage in the padded content box, each shifted down by the offset
     * the manager last recorded, so a relayout keeps a pulled-down position. With zero padding and
     * a recorded target offset of 120, the target runs from 120 to 120 plus the content height.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100137")) {
            ipChange.ipc$dispatch("100137", new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // With no children there is nothing to place.
        if (getChildCount() == 0) {
            return;
        }
        if (mTarget == null) {
            ensureTarget();
        }
        // A null target here means the only children are the stage, so nothing is laid out.
        if (mTarget == null) {
            return;
        }

        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int childWidth = width - getPaddingLeft() - getPaddingRight();
        int childHeight = height - getPaddingTop() - getPaddingBottom();
        int targetTop = childTop;
        int targetBottom = childHeight + childTop;
        if (mRefreshManager != null) {
            // The same offset is added to top and bottom, so the target keeps its full height and
            // extends below the layout while it is pulled down.
            targetTop += mRefreshManager.getCurrentTargetOffsetTopAndBottom();
            targetBottom += mRefreshManager.getCurrentTargetOffsetTopAndBottom();
        }
        mTarget.layout(childLeft, targetTop, childLeft + childWidth, targetBottom);
        // The stage uses the same box but its own recorded offset, so the manager can move the
        // header and the content independently.
        if (mStage != null) {
            int stageTop = childTop;
            int stageBottom = childHeight + childTop;
            if (mRefreshManager != null) {
                stageTop += mRefreshManager.getCurrentStageOffsetTopAndBottom();
                stageBottom += mRefreshManager.getCurrentStageOffsetTopAndBottom();
            }
            mStage.layout(childLeft, stageTop, childLeft + childWidth, stageBottom);
        }
    }

    /**
     * Measures the target and the stage at exactly the padded size of this layout, then records
     * the stage's child index for getChildDrawingOrder. Children other than these two are not
     * measured here.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100144")) {
            ipChange.ipc$dispatch("100144", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        // Lets the superclass settle this layout's own size from the specs before the two children
        // are sized from it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mTarget == null) {
            ensureTarget();
        }
        if (mTarget == null) {
            return;
        }

        // EXACTLY specs force both views to fill the content area, so the stage is as tall as the
        // content box whatever its own content needs.
        int targetWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
            getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int targetHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
            getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);

        mTarget.measure(targetWidthMeasureSpec, targetHeightMeasureSpec);
        if (mStage != null) {
            mStage.measure(targetWidthMeasureSpec, targetHeightMeasureSpec);
        }

        // Reset first so that, when the stage is no longer a child, -1 remains and
        // getChildDrawingOrder falls back to natural order.
        mStageViewIndex = -1;
        // Get the index of the stage view.
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) == mStage) {
                mStageViewIndex = index;
                break;
            }
        }
    }

    /**
     * 判断显示的目标View是否可以继续向上滚动
     */
    public boolean canChildScrollUp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99875")) {
            return ((Boolean) ipChange.ipc$dispatch("99875", new Object[]{this})).booleanValue();
        }
        if (mTarget == null) {
            // Without a target nothing can scroll, so pull gestures are allowed.
            return false;
        }
        // From API 14 the platform check covers every view. The branches below serve older
        // releases: a list counts as scrollable when its first visible item is past position 0 or
        // its top child sits above the top padding.
        if (Build.VERSION.SDK_INT >= 14) {
            return ViewCompat.canScrollVertically(mTarget, -1);
        }
        if (mTarget instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) mTarget;
            return absListView.getChildCount() > 0
                && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                .getTop() < absListView.getPaddingTop());
        } else {
            return ViewCompat.canScrollVertically(mTarget, -1) || mTarget.getScrollY() > 0;
        }
    }

    /**
     * Clears mInterceptEndSwipe on every new gesture before the event reaches interception, so a
     * flag set during one gesture does not carry over to the next release.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100004")) {
            return ((Boolean) ipChange.ipc$dispatch("100004", new Object[]{this, ev})).booleanValue();
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mInterceptEndSwipe = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Decides whether to take the gesture from the child. After the down event it returns
     * mIsBeingDragged, which turns true once the finger passes the touch slop downward, or upward
     * when slideUpGestureEnable allows it. The interceptor, the disabled state, a child that can
     * still scroll up, a running nested scroll and mIgnoreActionUp each make it return false.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100129")) {
            return ((Boolean) ipChange.ipc$dispatch("100129", new Object[]{this, ev})).booleanValue();
        }
        // A true answer from the interceptor leaves this event with the child.
        if (onScrollEventIntercepter != null && onScrollEventIntercepter
            .interceptTouchEvent(ev)) {
            return false;
        }
        final int action = MotionEventCompat.getActionMasked(ev);

        // 按下时重置 LiveRefreshManager 的状态
        if (action == MotionEvent.ACTION_DOWN) {
            // On a new touch, a LiveRefreshManager that is still returning is stopped and
            // unlocked, and every LiveRefreshManager loses its auto-pull and manual-refresh flags.
            // This runs before the gate below, so the reset happens even when the gesture is not
            // taken.
            if (mRefreshManager instanceof LiveRefreshManager && ((LiveRefreshManager) mRefreshManager)
                .isReturning()) {
                ((LiveRefreshManager) mRefreshManager).setInFloor(false);
                ((LiveRefreshManager) mRefreshManager).cancelRefresh();
                ((LiveRefreshManager) mRefreshManager).setStateLocked(false);
                ((LiveRefreshManager) mRefreshManager).setReturning(false);
            }

            if (mRefreshManager instanceof LiveRefreshManager) {
                ((LiveRefreshManager) mRefreshManager).setAutoPull(false);
                ((LiveRefreshManager) mRefreshManager).setManualRefresh(false);

            }

        }

        if (!isEnabled() || canChildScrollUp() || mNestedScrollInProgress || mIgnoreActionUp) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // At ACTION_DOWN the only pointer is at index 0. Its id is kept because indexes
                // shift as fingers are added or lifted.
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                mIsBeingDragged = false;
                final float initialDownY = getMotionEventY(ev, mActivePointerId);
                // -1 is the value getMotionEventY returns when the pointer is missing from the
                // event.
                if (initialDownY == -1) {
                    return false;
                }
                mInitialDownY = initialDownY;
                // Records where the target sat when the finger went down; onTouchEvent adds it
                // back when continueSlideDownEnable is set.
                targetOffsetTopWhenDown = getRefreshManager().getCurrentTargetOffsetTopAndBottom();
                break;

            case MotionEvent.ACTION_MOVE:
                if (mActivePointerId == INVALID_POINTER) {
                    LogUtil2.error(LOG_TAG,
                        "Got ACTION_MOVE event but don't have an active pointer id.");
                    return false;
                }
                // Rejects moves in which the active pointer is no longer present.
                final float y = getMotionEventY(ev, mActivePointerId);
                if (y == -1) {
                    return false;
                }
                // Positive when the finger has moved down since ACTION_DOWN.
                final float dragDistance = y - mInitialDownY;
                if (dragDistance > mTouchSlop && !mIsBeingDragged) {
                    // The drag origin moves by the slop so the pull starts at zero instead of
                    // jumping. With slop 8 and a down at 100 the origin becomes 108, and a later
                    // finger position of 208 gives (208 - 108) * 0.5 = 50.
                    mInitialMotionY = mInitialDownY + mTouchSlop;
                    mIsBeingDragged = true;
                }
                // An upward drag counts only while no refresh is running and the target is already
                // pulled down; its origin moves the other way, to the down position minus the
                // slop.
                if (slideUpGestureEnable && !isRefreshing() && mRefreshManager.getCurrentTargetOffsetTopAndBottom()
                    > 0
                    && dragDistance < 0 && Math.abs(dragDistance) > mTouchSlop
                    && !mIsBeingDragged) {
                    mInitialMotionY = mInitialDownY - mTouchSlop;
                    mIsBeingDragged = true;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends tracking, so a later move without a new down is rejected.
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                break;
        }

        // Returning true takes the rest of the gesture: the child receives ACTION_CANCEL and later
        // events go to onTouchEvent.
        return mIsBeingDragged;
    }

    /**
     * Turns the taken gesture into swipe calls. Each move while dragging sends the scaled distance
     * from the drag origin to currentSwipe. Up or cancel sends the final distance to finishSwipe
     * and ends the drag. It returns true to keep receiving the gesture, except where a branch
     * returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100181")) {
            return ((Boolean) ipChange.ipc$dispatch("100181", new Object[]{this, event})).booleanValue();
        }
        if (onScrollEventIntercepter != null && onScrollEventIntercepter
            .interceptTouchEvent(event)) {
            return false;
        }
        final int action = MotionEventCompat.getActionMasked(event);
        int pointerIndex;

        // Same gate as interception, checked again because onTouchEvent can also receive events
        // that no child handled.
        if (!isEnabled() || canChildScrollUp() || mNestedScrollInProgress || mIgnoreActionUp) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child consumed the down. Tracking restarts here, but the drag
                // origin comes from onInterceptTouchEvent.
                mActivePointerId = MotionEventCompat.getPointerId(event, 0);
                mIsBeingDragged = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                // The active id is looked up again because pointer indexes can change between
                // events.
                pointerIndex = MotionEventCompat.findPointerIndex(event, mActivePointerId);
                if (pointerIndex < 0) {
                    LogUtil2
                        .verbose(LOG_TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }

                //手指的移动距离
                final float y = MotionEventCompat.getY(event, pointerIndex);
                float overScrollDistance = (y - mInitialMotionY) * DRAG_RATE;
                // Adds the offset at touch-down plus the slop, so a pull that began on an already
                // lowered target continues from there. With offset 200, slop 8 and a finger 20 px
                // above the origin, -10 + 208 = 198.
                if (continueSlideDownEnable && targetOffsetTopWhenDown > 0) {
                    overScrollDistance += targetOffsetTopWhenDown + mTouchSlop;
                }
                // Moves before the slop is passed are ignored. A distance at or below zero returns
                // false and leaves the target where it is for that event.
                if (mIsBeingDragged) {
                    if (overScrollDistance > 0) {
                        if (null != mRefreshManager) {
                            mRefreshManager.currentSwipe(overScrollDistance);
                        }

                    } else {
                        return false;
                    }
                }
                break;
            }

            case MotionEventCompat.ACTION_POINTER_DOWN: {
                // A newly added finger becomes the active pointer, so the drag follows the latest
                // finger.
                pointerIndex = MotionEventCompat.getActionIndex(event);
                if (pointerIndex < 0) {
                    LogUtil2.error(LOG_TAG,
                        "Got ACTION_POINTER_DOWN event but have an invalid action index.");
                    return false;
                }
                mActivePointerId = MotionEventCompat.getPointerId(event, pointerIndex);
                break;
            }

            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            // Up and cancel are treated alike: the final distance goes to finishSwipe, which the
            // manager skips when mInterceptEndSwipe is set.
            case MotionEvent.ACTION_UP: {
                LogD("ACTION_UP");
                pointerIndex = MotionEventCompat.findPointerIndex(event, mActivePointerId);
                if (pointerIndex < 0) {
                    LogUtil2.verbose(LOG_TAG, "Got ACTION_UP event but don't have an active pointer id.");
                    return false;
                }

                final float y = MotionEventCompat.getY(event, pointerIndex);
                // Same formula as the move branch, so the release sees the distance of the last
                // swipe step.
                float overscrollTop = (y - mInitialMotionY) * DRAG_RATE;
                if (continueSlideDownEnable && targetOffsetTopWhenDown > 0) {
                    overscrollTop += targetOffsetTopWhenDown + mTouchSlop;
                }
                // The drag ends before finishSwipe, so isTouchRefresh reports false while the
                // manager handles the release.
                mIsBeingDragged = false;
                if (null != mRefreshManager) {
                    mRefreshManager.finishSwipe(overscrollTop);
                }
                mActivePointerId = INVALID_POINTER;
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the Y of the given pointer id in this event, or -1 when the id is not present.
     */
    private float getMotionEventY(MotionEvent motionEvent, int activePointerId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100067")) {
            return ((Float) ipChange.ipc$dispatch("100067", new Object[]{this, motionEvent, Integer.valueOf(activePointerId)})).floatValue();
        }
        final int pointerIndex = MotionEventCompat.findPointerIndex(motionEvent, activePointerId);
        if (pointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getY(motionEvent, pointerIndex);
    }

    /**
     * True makes requestDisallowInterceptTouchEvent a plain pass-through; false lets its target
     * checks decide.
     */
    public void setDisallowInterceptTouchEvent(boolean disallowIntercept) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100186")) {
            ipChange.ipc$dispatch("100186", new Object[]{this, Boolean.valueOf(disallowIntercept)});
            return;
        }
        mDisallowInterceptTouchEvent = disallowIntercept;
    }

    /**
     * Ignores a child's request not to be intercepted in two cases: the target is an AbsListView
     * before API 21, or it has nested scrolling turned off. This keeps pulls working on such
     * targets. Other requests, and every request while mDisallowInterceptTouchEvent is set, go to
     * ViewGroup.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100182")) {
            ipChange.ipc$dispatch("100182", new Object[]{this, Boolean.valueOf(b)});
            return;
        }
        if (mDisallowInterceptTouchEvent) {
            super.requestDisallowInterceptTouchEvent(b);
            return;
        }

        if ((Build.VERSION.SDK_INT < 21 && mTarget instanceof AbsListView)
            || (mTarget != null && !ViewCompat.isNestedScrollingEnabled(mTarget))) {
            // Nope.
        } else {
            super.requestDisallowInterceptTouchEvent(b);
        }
    }

    /**
     * 非主手指抬起时切换活动手指
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100175")) {
            ipChange.ipc$dispatch("100175", new Object[]{this, ev});
            return;
        }
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);

        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        if (pointerId == mActivePointerId) {
            // When the active finger lifts, the other of the first two pointers takes over: if
            // index 0 lifts, control passes to index 1; if any other index lifts, it passes to
            // index 0.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mActivePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100177")) {
            return ((Boolean) ipChange.ipc$dispatch("100177", new Object[]{this, child, target, Integer.valueOf(nestedScrollAxes)})).booleanValue();
        }
        // Accepts any nested scroll that includes the vertical axis while the layout is enabled;
        // horizontal-only scrolls are declined.
        return (isEnabled() && (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100173")) {
            ipChange.ipc$dispatch("100173", new Object[]{this, child, target, Integer.valueOf(axes)});
            return;
        }
        // The helper records the accepted axes, which getNestedScrollAxes reports.
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
        // Dispatch up to the nested parent
        startNestedScroll(axes & ViewCompat.SCROLL_AXIS_VERTICAL);
        // Reset the counter of how much leftover scroll needs to be consumed.
        mTotalUnconsumed = 0;
        // Blocks the touch path until onStopNestedScroll, so one gesture is not handled twice.
        mNestedScrollInProgress = true;
    }

    /**
     * Runs before the child scrolls. A positive dy means the content is scrolling up. While the
     * target is pulled down, that movement is taken from the counter first, so the header retracts
     * before the list moves. Whatever is left is offered to this layout's own nested parent.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100166")) {
            ipChange.ipc$dispatch("100166", new Object[]{this, target, Integer.valueOf(dx), Integer.valueOf(dy), consumed});
            return;
        }
        if (onScrollEventIntercepter != null && onScrollEventIntercepter
            .interceptNestedPreScroll(target, dx, dy, consumed)) {
            return;
        }

        int duy = dy;
        // Only upward scrolling is handled here; downward pulls arrive as unconsumed scroll in
        // onNestedScroll.
        if (mRefreshManager != null && duy > 0) {
            // A pull can exist without a counter, for example one left by a touch drag or a
            // refresh. In that case the counter is seeded with the raw distance that maps back to
            // the current offset, so retracting continues from the visible position.
            if (mRefreshManager.getCurrentTargetOffsetTopAndBottom() > 0
                && mTotalUnconsumed == 0) {
                mTotalUnconsumed = mRefreshManager.getCurrentOverscrollTop();
            }
            // Once the counter is used up nothing is taken, and the child scrolls normally.
            if (mTotalUnconsumed > 0) {
                if (duy > mTotalUnconsumed) {
                    mTotalUnconsumed = 0;
                    consumed[1] = duy - (int) mTotalUnconsumed;
                } else {
                    // With a counter of 100 and dy 30, 70 remains, all 30 px are consumed, and
                    // currentSwipe(70) moves the target up.
                    mTotalUnconsumed -= duy;
                    consumed[1] = duy;
                }
                mRefreshManager.currentSwipe(mTotalUnconsumed);

            }
        }

        // Now let our nested parent consume the leftovers
        final int[] parentConsumed = mParentScrollConsumed;
        if (dispatchNestedPreScroll(dx - consumed[0], duy - consumed[1], parentConsumed, null)) {
            consumed[0] += parentConsumed[0];
            // The parent's share is added, so the child scrolls only what remains.
            consumed[1] += parentConsumed[1];
        }
    }

    /**
     * Runs after the child has scrolled and reports what it could not use. A negative unconsumed
     * dy means the child is at its top and the finger keeps pulling down; the magnitude grows the
     * counter and currentSwipe lowers the target.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
        int dyUnconsumed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100172")) {
            ipChange.ipc$dispatch("100172", new Object[]{this, target, Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed), Integer.valueOf(dxUnconsumed), Integer.valueOf(dyUnconsumed)});
            return;
        }
        // 外部可拦截嵌套滚动
        if (onScrollEventIntercepter != null && onScrollEventIntercepter
            .interceptNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed)) {
            return;
        }

        // Dispatch up to the nested parent first
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
            mParentOffsetInWindow);
        if (mRefreshManager != null) {
            // This is a bit of a hack. Nested scrolling works from the bottom up, and as we are
            // sometimes between two nested scrolling views, we need a way to be able to know when
            // any nested scrolling parent has stopped handling events. We do that by using the
            // 'offset in window 'functionality to see if we have been moved from the event.
            // This is a decent indication of whether we should take over the event stream or not.
            final int dy = dyUnconsumed + mParentOffsetInWindow[1];
            // With dyUnconsumed -20 and no window shift, dy is -20, so 20 is added to the counter.
            if (dy < 0) {
                // Seeds the counter from the current offset the same way onNestedPreScroll does,
                // so a new nested pull starts from where the target is.
                if (mRefreshManager.getCurrentTargetOffsetTopAndBottom() > 0
                    && mTotalUnconsumed == 0) {
                    mTotalUnconsumed = mRefreshManager.getCurrentOverscrollTop();
                }
                mTotalUnconsumed += Math.abs(dy);
                mRefreshManager.currentSwipe(mTotalUnconsumed);
            }
        }

    }

    @Override
    public int getNestedScrollAxes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100072")) {
            return ((Integer) ipChange.ipc$dispatch("100072", new Object[]{this})).intValue();
        }
        return mNestedScrollingParentHelper.getNestedScrollAxes();
    }

    @Override
    public void onStopNestedScroll(View target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100179")) {
            ipChange.ipc$dispatch("100179", new Object[]{this, target});
            return;
        }
        mNestedScrollingParentHelper.onStopNestedScroll(target);
        // Cleared first so touch handling resumes for the next gesture.
        mNestedScrollInProgress = false;
        // Finish the spinner for nested scrolling if we ever consumed any
        // unconsumed nested scroll
        if (mTotalUnconsumed > 0) {
            if (null != mRefreshManager) {
                // The counter holds raw units; finishSwipe applies the overscroll rate itself.
                mRefreshManager.finishSwipe(mTotalUnconsumed);
            }
            // Reset so the next nested scroll starts from a fresh seed.
            mTotalUnconsumed = 0;
        }
        // Dispatch up our nested parent
        stopNestedScroll();
    }

    /**
     * Takes the fling while the target is pulled down, so the child does not fling while the
     * header is showing. In that case fling records a distance for the manager and true is
     * returned. When the interceptor claims the fling, or the target is at rest, the fling is only
     * offered to this layout's nested parent.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100160")) {
            return ((Boolean) ipChange.ipc$dispatch("100160", new Object[]{this, target, Float.valueOf(velocityX), Float.valueOf(velocityY)})).booleanValue();
        }
        LogD(
            "onNestedPreFling mCurrentTargetOffsetTop=" + mRefreshManager.getCurrentTargetOffsetTopAndBottom()
                + " velocityY=" + velocityY);

        if (onScrollEventIntercepter != null && onScrollEventIntercepter
            .interceptNestedPreFling(target, velocityX, velocityY)) {
            return dispatchNestedPreFling(velocityX, velocityY);
        } else if (mRefreshManager != null
            && mRefreshManager.getCurrentTargetOffsetTopAndBottom() > 0) {
            // The velocity is truncated to whole pixels per second before fling uses it.
            fling((int) (velocityY));
            return true;
        }
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    //通过手指滑动使用惯性滑动效果
    private void fling(float velocityY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100017")) {
            ipChange.ipc$dispatch("100017", new Object[]{this, Float.valueOf(velocityY)});
            return;
        }
        if (mRefreshManager != null) {
            mTotalUnconsumed = mRefreshManager.getCurrentOverscrollTop();
            mRefreshManager.setFlingDistance(mTotalUnconsumed - velocityY / 10);
        }
    }

    /**
     * Flings after scrolling are not used here; they pass straight to the nested parent.
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY,
        boolean consumed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100155")) {
            return ((Boolean) ipChange.ipc$dispatch("100155", new Object[]{this, target, Float.valueOf(velocityX), Float.valueOf(velocityY), Boolean.valueOf(consumed)})).booleanValue();
        }
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * The NestedScrollingChild methods from here down delegate to the child helper, which forwards
     * to this layout's own nested scrolling parent. The parent callbacks above use them to pass
     * work upward.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100190")) {
            ipChange.ipc$dispatch("100190", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        mNestedScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100115")) {
            return ((Boolean) ipChange.ipc$dispatch("100115", new Object[]{this})).booleanValue();
        }
        return mNestedScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100199")) {
            return ((Boolean) ipChange.ipc$dispatch("100199", new Object[]{this, Integer.valueOf(axes)})).booleanValue();
        }
        return mNestedScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100200")) {
            ipChange.ipc$dispatch("100200", new Object[]{this});
            return;
        }
        mNestedScrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100099")) {
            return ((Boolean) ipChange.ipc$dispatch("100099", new Object[]{this})).booleanValue();
        }
        return mNestedScrollingChildHelper.hasNestedScrollingParent();
    }

    /**
     * offsetInWindow receives how far the parent moved this view, which onNestedScroll reads.
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
        int dyUnconsumed, int[] offsetInWindow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99987")) {
            return ((Boolean) ipChange.ipc$dispatch("99987", new Object[]{this, Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed), Integer.valueOf(dxUnconsumed), Integer.valueOf(dyUnconsumed), offsetInWindow})).booleanValue();
        }
        return mNestedScrollingChildHelper
            .dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * The parent reports what it used in consumed, and onNestedPreScroll adds that to the child's
     * totals.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99964")) {
            return ((Boolean) ipChange.ipc$dispatch("99964", new Object[]{this, Integer.valueOf(dx), Integer.valueOf(dy), consumed, offsetInWindow})).booleanValue();
        }
        return mNestedScrollingChildHelper
            .dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99921")) {
            return ((Boolean) ipChange.ipc$dispatch("99921", new Object[]{this, Float.valueOf(velocityX), Float.valueOf(velocityY), Boolean.valueOf(consumed)})).booleanValue();
        }
        return mNestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99936")) {
            return ((Boolean) ipChange.ipc$dispatch("99936", new Object[]{this, Float.valueOf(velocityX), Float.valueOf(velocityY)})).booleanValue();
        }
        return mNestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Setting true makes the next finishSwipe return early; dispatchTouchEvent clears it on the
     * next ACTION_DOWN.
     */
    public void setInterceptEndSwipe(boolean interceptEndSwipe) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100189")) {
            ipChange.ipc$dispatch("100189", new Object[]{this, Boolean.valueOf(interceptEndSwipe)});
            return;
        }
        mInterceptEndSwipe = interceptEndSwipe;
    }

    public boolean isInterceptEndSwipe() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100109")) {
            return ((Boolean) ipChange.ipc$dispatch("100109", new Object[]{this})).booleanValue();
        }
        return mInterceptEndSwipe;
    }

    public boolean isIgnoreActionUp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100102")) {
            return ((Boolean) ipChange.ipc$dispatch("100102", new Object[]{this})).booleanValue();
        }
        return mIgnoreActionUp;
    }

    /**
     * While true, both touch handlers return false immediately. Unlike mInterceptEndSwipe, a new
     * gesture does not clear it.
     */
    public void setIgnoreActionUp(boolean mIgnoreActionUp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100187")) {
            ipChange.ipc$dispatch("100187", new Object[]{this, Boolean.valueOf(mIgnoreActionUp)});
            return;
        }
        this.mIgnoreActionUp = mIgnoreActionUp;
    }

    /**
     * True only while a touch drag is in progress; nested scroll pulls do not set it.
     */
    public boolean isTouchRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100125")) {
            return ((Boolean) ipChange.ipc$dispatch("100125", new Object[]{this})).booleanValue();
        }
        return mIsBeingDragged;
    }

    /**
     * 刷新控件相关事件监听入口
     */
    public abstract static class RefreshManager {
        /**
         * Holds the swipe state for one layout. It converts raw distances into target offsets and
         * records the target's and stage's tops after each move. It also tracks the refreshing,
         * started and notify flags. Its ValueAnimators call onStart, onReset, the refresh listener
         * and the queued runnable from their end listeners, while subclasses supply the stage and
         * react through the abstract hooks.
         */
        private static transient /* synthetic */ IpChange $ipChange;

        // 默认动画速度 (dp/s)
        private static final int DEFAULT_ANIMATE_OFFSET_DIPS_PER_SECOND = 500;

        /**
         * Raw distances are multiplied by this rate before use, and getCurrentOverscrollTop
         * divides by it to map back.
         */
        private static final float DEFAULT_OVERSCROLL_RATE = 0.8f;

        /**
         * End listener of the position animator. After a run that ends without cancel while
         * refreshing, it calls onStart if the refresh has not started yet. Then, if the last
         * setRefreshing asked to notify, it calls onRefresh once and clears the request.
         */
        private Animator.AnimatorListener mRefreshListener = new RefreshAnimatorListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            private boolean animationCancelled;

            @Override
            public void onAnimationCancel(Animator animator) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100205")) {
                    ipChange.ipc$dispatch("100205", new Object[]{this, animator});
                    return;
                }
                // ValueAnimator.cancel reports cancel and then end, so this flag keeps a cancelled
                // run's end from starting a refresh.
                animationCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100206")) {
                    ipChange.ipc$dispatch("100206", new Object[]{this, animator});
                    return;
                }
                if (!animationCancelled && mRefreshing) {
                    if (!mStarted) {
                        onStart();
                    }
                    if (mNotify) {
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                        mNotify = false;
                    }
                }
                // Cleared on every end so the next run of the same animator is judged afresh.
                animationCancelled = false;
            }
        };

        /**
         * End listener of the return-to-top animation. A run that was not cancelled calls onReset
         * and posts the queued runnable to the main thread.
         */
        private Animator.AnimatorListener mFinishListener = new RefreshAnimatorListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            private boolean animationCancelled;

            @Override
            public void onAnimationCancel(Animator animator) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "99184")) {
                    ipChange.ipc$dispatch("99184", new Object[]{this, animator});
                    return;
                }
                animationCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "99191")) {
                    ipChange.ipc$dispatch("99191", new Object[]{this, animator});
                    return;
                }
                if (!animationCancelled) {
                    onReset();
                    if (mRunnable != null) {
                        // Posted rather than run inline, so it runs after the current animation
                        // callback has returned.
                        mHandler.post(mRunnable);
                        // Cleared after posting so each runOnFinish call runs at most once.
                        mRunnable = null;
                    }
                }
                animationCancelled = false;
            }
        };

        /**
         * Set by the layout's fling from the current raw distance and the fling velocity; this
         * class only stores it.
         */
        public float mFlingDistance = 0f;
        public boolean mFlingEnable = false;
        /**
         * Copies of the layout's target and stage. setSwipeRefreshLayout refreshes both, and
         * ensureTarget also refreshes the target.
         */
        View mTarget;
        View mStage;
        /**
         * Owning layout. finishSwipe reads its mInterceptEndSwipe, and both refreshing setters
         * notify its RefreshChangedListener.
         */
        EMSwipeRefreshLayout mRefreshLayout;
        /**
         * mStarted is set by onStart and cleared by onStop, so onStart runs once per refresh.
         * mNotify asks the position animator's end to call onRefresh. mRefreshing is the state
         * isRefreshing reports.
         */
        private boolean mStarted;
        private boolean mNotify;
        private boolean mRefreshing;
        /**
         * Start value of the last started position or return animation.
         */
        private int mFrom;
        /**
         * One lazily built animator shared by animateToCorrectPosition and both animateToPosition
         * overloads; starting any of them restarts it with new end values.
         */
        private ValueAnimator mAnimatorToCorrectPosition;
        private ValueAnimator mAnimatorToStartPosition;
        /**
         * Rebuilt on every animateToFlushPostion call with the caller's listener attached.
         */
        private ValueAnimator mAnimatorToFlushReturnPosition;
        private int mFlushReturnDistance;

        /**
         * Target's top as read back from mTarget.getTop() after the last offset. Every animation
         * starts from it, and currentSwipe measures its step against it.
         */
        private int mCurrentTargetOffsetTop;
        /**
         * 相比最上端多出来的偏移量
         */
        int mCurrentStageOffsetTop;
        /**
         * Distance that triggers a refresh. A pull maps linearly onto 0 up to this value.
         * currentSwipe and getCurrentOverscrollTop divide by it, so it needs a positive value
         * before any swipe.
         */
        protected int mTotalDragDistance;
        /**
         * 下拉刷新动画执行的距离
         */
        protected int mTargetFinalOffset;

        /**
         * Read only through their getters and set through their setters; no method of this class
         * computes with them.
         */
        private int mDistanceToTriggerFloor;
        private int mDistanceToTriggerSecondFloor;

        /**
         * Animation speed in dp per second, 500 by default. Position and return durations are the
         * distance in dp times 1000 divided by this speed.
         */
        private int mAnimateDipsPerSecond;
        protected DisplayMetrics mDisplayMetrics;

        /**
         * Extra travel allowed past mTotalDragDistance. The tension curve in currentSwipe adds at
         * most this much beyond the trigger distance, and it is also a divisor there.
         */
        private int mSlingshotDistance;
        private int mSecondFloorHeight;

        private float mOverscrollRate;

        /**
         * Bound to the main looper, so the finish runnable runs on the UI thread.
         */
        private Handler mHandler;
        private Runnable mRunnable;
        private RefreshListener mListener;

        /**
         * The AttributeSet matches the signature createRefreshManager looks up, but this
         * constructor does not read it. It only sets the display metrics, a main-thread Handler,
         * and the default speed and rate.
         */
        public RefreshManager(Context context, AttributeSet attributeSet) {
            mDisplayMetrics = context.getResources().getDisplayMetrics();

            mHandler = new Handler(Looper.getMainLooper());

            mAnimateDipsPerSecond = DEFAULT_ANIMATE_OFFSET_DIPS_PER_SECOND;
            mOverscrollRate = DEFAULT_OVERSCROLL_RATE;
        }

        public RefreshManager(Context context) {
            this(context, null);
        }

        /**
         * 设置刷新状态，不通知监听
         */
        public void setRefreshing(boolean refreshing) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99499")) {
                ipChange.ipc$dispatch("99499", new Object[]{this, Boolean.valueOf(refreshing)});
                return;
            }
            setRefreshing(refreshing, false /* notify */);
        }

        /**
         * @param notify 为 true 表示刷新动画结束后通知监听。
         */
        public void setRefreshing(boolean refreshing, final boolean notify) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99505")) {
                ipChange.ipc$dispatch("99505", new Object[]{this, Boolean.valueOf(refreshing), Boolean.valueOf(notify)});
                return;
            }
            // Only a real change does anything. The new state is recorded, the layout's change
            // listener hears it, and onEnter starts a refresh or onStop ends one. onRefresh is not
            // called here; with notify it waits for the position animator's end listener.
            if (mRefreshing != refreshing) {
                mNotify = notify;
                mRefreshing = refreshing;
                if (mRefreshLayout != null && mRefreshLayout.onRefreshChangedListener != null) {
                    mRefreshLayout.onRefreshChangedListener.onRefreshChanged(refreshing);
                }
                if (mRefreshing) {
                    onEnter();
                } else {
                    onStop();
                }
            }
        }

        /**
         * Same as the two-argument form, with no onRefresh call.
         */
        public void setRefreshingImmediately(final boolean refreshing) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99513")) {
                ipChange.ipc$dispatch("99513", new Object[]{this, Boolean.valueOf(refreshing)});
                return;
            }
            setRefreshingImmediately(refreshing, false);
        }

        /**
         * Applies a state change without animation. Turning on calls onStart if the refresh has
         * not started and, with notify, onRefresh at once. Turning off calls onReset and posts the
         * queued runnable. mNotify is cleared so a position animation still running cannot call
         * onRefresh a second time.
         */
        public void setRefreshingImmediately(final boolean refreshing, final boolean notify) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99519")) {
                ipChange.ipc$dispatch("99519", new Object[]{this, Boolean.valueOf(refreshing), Boolean.valueOf(notify)});
                return;
            }
            if (mRefreshing != refreshing) {
                mNotify = false;
                mRefreshing = refreshing;
                if (mRefreshLayout != null && mRefreshLayout.onRefreshChangedListener != null) {
                    mRefreshLayout.onRefreshChangedListener.onRefreshChanged(refreshing);
                }
                if (mRefreshing) {
                    if (!mStarted) {
                        onStart();
                    }
                    if (mListener != null && notify) {
                        mListener.onRefresh();
                    }
                } else {
                    onReset();
                    if (mRunnable != null) {
                        mHandler.post(mRunnable);
                        mRunnable = null;
                    }

                }
            }
        }

        public boolean isRefreshing() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99415")) {
                return ((Boolean) ipChange.ipc$dispatch("99415", new Object[]{this})).booleanValue();
            }
            return mRefreshing;
        }

        /**
         * Takes the layout's current target, stage, cached listener and runnable. The layout's
         * cached runnable is cleared, so only this manager posts it.
         */
        protected void setSwipeRefreshLayout(EMSwipeRefreshLayout refreshLayout) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99541")) {
                ipChange.ipc$dispatch("99541", new Object[]{this, refreshLayout});
                return;
            }
            this.mRefreshLayout = refreshLayout;
            // The target is null when the manager is attached before the layout has children;
            // ensureTarget fills it in later.
            this.mTarget = refreshLayout.mTarget;
            this.mStage = refreshLayout.mStage;
            this.mListener = refreshLayout.mCachedRefreshListener;
            this.mRunnable = refreshLayout.mCachedRunnable;
            refreshLayout.mCachedRunnable = null;
        }

        /**
         * Sets mTotalDragDistance, the offset at which a pull reaches a drag fraction of 1.
         */
        public void setDistanceToTriggerRefresh(int distanceToTriggerRefresh) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99462")) {
                ipChange.ipc$dispatch("99462", new Object[]{this, Integer.valueOf(distanceToTriggerRefresh)});
                return;
            }
            this.mTotalDragDistance = distanceToTriggerRefresh;
        }

        public void setDistanceToTriggerFloor(int distanceToTriggerFloor) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99455")) {
                ipChange.ipc$dispatch("99455", new Object[]{this, Integer.valueOf(distanceToTriggerFloor)});
                return;
            }
            this.mDistanceToTriggerFloor = distanceToTriggerFloor;
        }

        /**
         * Target top that animateToFlushPostion animates to.
         */
        public void setFlushReturnDistance(int flushReturnDistance) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99486")) {
                ipChange.ipc$dispatch("99486", new Object[]{this, Integer.valueOf(flushReturnDistance)});
                return;
            }
            this.mFlushReturnDistance = flushReturnDistance;
        }

        public int getFlushReturnDistance() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "99395") ? ((Integer) ipChange.ipc$dispatch("99395", new Object[]{this})).intValue()
                    : this.mFlushReturnDistance;
        }

        public int getDistanceToTriggerFloor() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "99383") ? ((Integer) ipChange.ipc$dispatch("99383", new Object[]{this})).intValue()
                    : this.mDistanceToTriggerFloor;
        }

        public void setSlingshotDistance(int slingshotDistance) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99535")) {
                ipChange.ipc$dispatch("99535", new Object[]{this, Integer.valueOf(slingshotDistance)});
                return;
            }
            this.mSlingshotDistance = slingshotDistance;
        }

        public int getSlingshotDistance() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "99404") ? ((Integer) ipChange.ipc$dispatch("99404", new Object[]{this})).intValue()
                    : this.mSlingshotDistance;
        }

        public void setSecondFloorHeight(int secondFloorHeight) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99527")) {
                ipChange.ipc$dispatch("99527", new Object[]{this, Integer.valueOf(secondFloorHeight)});
                return;
            }
            this.mSecondFloorHeight = secondFloorHeight;
        }

        public int getSecondFloorHeight() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "99400") ? ((Integer) ipChange.ipc$dispatch("99400", new Object[]{this})).intValue()
                    : this.mSecondFloorHeight;
        }

        public void setDistanceToTriggerSecondFloor(int distance) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99467")) {
                ipChange.ipc$dispatch("99467", new Object[]{this, Integer.valueOf(distance)});
                return;
            }
            this.mDistanceToTriggerSecondFloor = distance;
        }

        public int getDistanceToTriggerSecondFloor() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "99392") ? ((Integer) ipChange.ipc$dispatch("99392", new Object[]{this})).intValue()
                    : this.mDistanceToTriggerSecondFloor;
        }

        /**
         * Applied to raw distances in currentSwipe and finishSwipe and divided out in
         * getCurrentOverscrollTop; a zero rate makes every swipe distance zero.
         */
        public void setOverscrollRate(float rate) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99493")) {
                ipChange.ipc$dispatch("99493", new Object[]{this, Float.valueOf(rate)});
                return;
            }
            this.mOverscrollRate = rate;
        }

        public float getmOverscrollRate() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "99411") ? ((Float) ipChange.ipc$dispatch("99411", new Object[]{this})).floatValue()
                    : this.mOverscrollRate;
        }

        public int getDistanceToTriggerRefresh() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "99386") ? ((Integer) ipChange.ipc$dispatch("99386", new Object[]{this})).intValue()
                    : this.mTotalDragDistance;
        }

        /**
         * Target top that animateToCorrectPosition moves to.
         */
        public void setTargetFinalOffset(int targetFinalOffset) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99546")) {
                ipChange.ipc$dispatch("99546", new Object[]{this, Integer.valueOf(targetFinalOffset)});
                return;
            }
            this.mTargetFinalOffset = targetFinalOffset;
        }

        public int getTargetFinalOffset() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "99408") ? ((Integer) ipChange.ipc$dispatch("99408", new Object[]{this})).intValue()
                    : this.mTargetFinalOffset;
        }

        /**
         * Speed used to turn distances into durations. The duration is computed with integer
         * division, so a zero speed throws ArithmeticException when an animation starts.
         */
        public void setAnimateDipsPerSecondInDips(int animateDipsPerSecond) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99451")) {
                ipChange.ipc$dispatch("99451", new Object[]{this, Integer.valueOf(animateDipsPerSecond)});
                return;
            }
            this.mAnimateDipsPerSecond = animateDipsPerSecond;
        }

        public void setFlingEnable(boolean mFlingEnable) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99478")) {
                ipChange.ipc$dispatch("99478", new Object[]{this, Boolean.valueOf(mFlingEnable)});
                return;
            }
            this.mFlingEnable = mFlingEnable;
        }

        public int getAnimateDipsPerSecond() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "99362") ? ((Integer) ipChange.ipc$dispatch("99362", new Object[]{this})).intValue()
                    : this.mAnimateDipsPerSecond;
        }

        /**
         * mStarted makes callers run onStart only once per refresh. An override that skips this
         * body leaves the mark unset, so onStart runs again on each later position-animation end
         * while refreshing.
         */
        protected void onStart() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99438")) {
                ipChange.ipc$dispatch("99438", new Object[]{this});
                return;
            }
            mStarted = true;
        }

        /**
         * Clears the started mark so the next refresh runs onStart again.
         */
        protected void onStop() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99441")) {
                ipChange.ipc$dispatch("99441", new Object[]{this});
                return;
            }
            mStarted = false;
        }

        /**
         * Called when setRefreshing turns refreshing on.
         */
        protected abstract void onEnter();

        /**
         * Receives the release distance from finishSwipe, already multiplied by the overscroll
         * rate.
         */
        protected abstract void onEndSwipe(float finalOffset);

        /**
         * Called after the return-to-top animation completes without cancel, or when refreshing is
         * turned off immediately.
         */
        protected abstract void onReset();

        /**
         * Receives, for each swipe step, the scaled distance, the drag fraction from 0 to 1, the
         * step from the current top to the computed top, and that computed top. Moving the views
         * is left to the implementation.
         */
        protected abstract void onSwiping(float overscrollTop, float dragPercent,
            int offset, int targetY);

        /**
         * Builds the stage view, which setRefreshManager adds to the layout.
         */
        protected abstract View createStage(ViewGroup parent);

        /**
         * Called after each animation frame with the target's new top.
         */
        protected abstract void onScroll(int offsetY);

        /**
         * Maps the current target offset back to the raw distance that currentSwipe would need to
         * produce it, so nested scrolls and flings continue from the visible position. Below
         * mTotalDragDistance the mapping is linear: offset 80 at rate 0.8 gives 100. Beyond it,
         * the curve is inverted as 2 - 2 * sqrt(1 - excess / slingshot). With trigger 100,
         * slingshot 100 and offset 150, that is 0.586, and (58.6 + 100) / 0.8 truncates to 198,
         * which currentSwipe turns back into about 150.
         */
        protected int getCurrentOverscrollTop() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99368")) {
                return ((Integer) ipChange.ipc$dispatch("99368", new Object[]{this})).intValue();
            }
            final int currOffset = mCurrentTargetOffsetTop;
            if (currOffset < mTotalDragDistance) {
                return (int) (currOffset / mOverscrollRate);
            }
            float slingShotDis = (float) mSlingshotDistance;
            float extraMValue = currOffset - mTotalDragDistance;
            float tensionPercent = 1f - extraMValue / slingShotDis;
            float extraValue = (float) (2 - Math.sqrt(tensionPercent) * 2);

            return (int) ((extraValue * slingShotDis + mTotalDragDistance) / mOverscrollRate);
        }

        /**
         * Converts a raw pull into a target top. The distance is scaled by the overscroll rate and
         * its magnitude is used. Up to mTotalDragDistance it maps one to one. Beyond that, the
         * excess (capped at twice the slingshot distance) follows slingshot * (x - x * x / 4) with
         * x = excess / slingshot, which adds at most one slingshot distance. With trigger 100,
         * slingshot 100 and rate 0.8, raw 100 gives 80, and raw 250 gives 200, x = 1, extra 75 and
         * target 175.
         */
        public void currentSwipe(float overscrollTop) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99340")) {
                ipChange.ipc$dispatch("99340", new Object[]{this, Float.valueOf(overscrollTop)});
                return;
            }
            overscrollTop = overscrollTop * mOverscrollRate;

            final float originalDragPercent = overscrollTop / mTotalDragDistance;
            final float dragPercent = Math.min(1f, Math.abs(originalDragPercent));

            final float excessMove = Math.abs(overscrollTop) - mTotalDragDistance;
            final float slingShotDis = (float) mSlingshotDistance;

            final double tensionSlingshotPercent =
                    Math.max(0, Math.min(excessMove, slingShotDis * 2) / slingShotDis);
            final float tensionPercent = (float) ((tensionSlingshotPercent / 4)
                    - Math.pow((tensionSlingshotPercent / 4), 2)) * 2f;
            final float extraMove = slingShotDis * tensionPercent * 2;

            final int targetY = (int) ((mTotalDragDistance * dragPercent) + extraMove);

            // The step is relative to the last recorded top, so it can be passed straight to
            // offsetTargetTopAndBottom.
            final int extraOffset = targetY - mCurrentTargetOffsetTop;
            // Cancels any running position or return animation so the finger takes over from it.
            freeRunningAnimator();

            onSwiping(overscrollTop, dragPercent, extraOffset, targetY);
        }

        public void finishSwipe(float overscrollTop) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99346")) {
                ipChange.ipc$dispatch("99346", new Object[]{this, Float.valueOf(overscrollTop)});
                return;
            }
            // A release that the layout has marked for interception for this gesture is dropped
            // before any scaling.
            if (this.mRefreshLayout.mInterceptEndSwipe) {
                return;
            }

            overscrollTop = overscrollTop * mOverscrollRate;
            onEndSwipe(overscrollTop);
        }

        /**
         * 偏移 mTarget
         */
        protected void offsetTargetTopAndBottom(int offset) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99432")) {
                ipChange.ipc$dispatch("99432", new Object[]{this, Integer.valueOf(offset)});
                return;
            }
            // Before a target exists the call is only logged.
            if (null == mTarget) {
                LogUtil2.error(LOG_TAG, "offsetTargetTopAndBottom mTarget is null");
                return;
            }
            mTarget.offsetTopAndBottom(offset);
            // The top is read back from the view rather than summed, so it follows any position
            // the view already had.
            mCurrentTargetOffsetTop = mTarget.getTop();
            onTargetOffsetTopAndBottomChanged(mCurrentTargetOffsetTop);
        }

        /**
         * Moves the stage and records its new top for onLayout; without a stage nothing happens.
         */
        protected void offsetStageTopAndBottom(int offset) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99424")) {
                ipChange.ipc$dispatch("99424", new Object[]{this, Integer.valueOf(offset)});
                return;
            }
            if (null != mStage) {
                mStage.offsetTopAndBottom(offset);
                mCurrentStageOffsetTop = mStage.getTop();
            }
        }

        protected void onTargetOffsetTopAndBottomChanged(int targetTop) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99444")) {
                ipChange.ipc$dispatch("99444", new Object[]{this, Integer.valueOf(targetTop)});
                return;
            }
            // The stage is hidden when the target is back at top 0 and shown at any other top,
            // including a negative one.
            if (targetTop == 0) {
                mStage.setVisibility(View.INVISIBLE);
            } else {
                mStage.setVisibility(View.VISIBLE);
            }
        }

        public int getCurrentTargetOffsetTopAndBottom() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "99378") ? ((Integer) ipChange.ipc$dispatch("99378", new Object[]{this})).intValue()
                    : this.mCurrentTargetOffsetTop;
        }

        public int getCurrentStageOffsetTopAndBottom() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "99373") ? ((Integer) ipChange.ipc$dispatch("99373", new Object[]{this})).intValue()
                    : this.mCurrentStageOffsetTop;
        }

        /**
         * Moves the target from its current top to mTargetFinalOffset at the configured speed.
         * When the run ends uncancelled while refreshing, mRefreshListener calls onStart and any
         * pending onRefresh.
         */
        protected void animateToCorrectPosition() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99282")) {
                ipChange.ipc$dispatch("99282", new Object[]{this});
                return;
            }
            LogD("animateToCorrectPosition");
            freeRunningAnimator();
            mFrom = mCurrentTargetOffsetTop;

            if (null == mAnimatorToCorrectPosition) {
                mAnimatorToCorrectPosition = new ValueAnimator();
                mAnimatorToCorrectPosition.setInterpolator(new LinearInterpolator());
                mAnimatorToCorrectPosition.addListener(mRefreshListener);
                mAnimatorToCorrectPosition.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "99256")) {
                            ipChange.ipc$dispatch("99256", new Object[]{this, valueAnimator});
                            return;
                        }
                        // Animated values are absolute tops, so each frame becomes a step from the
                        // current top before the offset is applied.
                        int offset = (Integer) valueAnimator.getAnimatedValue() - mCurrentTargetOffsetTop;
                        offsetTargetTopAndBottom(offset);
                        onScroll(mCurrentTargetOffsetTop);
                    }
                });
            }

            int targetTop = mTargetFinalOffset;
            // The pixel distance is converted to dp and rounded, then to milliseconds. With
            // density 2, a move from 300 to 100 px is 100 dp, and 100 * 1000 / 500 gives 200 ms; a
            // zero distance gives zero.
            final int distanceToTop = (int) (0.5f + Math.abs(mFrom - targetTop) / mDisplayMetrics.density);
            int durationMillis = (int) (0.5f + distanceToTop * 1000 / getAnimateDipsPerSecond());

            // setIntValues replaces the previous range, so the shared animator restarts with the
            // new ends.
            mAnimatorToCorrectPosition.setIntValues(mFrom, targetTop);
            mAnimatorToCorrectPosition.setDuration(durationMillis);
            mAnimatorToCorrectPosition.start();
        }

        /**
         * Works like animateToCorrectPosition but moves to any given top. Its end also runs
         * mRefreshListener, so reaching the position while refreshing still triggers onStart and a
         * pending notify.
         */
        public void animateToPosition(int targetTop) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99297")) {
                ipChange.ipc$dispatch("99297", new Object[]{this, Integer.valueOf(targetTop)});
                return;
            }
            LogD("animateToPosition target=" + targetTop);
            freeRunningAnimator();
            mFrom = mCurrentTargetOffsetTop;

            // Only the first caller builds this animator and its listeners; later calls reuse
            // them.
            if (null == mAnimatorToCorrectPosition) {
                mAnimatorToCorrectPosition = new ValueAnimator();
                mAnimatorToCorrectPosition.setInterpolator(new LinearInterpolator());
                mAnimatorToCorrectPosition.addListener(mRefreshListener);
                mAnimatorToCorrectPosition.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "100212")) {
                            ipChange.ipc$dispatch("100212", new Object[]{this, valueAnimator});
                            return;
                        }
                        int offset = (Integer) valueAnimator.getAnimatedValue() - mCurrentTargetOffsetTop;
                        offsetTargetTopAndBottom(offset);
                        onScroll(mCurrentTargetOffsetTop);
                    }
                });
            }

            final int distanceToTop = (int) (0.5f + Math.abs(mFrom - targetTop) / mDisplayMetrics.density);
            int durationMillis = (int) (0.5f + distanceToTop * 1000 / getAnimateDipsPerSecond());

            mAnimatorToCorrectPosition.setIntValues(mFrom, targetTop);
            mAnimatorToCorrectPosition.setDuration(durationMillis);
            mAnimatorToCorrectPosition.start();
        }

        /**
         * 动画到指定的 targetTop
         * @param targetTop  目标高度
         * @param durationMillis 指定动画时长
         */
        public void animateToPosition(int targetTop, int durationMillis) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99315")) {
                ipChange.ipc$dispatch("99315", new Object[]{this, Integer.valueOf(targetTop), Integer.valueOf(durationMillis)});
                return;
            }
            LogD("animateToPosition target=" + targetTop);
            freeRunningAnimator();
            mFrom = mCurrentTargetOffsetTop;

            if (null == mAnimatorToCorrectPosition) {
                mAnimatorToCorrectPosition = new ValueAnimator();
                mAnimatorToCorrectPosition.setInterpolator(new LinearInterpolator());
                mAnimatorToCorrectPosition.addListener(mRefreshListener);
                mAnimatorToCorrectPosition.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "99155")) {
                            ipChange.ipc$dispatch("99155", new Object[]{this, valueAnimator});
                            return;
                        }
                        int offset = (Integer) valueAnimator.getAnimatedValue() - mCurrentTargetOffsetTop;
                        offsetTargetTopAndBottom(offset);
                        onScroll(mCurrentTargetOffsetTop);
                    }
                });
            }

            // The given duration is used as is, with no speed calculation.
            mAnimatorToCorrectPosition.setIntValues(mFrom, targetTop);
            mAnimatorToCorrectPosition.setDuration(durationMillis);
            mAnimatorToCorrectPosition.start();
        }

        /**
         * Returns the target to top 0 at the configured speed. If the run finishes without cancel,
         * mFinishListener resets and posts the queued runnable.
         */
        protected void animateToStartPosition() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99333")) {
                ipChange.ipc$dispatch("99333", new Object[]{this});
                return;
            }
            LogD("animateToStartPosition");
            freeRunningAnimator();

            mFrom = mCurrentTargetOffsetTop;

            if (null == mAnimatorToStartPosition) {
                mAnimatorToStartPosition = new ValueAnimator();
                mAnimatorToStartPosition.setInterpolator(new LinearInterpolator());
                mAnimatorToStartPosition.addListener(mFinishListener);
                mAnimatorToStartPosition.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "99575")) {
                            ipChange.ipc$dispatch("99575", new Object[]{this, valueAnimator});
                            return;
                        }
                        int offset = (Integer) valueAnimator.getAnimatedValue() - mCurrentTargetOffsetTop;
                        offsetTargetTopAndBottom(offset);
                        onScroll(mCurrentTargetOffsetTop);
                    }
                });
            }

            int targetTop = 0;
            final int distanceToTop = (int) (0.5f + Math.abs(mFrom - targetTop) / mDisplayMetrics.density);
            int durationMillis = (int) (0.5f + distanceToTop * 1000 / getAnimateDipsPerSecond());

            mAnimatorToStartPosition.setIntValues(mFrom, targetTop);
            mAnimatorToStartPosition.setDuration(durationMillis);
            mAnimatorToStartPosition.start();
        }

        /**
         * Cancels the position and return animations. currentSwipe and each position or return
         * animation call this first, so a finger or a new animation takes over from an old one.
         * The flush-return animator is left running.
         */
        protected void freeRunningAnimator() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99357")) {
                ipChange.ipc$dispatch("99357", new Object[]{this});
                return;
            }
            // Make sure any correct position animation is gone
            if (mAnimatorToCorrectPosition != null && mAnimatorToCorrectPosition.isRunning()) {
                mAnimatorToCorrectPosition.cancel();
            }

            // Make sure any return-to-start animation is gone
            if (mAnimatorToStartPosition != null && mAnimatorToStartPosition.isRunning()) {
                mAnimatorToStartPosition.cancel();
            }
        }

        /**
         * Builds a fresh animator on each call, moving the target from its current top to
         * getFlushReturnDistance with the caller's listener attached. Only an earlier flush
         * animation is cancelled first.
         */
        protected void animateToFlushPostion(Animator.AnimatorListener animatorListener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99287")) {
                ipChange.ipc$dispatch("99287", new Object[]{this, animatorListener});
                return;
            }
            freeFlushReturnAnimator();
            final int from = mCurrentTargetOffsetTop;
            mAnimatorToFlushReturnPosition = new ValueAnimator();
            mAnimatorToFlushReturnPosition.setInterpolator(new LinearInterpolator());
            mAnimatorToFlushReturnPosition.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "100219")) {
                        ipChange.ipc$dispatch("100219", new Object[]{this, animation});
                        return;
                    }
                    int offset = (Integer) animation.getAnimatedValue() - mCurrentTargetOffsetTop;
                    offsetTargetTopAndBottom(offset);
                    onScroll(mCurrentTargetOffsetTop);
                }
            });
            mAnimatorToFlushReturnPosition.addListener(animatorListener);

            int targetTop = getFlushReturnDistance();

            final int distanceToTop = Math.abs(from - targetTop);
            // The pixel distance is used directly, so 100 px at 500 gives 100 * 1000 / 500 = 200
            // ms.
            int durationMillis = (int) (0.5f + distanceToTop * 1000 / getAnimateDipsPerSecond());

            mAnimatorToFlushReturnPosition.setIntValues(from, targetTop);
            mAnimatorToFlushReturnPosition.setDuration(durationMillis);
            mAnimatorToFlushReturnPosition.start();
        }

        /**
         * Cancels a running flush-return animation; a finished or missing one is left alone.
         */
        protected void freeFlushReturnAnimator() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99354")) {
                ipChange.ipc$dispatch("99354", new Object[]{this});
                return;
            }
            // Make sure any flush-return animation is gone
            if (mAnimatorToFlushReturnPosition != null && mAnimatorToFlushReturnPosition
                .isRunning()) {
                mAnimatorToFlushReturnPosition.cancel();
            }

            if (mAnimatorToFlushReturnPosition != null && mAnimatorToFlushReturnPosition
                .isRunning()) {
                mAnimatorToFlushReturnPosition.cancel();
            }
        }

        public void setFlingDistance(float value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "99474")) {
                ipChange.ipc$dispatch("99474", new Object[]{this, Float.valueOf(value)});
                return;
            }
            this.mFlingDistance = value;
        }
    }

    /**
     * Receives the new refreshing state each time one of the RefreshManager setters changes it.
     */
    public interface RefreshChangedListener {
        void onRefreshChanged(boolean refresh);
    }

    /**
     * 刷新监听
     */
    public interface RefreshListener {
        /**
         * Called from the position animator's end when a notify was requested, or at once by
         * setRefreshingImmediately with notify.
         */
        void onRefresh();
    }

    /** The refresh callback under the name the pages use; setOnRefreshListener takes it. */
    public interface OnRefreshListener extends RefreshListener {
    }

    /**
     * Consulted before this layout's own handling. A method that returns true stops that handling
     * for the event: touches stay with the child, pre-scrolls and scrolls leave the counter and
     * target alone and are not passed up, and a pre-fling is only offered to the nested parent.
     */
    public interface ScrollEventInterceptor {
        boolean interceptTouchEvent(MotionEvent motionEvent);

        /**
         * Receives the same consumed array that onNestedPreScroll got, so it can report what it
         * used.
         */
        boolean interceptNestedPreScroll(View v, int dx, int dy, int[] intArrays);

        boolean interceptNestedScroll(View target, int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed);

        boolean interceptNestedPreFling(View target, float velocityX, float velocityY);
    }

}
