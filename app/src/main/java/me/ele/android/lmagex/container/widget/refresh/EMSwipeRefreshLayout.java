/*
 * A vertical pull-to-refresh and pull-up load-more container: it hosts one content view, the
 * target, plus a stage view created by each installed RefreshManager. Touch gestures and nested
 * scrolls from the target become signed swipe distances, positive for pulling down and negative
 * for pulling up, handed to the refresh manager or the load-more manager. Each manager turns a
 * distance into a damped target offset, reports it through onSwiping and posts a page scroll
 * message to the bound PageContext2. Managers can also animate toward a final or start offset; the
 * end of those animations drives onStart, onRefresh, onReset and a queued runnable. Listener and
 * runnable set before a manager exists are cached on the layout and handed over in
 * setSwipeRefreshLayout.
 */
package me.ele.android.lmagex.container.widget.refresh;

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

import androidx.annotation.ColorInt;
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
import java.util.Collections;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.render.impl.RecyclerViewLayoutAdapter;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.ViewLayoutUtils;
import me.ele.base.log.Logger2;

/**
 * Note:
 * The SwipeRefreshLayout should have one and only one child.
 */
public class EMSwipeRefreshLayout extends ViewGroup implements NestedScrollingChild, NestedScrollingParent {
    /**
     * Tag shared by the Logger2 and MistLogger calls in both this layout and RefreshManager.
     */
    public final static String LOG_TAG = "EMSwipeRefreshLayout";

    /**
     * Hook read at the top of every method: when AndroidInstantRuntime.support accepts it for the
     * method's key, the call is forwarded through ipc$dispatch with this and the arguments, and
     * the local body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * 下拉的距离 = DRAG_RATE * y
     */
    private static final float DRAG_RATE = .5f;

    /**
     * Sentinel meaning no finger is tracked; set on up and cancel, and makes a later ACTION_MOVE
     * in onInterceptTouchEvent bail out.
     */
    private static final int INVALID_POINTER = -1;

    /**
     * Constructor shape tried first when a manager class is named in XML; createRefreshManager
     * falls back to a Context-only constructor.
     */
    private static final Class<?>[] REFRESH_MANAGER_CONSTRUCTOR_SIGNATURE =
        new Class[] {Context.class, AttributeSet.class};

    /**
     * Scratch array reused on every dispatchNestedPreScroll call so no array is allocated per
     * scroll step; it receives what the nested parent consumed.
     */
    private final int[] mParentScrollConsumed = new int[2];
    /**
     * Filled by dispatchNestedScroll with how far the parent moved this view; its y part is added
     * to dyUnconsumed in onNestedScroll.
     */
    private final int[] mParentOffsetInWindow = new int[2];

    /**
     * The content child, the first child that is neither stage; found lazily by ensureTarget and
     * copied into both managers, which read it directly.
     */
    View mTarget;
    /**
     * Minimum downward travel, in pixels, before onInterceptTouchEvent starts a drag.
     */
    private int mTouchSlop;
    /**
     * Pull-down distance accumulated during one nested scroll, kept positive; fed to the refresh
     * manager's currentSwipe and ended with finishSwipe in onStopNestedScroll.
     */
    private float mTotalUnconsumed;
    /**
     * Counterpart of mTotalUnconsumed for pulling up, kept negative so it can go straight to the
     * load-more manager's currentSwipe.
     */
    private float mTotalLoadMoreUnconsumed;
    private final NestedScrollingParentHelper mNestedScrollingParentHelper;
    private final NestedScrollingChildHelper mNestedScrollingChildHelper;
    /**
     * True between onNestedScrollAccepted and onStopNestedScroll; while set, both touch handlers
     * return false so only the nested callbacks move the managers.
     */
    private boolean mNestedScrollInProgress;

    private boolean mIsBeingDragged;
    /**
     * Y of the active pointer at ACTION_DOWN, used to measure travel against the touch slop.
     */
    private float mInitialDownY;
    /**
     * Origin for swipe distances: mInitialDownY plus the slop, set when a drag begins, so the
     * first pixels past the slop count as zero pull.
     */
    private float mInitialMotionY;
    private int mActivePointerId = INVALID_POINTER;

    /**
     * Stage view of the refresh manager; kept out of target selection and drawn first by
     * getChildDrawingOrder.
     */
    View mStage;
    /**
     * Stage view of the load-more manager, skipped when choosing the target like mStage.
     */
    View mLoadMoreStage;

    /**
     * Null until bindlMagexContext; while null, tryAbilityManagerTouch reports false and the touch
     * logs carry no page.
     */
    private PageContext2 lMagexContext;

    /**
     * Listener kept so that any manager installed later receives it in setSwipeRefreshLayout.
     */
    private RefreshListener mCachedRefreshListener;
    /**
     * Finish runnable waiting for a manager; setSwipeRefreshLayout moves it into the manager and
     * clears this field.
     */
    private Runnable mCachedRunnable;
    /**
     * Null when the XML attribute is absent and no manager has been set, which is why most callers
     * check it first.
     */
    private RefreshManager mRefreshManager;// 刷新管理器
    private RefreshManager mLoadMoreManager;// 加载更多管理器
    /**
     * Set to -1 when the stage is not a child; recomputed at the end of every onMeasure.
     */
    private int mStageViewIndex;// layout 内部自定义 mStage 的排序位置
    private boolean isUseCustomChildDrawingOrder = true;// 是否使用 layout 内自定义 mStage 进行排序选择
    private boolean isPullRefreshEnable = true;// 是否启用下拉刷新功能
    private boolean isLoadMoreEnable = false;// 是否启用上拉加载更多功能
    /**
     * Cleared on every ACTION_DOWN in dispatchTouchEvent, so an interception set during one
     * gesture never carries into the next.
     */
    private boolean mInterceptEndSwipe;// 拦截手指离开屏幕事件的回调

    /**
     * Stores the page context and passes it to both managers so their scroll messages reach the
     * page. The refresh manager is used without a null check, so one must be installed before
     * binding. Returns this for chaining.
     */
    public EMSwipeRefreshLayout bindlMagexContext(PageContext2 lMagexContext) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62476")) {
            return (EMSwipeRefreshLayout)ipChange.ipc$dispatch("62476", new Object[] {this, lMagexContext});
        }

        this.lMagexContext = lMagexContext;

        // refresh manager
        getRefreshManager().setlMagexContext(lMagexContext);
        // loadmore manager
        if (getLoadMoreManager() != null) {
            getLoadMoreManager().setlMagexContext(lMagexContext);
        }

        return this;
    }

    /**
     * With false, getChildDrawingOrder falls back to ViewGroup's default order and the stage is no
     * longer forced to draw first. Returns this for chaining.
     */
    public EMSwipeRefreshLayout setUseCustomChildDrawingOrder(boolean useCustomChildDrawingOrder) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62792")) {
            return (EMSwipeRefreshLayout)ipChange.ipc$dispatch("62792",
                new Object[] {this, useCustomChildDrawingOrder});
        }

        isUseCustomChildDrawingOrder = useCustomChildDrawingOrder;
        return this;
    }

    /**
     * Draws the refresh stage first so later children paint over it. With three children and the
     * stage at index 2, drawing steps 0, 1 and 2 map to children 2, 0 and 1. Children after the
     * stage keep their positions, and with no stage (-1) the order is unchanged.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62630")) {
            return (int)ipChange.ipc$dispatch("62630", new Object[] {this, childCount, i});
        }

        if (!isUseCustomChildDrawingOrder) {
            return super.getChildDrawingOrder(childCount, i);
        }

        if (mStageViewIndex < 0) {
            return i;
        } else if (i == 0) {
            return mStageViewIndex;
        } else if (i <= mStageViewIndex) {
            return i - 1;
        }

        return i;
    }

    public EMSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * Reads the enabled flag and an optional RefreshManager class name from attributes, builds
     * that manager, then turns on custom drawing order and creates both nested-scrolling helpers.
     */
    public EMSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EMSwipeRefreshLayout);
        // The enabled attribute defaults to true when absent.
        setEnabled(a.getBoolean(R.styleable.EMSwipeRefreshLayout_android_enabled, true));

        // The TypedArray is recycled right after this read, so the name is taken out before the
        // manager is built.
        String refreshLayoutClassName = a.getString(R.styleable.EMSwipeRefreshLayout_refreshManager);
        a.recycle();

        createRefreshManager(context, refreshLayoutClassName, attrs);

        // Without this ViewGroup never consults getChildDrawingOrder, and the stage would draw in
        // plain child order.
        ViewCompat.setChildrenDrawingOrderEnabled(this, true);

        mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);

        mNestedScrollingChildHelper = new NestedScrollingChildHelper(this);
        // Must come after the child helper is created, because the overridden
        // setNestedScrollingEnabled delegates to it.
        setNestedScrollingEnabled(true);
    }

    /**
     * A null or blank name leaves the layout without a refresh manager. Otherwise the name is
     * resolved, loaded, checked to be a RefreshManager subclass and built by reflection, and the
     * instance is installed through setRefreshManager. Every failure is rethrown as
     * IllegalStateException, prefixed with the attribute position from attrs.
     */
    private void createRefreshManager(Context context, String refreshLayoutClassName, AttributeSet attrs) {
        final IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62508")) {
            ipChange.ipc$dispatch("62508", new Object[] {this, context, refreshLayoutClassName, attrs});
            return;
        }

        if (refreshLayoutClassName == null) {
            return;
        }

        refreshLayoutClassName = refreshLayoutClassName.trim();
        if (TextUtils.isEmpty(refreshLayoutClassName)) {
            return;
        }

        // getFullClassName expands a relative name, for example ".ui.Pull" becomes the app package
        // name plus ".ui.Pull".
        refreshLayoutClassName = getFullClassName(context, refreshLayoutClassName);

        Class<? extends RefreshManager> clazz;
        try {
            // In layout preview (edit mode) the class is loaded with this view's own class loader
            // rather than the context's.
            ClassLoader classLoader = isInEditMode() ? getClass().getClassLoader() : context.getClassLoader();
            clazz = classLoader.loadClass(refreshLayoutClassName).asSubclass(RefreshManager.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(attrs.getPositionDescription() + ": Unable to find RefreshManager "
                + refreshLayoutClassName, e);
        } catch (ClassCastException e) {
            throw new IllegalStateException(
                attrs.getPositionDescription() + ": Class is not a RefreshManager " + refreshLayoutClassName, e);
        }

        Constructor<? extends RefreshManager> constructor;
        Object[] constructorArgs;
        try {
            // Preferred constructor receives the layout's attributes, so a manager can read its
            // own XML settings.
            constructor = clazz.getConstructor(REFRESH_MANAGER_CONSTRUCTOR_SIGNATURE);
            constructorArgs = new Object[] {context, attrs};
        } catch (NoSuchMethodException e) {
            try {
                // Fallback for managers that take only a Context.
                constructor = clazz.getConstructor(Context.class);
                constructorArgs = new Object[] {context};
            } catch (NoSuchMethodException e2) {
                // Chains the first lookup failure so the thrown error shows that both constructor
                // shapes were missing.
                e2.initCause(e);
                throw new IllegalStateException(
                    attrs.getPositionDescription() + ": Error creating RefreshManager " + refreshLayoutClassName,
                    e2);
            }
        }

        try {
            // Lets the reflective call reach non-public constructors.
            constructor.setAccessible(true);
            setRefreshManager(constructor.newInstance(constructorArgs));
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(
                attrs.getPositionDescription() + ": Could not instantiate the RefreshManager: "
                    + refreshLayoutClassName, e);
        } catch (InstantiationException e) {
            throw new IllegalStateException(
                attrs.getPositionDescription() + ": Could not instantiate the RefreshManager: "
                    + refreshLayoutClassName, e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(
                attrs.getPositionDescription() + ": Cannot access non-public constructor " + refreshLayoutClassName,
                e);
        } catch (ClassCastException e) {
            throw new IllegalStateException(
                attrs.getPositionDescription() + ": Class is not a RefreshManager " + refreshLayoutClassName, e);
        }
    }

    /**
     * Three cases: a leading dot prefixes the app package name; a name already containing a dot is
     * used as is; a bare name such as "MyManager" is placed in this class's package, giving
     * "me.ele.android.lmagex.container.widget.refresh.MyManager". The caller filters out empty
     * names before calling.
     */
    private String getFullClassName(Context context, String className) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62637")) {
            return (String)ipChange.ipc$dispatch("62637", new Object[] {this, context, className});
        }

        if (className.charAt(0) == '.') {
            return context.getPackageName() + className;
        } else {
            if (className.contains(".")) {
                return className;
            } else {
                String classNamePrefix = EMSwipeRefreshLayout.class.getPackage().getName();
                return classNamePrefix + '.' + className;
            }
        }
    }

    /**
     * Cached first so a manager installed later still gets it, and written into the current
     * manager, where the refresh animation's end calls it.
     */
    public void setOnRefreshListener(RefreshListener listener) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62780")) {
            ipChange.ipc$dispatch("62780", new Object[] {this, listener});
            return;
        }

        this.mCachedRefreshListener = listener;
        if (mRefreshManager != null) {
            mRefreshManager.mListener = listener;
        }
    }

    /**
     * 当 mRefreshManager 回收的时候，执行此 runnable
     */
    public void runOnFinish(Runnable runnable) {

        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62758")) {
            ipChange.ipc$dispatch("62758", new Object[] {this, runnable});
            return;
        }

        // With a manager the runnable replaces its pending one; without a manager it waits in
        // mCachedRunnable until setSwipeRefreshLayout takes it. Only one runnable is held at a
        // time.
        if (this.mRefreshManager != null) {
            this.mRefreshManager.mRunnable = runnable;
        } else {
            this.mCachedRunnable = runnable;
        }
    }

    /**
     * 设置是否处于刷新状态
     */
    public void setRefreshing(boolean refreshing) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62787")) {
            ipChange.ipc$dispatch("62787", new Object[] {this, refreshing});
            return;
        }

        // Passing false means the change never triggers onRefresh.
        setRefreshing(refreshing, false);
    }

    /**
     * 设置是否处于刷新状态，notify 为 true 时触发 onRefresh 回调
     */
    public void setRefreshing(boolean refreshing, boolean notify) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62790")) {
            ipChange.ipc$dispatch("62790", new Object[] {this, refreshing, notify});
            return;
        }

        // No-op when no refresh manager is installed.
        if (mRefreshManager != null) {
            mRefreshManager.setRefreshing(refreshing, notify);
        }
    }

    /**
     * 判断是否正在刷新过程中
     */
    public boolean isRefreshing() {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62680")) {
            return (boolean)ipChange.ipc$dispatch("62680", new Object[] {this});
        }

        // False when there is no manager, as no refresh can be running.
        return mRefreshManager != null ? mRefreshManager.isRefreshing() : false;
    }

    /**
     * 添加新的 refresh manager
     */
    public void setRefreshManager(RefreshManager manager) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62784")) {
            ipChange.ipc$dispatch("62784", new Object[] {this, manager});
            return;
        }

        // Installing the same instance again is ignored, so its stage is not recreated.
        if (this.mRefreshManager == manager) {
            return;
        }

        // remove
        removeView(this.mStage);
        this.mRefreshManager = manager;
        // add
        this.mStage = manager.createStage(this);
        // Starts hidden; onTargetOffsetTopAndBottomChanged shows it once the target moves off
        // zero.
        this.mStage.setVisibility(View.INVISIBLE);
        manager.setSwipeRefreshLayout(this);
        addView(this.mStage);
    }

    /**
     * 添加新的 loadmore manager
     */
    public void setLoadMoreManager(RefreshManager manager) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62774")) {
            ipChange.ipc$dispatch("62774", new Object[] {this, manager});
            return;
        }

        // Same guard as setRefreshManager: reinstalling the current load-more manager does
        // nothing.
        if (this.mLoadMoreManager == manager) {
            return;
        }

        // remove
        removeView(this.mLoadMoreStage);
        this.mLoadMoreManager = manager;
        // add
        this.mLoadMoreStage = manager.createStage(this);
        this.mLoadMoreStage.setVisibility(View.INVISIBLE);
        manager.setSwipeRefreshLayout(this);
        addView(this.mLoadMoreStage);
    }

    public RefreshManager getRefreshManager() {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62658")) {
            return (RefreshManager)ipChange.ipc$dispatch("62658", new Object[] {this});
        }

        return mRefreshManager;
    }

    public RefreshManager getLoadMoreManager() {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62643")) {
            return (RefreshManager)ipChange.ipc$dispatch("62643", new Object[] {this});
        }

        return mLoadMoreManager;
    }

    private void ensureTarget() {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62623")) {
            ipChange.ipc$dispatch("62623", new Object[] {this});
            return;
        }

        // the first child that is not a stage becomes the target
        if (mTarget == null) {
            // Runs only while no target is known; once found, the target is not searched again,
            // even if children change.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.equals(mStage) || child.equals(mLoadMoreStage)) {
                    continue;
                } else {
                    mTarget = child;
                    // Pushes the target into managers that were linked before the target existed,
                    // since setSwipeRefreshLayout copied a null then.
                    if (mRefreshManager != null) {
                        mRefreshManager.mTarget = mTarget;
                    }
                    if (mLoadMoreManager != null) {
                        mLoadMoreManager.mTarget = mTarget;
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62686")) {
            ipChange.ipc$dispatch("62686", new Object[] {this, changed, left, top, right, bottom});
            return;
        }

        // Every child is placed inside the padded box; the target is shifted by the refresh
        // manager's recorded offset so a relayout does not undo offsets made with
        // offsetTopAndBottom.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (getChildCount() == 0) {
            return;
        }

        if (mTarget == null) {
            ensureTarget();
        }
        // When every child is a stage there is no target, and nothing is laid out.
        if (mTarget == null) {
            return;
        }

        final int childLeft = getPaddingLeft();
        final int childTop = getPaddingTop();
        final int childWidth = width - getPaddingLeft() - getPaddingRight();
        final int childHeight = height - getPaddingTop() - getPaddingBottom();

        int childTopOffset = childTop;
        int childHeightOffset = childHeight + childTopOffset;

        // 偏移处理
        if (mRefreshManager != null) {
            // Example: paddingTop 0, height 800 and a current offset of 120 place the target from
            // 120 to 920.
            childTopOffset = childTop + mRefreshManager.getCurrentTargetOffsetTopAndBottom();
            childHeightOffset = childHeight + childTop + mRefreshManager.getCurrentTargetOffsetTopAndBottom();
        }

        mTarget.layout(childLeft, childTopOffset, childLeft + childWidth, childHeightOffset);

        // Stages are sized like the target; their vertical position comes from the stage offsets
        // that offsetStageTopAndBottom records from getTop().
        if (mStage != null) {
            int childTopStageOffset = childTop;
            int childHeightStageOffset = childHeight + childTopStageOffset;

            if (mLoadMoreManager != null) {
                childTopStageOffset = childTop + mRefreshManager.getCurrentStageOffsetTopAndBottom();
                childHeightStageOffset = childHeight + childTop + mRefreshManager.getCurrentStageOffsetTopAndBottom();
            }

            mStage.layout(childLeft, childTopStageOffset, childLeft + childWidth, childHeightStageOffset);
        }

        if (mLoadMoreStage != null) {
            int mLoadMoreStageTop = childTop;
            int mLoadMoreStageBottom = childHeight + childTop;

            if (mLoadMoreManager != null) {
                mLoadMoreStageTop += mLoadMoreManager.getCurrentStageOffsetTopAndBottom();
                mLoadMoreStageBottom += mLoadMoreManager.getCurrentStageOffsetTopAndBottom();
            }

            mLoadMoreStage.layout(childLeft, mLoadMoreStageTop, childLeft + childWidth, mLoadMoreStageBottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62692")) {
            ipChange.ipc$dispatch("62692", new Object[] {this, widthMeasureSpec, heightMeasureSpec});
            return;
        }

        // super sets this view's own size from the specs; the children are then measured to
        // exactly the padded size, for example 1080 wide with 16 padding each side gives 1048.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTarget == null) {
            ensureTarget();
        }
        if (mTarget == null) {
            return;
        }

        int specWidthMeasureSpec = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int specHeightMeasureSpec = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        mTarget.measure(MeasureSpec.makeMeasureSpec(specWidthMeasureSpec, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(specHeightMeasureSpec, MeasureSpec.EXACTLY));

        // measure mStage
        if (mStage != null) {
            mStage.measure(MeasureSpec.makeMeasureSpec(specWidthMeasureSpec, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(specHeightMeasureSpec, MeasureSpec.EXACTLY));
        }

        // measure mLoadMoreStage
        if (mLoadMoreStage != null) {
            mLoadMoreStage.measure(MeasureSpec.makeMeasureSpec(specWidthMeasureSpec, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(specHeightMeasureSpec, MeasureSpec.EXACTLY));
        }

        // Reset first so the drawing order falls back to plain order when the stage is not found
        // among the children.
        mStageViewIndex = -1;
        // find mStage index for sort
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) == mStage) {
                mStageViewIndex = index;
                break;
            }
        }
    }

    /**
     * @return Whether it is possible for the child view of this layout to
     * scroll up. Override this if the child view is a custom view.
     */
    public boolean canChildScrollUp() {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62497")) {
            return (boolean)ipChange.ipc$dispatch("62497", new Object[] {this});
        }
        // With no target the content counts as unable to scroll, so the gesture checks behave as
        // if it sits at both edges.
        if (mTarget == null) {
            return false;
        }
        // Below API 14 a list counts as scrolled if its first visible item is past position 0 or
        // the first child's top sits above the list's top padding; other views also count a
        // positive scrollY.
        if (Build.VERSION.SDK_INT < 14) {
            if (mTarget instanceof AbsListView) {
                final AbsListView absListView = (AbsListView)mTarget;
                return absListView.getChildCount() > 0
                    && (absListView.getFirstVisiblePosition() > 0
                        || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());

            } else {
                return ViewCompat.canScrollVertically(mTarget, -1) || mTarget.getScrollY() > 0;

            }
        } else {
            return ViewCompat.canScrollVertically(mTarget, -1);
        }
    }

    /**
     * modify canChildScrollUp impl
     *
     * @return Whether it is possible for the child view of this layout to
     * scroll down. Override this if the child view is a custom view.
     */
    public boolean canChildScrollDown() {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62488")) {
            return (boolean)ipChange.ipc$dispatch("62488", new Object[] {this});
        }

        // False without a target. Both API branches make the same canScrollVertically check for
        // the downward direction.
        if (mTarget == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 14) {
            return ViewCompat.canScrollVertically(mTarget, 1);
        } else {
            return ViewCompat.canScrollVertically(mTarget, 1);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62616")) {
            return (boolean)ipChange.ipc$dispatch("62616", new Object[] {this, ev});
        }

        // A new gesture starts with end-swipe interception off; a manager may turn it on again
        // during the gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mInterceptEndSwipe = false;
        }
        MistLogger.logTouchEvent(lMagexContext, this, "dispatchTouchEvent", ev);

        // The result of normal dispatch is returned unchanged; the two MistLogger calls only
        // record the event before and after it.
        boolean result = super.dispatchTouchEvent(ev);

        MistLogger.logTouchEventWithFlag(lMagexContext, this, "dispatchTouchEvent", ev, result);

        return result;
    }

    public boolean isPullRefreshEnable() {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62677")) {
            return (boolean)ipChange.ipc$dispatch("62677", new Object[] {this});
        }

        return this.isPullRefreshEnable;
    }

    /**
     * Gates the pull-down path in the touch and nested handlers and feeds isEnabled; it does not
     * stop an animation already running.
     */
    public void setPullRefreshEnable(boolean enable) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62782")) {
            ipChange.ipc$dispatch("62782", new Object[] {this, enable});
            return;
        }

        this.isPullRefreshEnable = enable;
    }

    public boolean isLoadMoreEnable() {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62674")) {
            return (boolean)ipChange.ipc$dispatch("62674", new Object[] {this});
        }

        return this.isLoadMoreEnable;
    }

    /**
     * Gates the pull-up path the same way; off by default.
     */
    public void setLoadMoreEnable(boolean enable) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62771")) {
            ipChange.ipc$dispatch("62771", new Object[] {this, enable});
            return;
        }

        this.isLoadMoreEnable = enable;
    }

    @Override
    public boolean isEnabled() {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62665")) {
            return (boolean)ipChange.ipc$dispatch("62665", new Object[] {this});
        }

        // Also false when both features are off, which blocks interception, nested scrolling and
        // isNestedScrollingEnabled.
        return super.isEnabled() && (isPullRefreshEnable() || isLoadMoreEnable());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62682")) {
            return (boolean)ipChange.ipc$dispatch("62682", new Object[] {this, ev});
        }

        final int action = MotionEventCompat.getActionMasked(ev);

        // During a nested scroll the nested callbacks own the gesture, so touch interception stays
        // off.
        if (!isEnabled() || mNestedScrollInProgress) {
            MistLogger.logTouchEventWithFlag(lMagexContext, this, "onInterceptTouchEvent notEnable", ev, false);

            return false;
        }

        if (!isPullRefreshEnable() && !isLoadMoreEnable()) {
            // no refresh && no loadmore
            return false;
        }

        // When the target can scroll both ways it is mid-content, so its own scrolling takes the
        // gesture.
        if (canChildScrollUp() && canChildScrollDown()) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture tracks the first pointer and starts undragged.
                mActivePointerId = ev.getPointerId(0);
                mIsBeingDragged = false;

                // 手指没离开屏幕
                final float initialDownY = getMotionEventY(ev, mActivePointerId);

                // -1 is getMotionEventY's sign that the tracked pointer is not in this event.
                if (initialDownY == -1) {
                    MistLogger.logTouchEventWithFlag(lMagexContext, this, "onInterceptTouchEvent initialDownY=-1", ev,
                        false);

                    return false;
                }

                mInitialDownY = initialDownY;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mActivePointerId == INVALID_POINTER) {
                    Logger2.error(LOG_TAG, "Got ACTION_MOVE event but don't have an active pointer id.");

                    MistLogger.logTouchEventWithFlag(lMagexContext, this,
                        "onInterceptTouchEvent mActivePointerId=INVALID_POINTER", ev, false);

                    return false;
                }

                // 手机在滑动中的 y 值
                final float y = getMotionEventY(ev, mActivePointerId);
                if (y == -1) {
                    MistLogger.logTouchEventWithFlag(lMagexContext, this, "onInterceptTouchEvent y=-1", ev, false);

                    return false;
                }

                // 滑动了手机多少距离
                final float yDiff = y - mInitialDownY;
                // Only downward travel past the slop starts a drag here. Example: slop 24, down at
                // 300, move to 330 gives a difference of 30, so dragging begins with
                // mInitialMotionY at 324.
                if (yDiff > mTouchSlop && !mIsBeingDragged) {
                    mInitialMotionY = mInitialDownY + mTouchSlop;// 向下滑动必须到达 touchslop 之上
                    mIsBeingDragged = true;
                }
                break;

            // Hands tracking to the other finger if the tracked one lifts.
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The gesture is over, so drag state and the tracked pointer are cleared.
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                break;
        }

        MistLogger.logTouchEventWithFlag(lMagexContext, this, "onInterceptTouchEvent", ev, mIsBeingDragged);

        // Returning true takes the rest of the gesture away from the children and routes it to
        // onTouchEvent.
        if (mIsBeingDragged) {
            // onTouchEvent 的 action_down 得到 返回 true 才会继续进入
            return true;
        }

        return false;
    }

    public boolean tryAbilityManagerTouch(MotionEvent ev) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62800")) {
            return (boolean)ipChange.ipc$dispatch("62800", new Object[] {this, ev});
        }

        // Without a page context there is no ability manager to ask, so the touch is not passed
        // through.
        if (lMagexContext == null) {
            return false;
        }

        // let the ability manager of the layout adapter handle the touch first
        return ((RecyclerViewLayoutAdapter)this.lMagexContext.getRenderer().getBodyRenderer()).getAbilityManager()
            .shouldEventThrough(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62749")) {
            return (boolean)ipChange.ipc$dispatch("62749", new Object[] {this, ev});
        }

        final int action = MotionEventCompat.getActionMasked(ev);

        if (!isEnabled() || mNestedScrollInProgress) {
            MistLogger.logTouchEventWithFlag(lMagexContext, this, "onTouchEvent notEnable", ev, false);

            return false;
        }
        if (!isPullRefreshEnable() && !isLoadMoreEnable()) {
            // no refresh && no loadmore
            return false;
        }
        if (canChildScrollUp() && canChildScrollDown()) {
            return false;
        }

        // Events the ability manager lets through are declined here, so no swipe is driven by
        // them.
        if (tryAbilityManagerTouch(ev)) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps this view receiving the rest of the gesture.
                mActivePointerId = ev.getPointerId(0);

                mIsBeingDragged = false;
                MistLogger.logTouchEventWithFlag(lMagexContext, this, "onTouchEvent", ev, true);

                return true;
            case MotionEvent.ACTION_MOVE:
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId);

                if (pointerIndex < 0) {
                    Logger2.debug(LOG_TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");

                    MistLogger.logTouchEventWithFlag(lMagexContext, this, "onTouchEvent pointerIndex<0", ev, false);

                    return false;
                }

                final float y = MotionEventCompat.getY(ev, pointerIndex);
                // 滚动的位移 * 0.5
                final float overscrollTop = (y - mInitialMotionY) * DRAG_RATE;
                // Before a drag has begun, moves are accepted but no manager is moved.
                if (mIsBeingDragged) {
                    // The sign picks the manager: positive pulls the refresh stage down, negative
                    // goes to the load-more manager.
                    if (overscrollTop > 0) {
                        // 下拉刷新操作
                        if (mRefreshManager != null) {
                            mRefreshManager.currentSwipe(overscrollTop);
                        }
                    } else if (overscrollTop < 0) {
                        // 往上加载更多数据
                        if (mLoadMoreManager != null) {
                            mLoadMoreManager.currentSwipe(overscrollTop);
                        }
                    } else {
                        MistLogger
                            .logTouchEventWithFlag(lMagexContext, this, "onTouchEvent overscrollTop<=0", ev, false);

                        return false;
                    }
                }

                MistLogger.logTouchEventWithFlag(lMagexContext, this, "onTouchEvent", ev, true);

                return true;
            case MotionEventCompat.ACTION_POINTER_DOWN:

                // A new finger takes over tracking; mInitialMotionY is left unchanged.
                final int index = MotionEventCompat.getActionIndex(ev);
                if (index < 0) {
                    Logger2.error(LOG_TAG, "Got ACTION_POINTER_DOWN event but have an invalid action index.");

                    MistLogger.logTouchEventWithFlag(lMagexContext, this, "onTouchEvent pointerIndex<0", ev, false);

                    return false;
                }
                mActivePointerId = MotionEventCompat.getPointerId(ev, index);

                MistLogger.logTouchEventWithFlag(lMagexContext, this, "onTouchEvent", ev, true);

                return true;
            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);

                MistLogger.logTouchEventWithFlag(lMagexContext, this, "onTouchEvent", ev, true);

                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // If the tracked pointer is absent the event is declined and neither manager's
                // finishSwipe runs.
                final int pointerIndex2 = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
                if (pointerIndex2 < 0) {
                    Logger2.debug(LOG_TAG, "Got ACTION_UP event but don't have an active pointer id.");

                    MistLogger.logTouchEventWithFlag(lMagexContext, this, "onTouchEvent pointerIndex<0", ev, false);

                    return false;
                }

                final float y2 = MotionEventCompat.getY(ev, pointerIndex2);// 当前手指的 y
                // Same scaling as ACTION_MOVE, so the release distance matches the last swipe
                // reported.
                final float overscrollTop2 = (y2 - mInitialMotionY) * DRAG_RATE;// 位移
                mIsBeingDragged = false;
                // Both managers receive the same signed distance; each manager's onEndSwipe
                // decides how that sign applies to it.
                if (mRefreshManager != null) {
                    mRefreshManager.finishSwipe(overscrollTop2);
                }
                if (mLoadMoreManager != null) {
                    mLoadMoreManager.finishSwipe(overscrollTop2);
                }
                mActivePointerId = INVALID_POINTER;

                MistLogger.logTouchEventWithFlag(lMagexContext, this, "onTouchEvent normal cancel", ev, false);

                return false;
        }

        MistLogger.logTouchEventWithFlag(lMagexContext, this, "onTouchEvent", ev, true);

        return true;
    }

    private float getMotionEventY(MotionEvent ev, int activePointerId) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62650")) {
            return (float)ipChange.ipc$dispatch("62650", new Object[] {this, ev, activePointerId});
        }

        // Returns -1 when the pointer id is not in the event; callers treat -1 as that case.
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, index);
    }

    /**
     * When true, every child request not to intercept is passed up to the parent unchanged.
     */
    private boolean mDisallowInterceptTouchEvent;

    public void setDisallowInterceptTouchEvent(boolean disallowIntercept) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62760")) {
            ipChange.ipc$dispatch("62760", new Object[] {this, disallowIntercept});
            return;
        }

        this.mDisallowInterceptTouchEvent = disallowIntercept;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62754")) {
            ipChange.ipc$dispatch("62754", new Object[] {this, disallowIntercept});
            return;
        }

        MistLogger.logViewEvent(lMagexContext, this, "requestDisallowInterceptTouchEvent disallowIntercept = " + disallowIntercept);

        // 低于 21 的 AbsListView 或不支持嵌套滚动的 target 不向上传递
        if (!mDisallowInterceptTouchEvent) {
            // When the flag is off, a request is passed up only on API 21 or later or for a
            // non-AbsListView target, and only if there is no target or the target has nested
            // scrolling enabled. Otherwise the request is dropped and this layout keeps its own
            // interception.
            if ((android.os.Build.VERSION.SDK_INT >= 21 || !(mTarget instanceof AbsListView))
                && (mTarget == null || ViewCompat.isNestedScrollingEnabled(mTarget))) {
                super.requestDisallowInterceptTouchEvent(disallowIntercept);
            }
        } else {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62739")) {
            ipChange.ipc$dispatch("62739", new Object[] {this, ev});
            return;
        }

        // Index of the finger that lifted; only if it was the tracked one does tracking move.
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mActivePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62740")) {
            return (boolean)ipChange.ipc$dispatch("62740", new Object[] {this, child, target, nestedScrollAxes});
        }

        // Accepts only vertical nested scrolls and only while the layout is enabled.
        return isEnabled() && (isPullRefreshEnable() || isLoadMoreEnable())
            && (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62734")) {
            ipChange.ipc$dispatch("62734", new Object[] {this, child, target, nestedScrollAxes});
            return;
        }

        // The helper records the accepted axes, which getNestedScrollAxes reports later.
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
        // Dispatch up to the nested parent
        startNestedScroll(nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL);
        // Reset the counter of how much leftover scroll needs to be consumed.
        mTotalUnconsumed = 0;
        mTotalLoadMoreUnconsumed = 0;
        // From here the touch handlers return false until onStopNestedScroll.
        mNestedScrollInProgress = true;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62714")) {
            ipChange.ipc$dispatch("62714", new Object[] {this, target, dx, dy, consumed});
            return;
        }

        MistLogger.logWarn(LOG_TAG, "onNestedPreScroll dy = " + dy);

        // If we are in the middle of consuming, a scroll, then we want to move the spinner back up
        // before allowing the list to scroll
        if (mRefreshManager != null && isPullRefreshEnable()) {
            // Positive dy is the finger moving up; while the target is pulled down, that motion
            // first retracts the stage before the list may scroll.
            if (dy > 0) {
                if (mRefreshManager.getCurrentTargetOffsetTopAndBottom() > 0) {
                    // Seeds the total from the current offset, converted back to a swipe distance
                    // by getCurrentOverscrollTop, so retraction continues from where the stage
                    // sits.
                    if (mTotalUnconsumed == 0) {
                        mTotalUnconsumed = mRefreshManager.getCurrentOverscrollTop();
                    }
                }

                if (mTotalUnconsumed > 0) {
                    if (dy > mTotalUnconsumed) {
                        mTotalUnconsumed = 0;
                        consumed[1] = dy - (int)mTotalUnconsumed;
                    } else {
                        // Example: total 100 and dy 30 leave 70; all 30 pixels are consumed and
                        // the stage is swiped to 70.
                        mTotalUnconsumed -= dy;
                        consumed[1] = dy;
                    }
                    MistLogger.logWarn(LOG_TAG,
                        "onNestedPreScroll refresh dy = " + dy + ", consumed[1] = " + consumed[1]
                            + ", mTotalUnconsumed = " + mTotalUnconsumed);
                    mRefreshManager.currentSwipe(mTotalUnconsumed);
                }
            }
        }

        if (mLoadMoreManager != null && isLoadMoreEnable()) {
            // Mirror case for load more, with negative values: a total of -100 and dy -30 leave
            // -70, all 30 pixels consumed.
            if (dy < 0) {
                if (mLoadMoreManager.getCurrentTargetOffsetTopAndBottom() < 0) {
                    if (mTotalLoadMoreUnconsumed == 0) {
                        mTotalLoadMoreUnconsumed = mLoadMoreManager.getCurrentOverscrollTop();
                    }
                }

                if (mTotalLoadMoreUnconsumed < 0) {
                    if (dy < mTotalLoadMoreUnconsumed) {
                        mTotalLoadMoreUnconsumed = 0;
                        consumed[1] = dy - (int)mTotalLoadMoreUnconsumed;
                    } else {
                        mTotalLoadMoreUnconsumed -= dy;
                        consumed[1] = dy;
                    }

                    MistLogger.logWarn(LOG_TAG,
                        "onNestedPreScroll loadmore dy = " + dy + ", consumed[1] = " + consumed[1]
                            + ", mTotalLoadMoreUnconsumed = " + mTotalLoadMoreUnconsumed);
                    mLoadMoreManager.currentSwipe(mTotalLoadMoreUnconsumed);
                }
            }
        }

        // Now let our nested parent consume the leftovers
        final int[] parentConsumed = mParentScrollConsumed;
        // The parent sees only what the managers left over, and its consumption is added to what
        // is reported back to the target.
        if (dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], parentConsumed, null)) {
            consumed[0] += parentConsumed[0];
            consumed[1] += parentConsumed[1];
        }
    }

    @Override
    public void onNestedScroll(
        final View target, final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62723")) {
            ipChange.ipc$dispatch("62723",
                new Object[] {this, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed});
            return;
        }

        // Dispatch up to the nested parent first
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, mParentOffsetInWindow);

        MistLogger
            .logWarn(LOG_TAG, "onNestedScroll dyUnconsumed = " + dyUnconsumed + ", dyConsumed = " + dyConsumed);

        // This is a bit of a hack. Nested scrolling works from the bottom up, and as we are
        // sometimes between two nested scrolling views, we need a way to be able to know when any
        // nested scrolling parent has stopped handling events. We do that by using the
        // 'offset in window 'functionality to see if we have been moved from the event.
        // This is a decent indication of whether we should take over the event stream or not.
        final int dy = dyUnconsumed + mParentOffsetInWindow[1];// 下滑是负数，上滑是正数

        if (mRefreshManager != null) {
            // Negative dy means the target is at its top and the finger keeps pulling down, so the
            // remainder grows the pull. Unlike the touch path, this distance is not scaled by
            // DRAG_RATE.
            if (dy < 0 && isPullRefreshEnable()) {// 下拉刷新
                int offset = mRefreshManager.getCurrentTargetOffsetTopAndBottom();
                if (offset > 0) {
                    if (mTotalUnconsumed == 0) {
                        mTotalUnconsumed = mRefreshManager.getCurrentOverscrollTop();
                    }
                }

                // Example: dyUnconsumed -20 with no window movement adds 20 to the total before it
                // is passed to currentSwipe.
                mTotalUnconsumed += -dy;// 和上边的动作取反和保留
                MistLogger.logWarn(LOG_TAG,
                    "onNestedScroll refresh dy = " + dy + ", mTotalUnconsumed = " + mTotalUnconsumed + ", offset = "
                        + offset);
                mRefreshManager.currentSwipe(mTotalUnconsumed);
            }
        }

        if (mLoadMoreManager != null) {
            // Positive dy means the target is at its bottom while the finger keeps pushing up, so
            // the load-more total grows more negative.
            if (dy > 0 && isLoadMoreEnable()) {// 上滑加载更多数据
                int offset = mLoadMoreManager.getCurrentTargetOffsetTopAndBottom();
                if (offset < 0) {
                    if (mTotalLoadMoreUnconsumed == 0) {
                        mTotalLoadMoreUnconsumed = mLoadMoreManager.getCurrentOverscrollTop();
                    }
                }

                mTotalLoadMoreUnconsumed += -dy;// 和上边的动作取反和保留
                MistLogger.logWarn(LOG_TAG,
                    "onNestedScroll loadmore dy = " + dy + ", mTotalLoadMoreUnconsumed = " + mTotalLoadMoreUnconsumed
                        + ", offset = " + offset);
                mLoadMoreManager.currentSwipe(mTotalLoadMoreUnconsumed);
            }
        }
    }

    @Override
    public int getNestedScrollAxes() {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62656")) {
            return (int)ipChange.ipc$dispatch("62656", new Object[] {this});
        }
        return mNestedScrollingParentHelper.getNestedScrollAxes();
    }

    @Override
    public void onStopNestedScroll(View target) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62745")) {
            ipChange.ipc$dispatch("62745", new Object[] {this, target});
            return;
        }

        // Clearing the flag hands later gestures back to the touch handlers.
        mNestedScrollingParentHelper.onStopNestedScroll(target);
        mNestedScrollInProgress = false;

        // Finish the spinner for nested scrolling if we ever consumed any
        // unconsumed nested scroll
        if (mTotalUnconsumed > 0) {
            if (mRefreshManager != null) {
                mRefreshManager.finishSwipe(mTotalUnconsumed);
            }
            mTotalUnconsumed = 0;
        }

        // A negative total means the load-more stage was pulled; the swipe is ended and the total
        // reset.
        if (mTotalLoadMoreUnconsumed < 0) {
            if (mRefreshManager != null) {
                mLoadMoreManager.finishSwipe(mTotalLoadMoreUnconsumed);
            }
            mTotalLoadMoreUnconsumed = 0;
        }

        // Dispatch up our nested parent
        stopNestedScroll();
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62707")) {
            return (boolean)ipChange.ipc$dispatch("62707", new Object[] {this, target, velocityX, velocityY});
        }

        // 在悬浮的时候，上层不处理
        if (mRefreshManager != null && mRefreshManager.getCurrentTargetOffsetTopAndBottom() > 0) {
            return true;
        }

        return dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62698")) {
            return (boolean)ipChange.ipc$dispatch("62698",
                new Object[] {this, target, velocityX, velocityY, consumed});
        }

        // Flings are only forwarded; the stage never reacts to a fling.
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    // NestedScrollingChild

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62777")) {
            ipChange.ipc$dispatch("62777", new Object[] {this, enabled});
            return;
        }

        // Called from the constructor, after the helper exists, to turn on this view's role as a
        // nested child.
        mNestedScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62676")) {
            return (boolean)ipChange.ipc$dispatch("62676", new Object[] {this});
        }

        // Also reports false while the layout is disabled, whatever the helper's own flag says.
        return isEnabled() && mNestedScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62794")) {
            return (boolean)ipChange.ipc$dispatch("62794", new Object[] {this, axes});
        }

        // This and the remaining child methods delegate to the helper, which forwards scroll and
        // fling steps to the nearest ancestor that accepted the nested scroll.
        return mNestedScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62797")) {
            ipChange.ipc$dispatch("62797", new Object[] {this});
            return;
        }

        mNestedScrollingChildHelper.stopNestedScroll();
    }

    public void stopNestedScroll(int type) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62799")) {
            ipChange.ipc$dispatch("62799", new Object[] {this, type});
            return;
        }

        // Stops the nested scroll of the given type; the no-argument form stops only the default
        // type.
        mNestedScrollingChildHelper.stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62661")) {
            return (boolean)ipChange.ipc$dispatch("62661", new Object[] {this});
        }

        return mNestedScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
        int[] offsetInWindow) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62601")) {
            return (boolean)ipChange.ipc$dispatch("62601",
                new Object[] {this, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow});
        }

        return mNestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
            offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62588")) {
            return (boolean)ipChange.ipc$dispatch("62588", new Object[] {this, dx, dy, consumed, offsetInWindow});
        }

        return mNestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62552")) {
            return (boolean)ipChange.ipc$dispatch("62552", new Object[] {this, velocityX, velocityY, consumed});
        }

        return mNestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62568")) {
            return (boolean)ipChange.ipc$dispatch("62568", new Object[] {this, velocityX, velocityY});
        }

        return mNestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    public void setInterceptEndSwipe(boolean intercept) {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62765")) {
            ipChange.ipc$dispatch("62765", new Object[] {this, intercept});
            return;
        }

        // While true, every manager's finishSwipe returns before onEndSwipe, so releasing the
        // finger does not settle the stage; the next ACTION_DOWN clears it.
        this.mInterceptEndSwipe = intercept;
    }

    public boolean isInterceptEndSwipe() {
        IpChange ipChange = EMSwipeRefreshLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62670")) {
            return (boolean)ipChange.ipc$dispatch("62670", new Object[] {this});
        }

        return this.mInterceptEndSwipe;
    }

    /**
     * Classes that wish to be notified when the swipe gesture correctly
     * triggers refresh should implement this interface.
     */
    public interface RefreshListener {
        /**
         * Called when a refresh animation ends while refreshing, only if the refresh was requested
         * with notify set.
         */
        public void onRefresh();
    }

    /** The refresh callback under the name the refresh stages use. */
    public interface OnRefreshListener extends RefreshListener {
    }

    /**
     * Base for one stage and its motion: it keeps the target's current offset, damps swipe
     * distances, runs the settle animations and tracks refresh state. Subclasses supply the stage
     * view and react through the abstract hooks. setRefreshing(true) calls onEnter; the end of the
     * correct-position animation calls onStart and may call onRefresh; setRefreshing(false) calls
     * onStop; the end of the start-position animation calls onReset and posts the finish runnable.
     */
    public static abstract class RefreshManager {
        private static transient IpChange $ipChange;

        /**
         * Cleared after the callback fires, so one notifying request gives at most one onRefresh.
         */
        private boolean mNotify;// 是否需要触发 onRefresh 回调

        /**
         * Stops onStart from repeating within one refresh; onStop clears it.
         */
        private boolean mStarted;

        /**
         * Changed only through setRefreshing, which acts only when the value actually changes.
         */
        private boolean mRefreshing;

        /**
         * 刷新回调接口
         */
        private RefreshListener mListener;

        /**
         * Screen density source used to turn pixel distances into dips when timing animations.
         */
        protected DisplayMetrics mDisplayMetrics;
        /**
         * 触发下拉刷新的距离
         */
        private int mTotalDragDistance;

        /**
         * Both animators are created on first use and reused, each with its listener added once.
         */
        private ValueAnimator mAnimatorToCorrectPosition;
        private ValueAnimator mAnimatorToStartPosition;

        /**
         * Target is returning to its start offset.
         */
        private Animator.AnimatorListener mFinishListener = new NoOpAnimatorListener() {
            private static transient IpChange $ipChange;

            // Animator reports cancel before end, so this flag makes a cancelled run skip onReset
            // and the runnable; it is cleared at the end for the next run.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animator) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "62805")) {
                    ipChange.ipc$dispatch("62805", new Object[] {this, animator});
                    return;
                }

                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "62806")) {
                    ipChange.ipc$dispatch("62806", new Object[] {this, animation});
                    return;
                }

                if (!cancelled) {
                    onReset();
                    if (mRunnable != null) {
                        // Posted to the main looper, so the runnable runs after the animation
                        // callback returns; clearing it makes it run once.
                        mHandler.post(mRunnable);
                        mRunnable = null;
                    }
                }

                cancelled = false;
            }
        };
        /**
         * Bound to the main looper, so the finish runnable runs on the UI thread.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper());
        private Runnable mRunnable;

        /**
         * Target is starting to refresh.
         */
        private Animator.AnimatorListener mRefreshListener = new NoOpAnimatorListener() {
            private static transient IpChange $ipChange;

            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animator) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "62298")) {
                    ipChange.ipc$dispatch("62298", new Object[] {this, animator});
                    return;
                }

                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "62300")) {
                    ipChange.ipc$dispatch("62300", new Object[] {this, animation});
                    return;
                }

                // Refresh state is read at the end, so a refresh stopped during the animation
                // starts nothing and calls no listener.
                if (!cancelled) {
                    if (mRefreshing) {
                        if (!mStarted) {
                            onStart();
                        }
                        if (mNotify) {
                            if (mListener != null) {
                                mListener.onRefresh();
                            }
                            mNotify = false;// 重置
                        }
                    }
                }
                cancelled = false;
            }
        };

        /**
         * Offset, in pixels, where animateToCorrectPosition stops; set by subclasses through
         * setTargetFinalOffset.
         */
        protected int mTargetFinalOffset;

        /**
         * Target top after the last offset, taken from mTarget.getTop(); read by onLayout, the
         * nested callbacks and getCurrentOverscrollTop.
         */
        private int mCurrentTargetOffsetTop;

        /**
         * Stage top after the last offsetStageTopAndBottom, used by onLayout to place the stage.
         */
        protected int mCurrentStageOffsetTop;

        /**
         * Offset where the running animation began, used to size its duration.
         */
        private int mFrom;

        /**
         * Settle speed in dips per second; default 500.
         */
        private int mAnimateDipsPerSecond;

        // 超出的距离将遵循 sqrt 衰减
        private int mSlingshotDistance;

        /**
         * 超出的距离为 (手指移动的距离) * mOverscrollRate
         */
        private float mOverscrollRate;

        public RefreshManager setUseCustomChildDrawingOrder(boolean useCustomChildDrawingOrder) {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62287")) {
                return (RefreshManager)ipChange.ipc$dispatch("62287", new Object[] {this, useCustomChildDrawingOrder});
            }

            // Needs the layout link from setSwipeRefreshLayout.
            mRefreshLayout.setUseCustomChildDrawingOrder(useCustomChildDrawingOrder);
            return this;
        }

        public RefreshManager setlMagexContext(PageContext2 lMagexContext) {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62289")) {
                return (RefreshManager)ipChange.ipc$dispatch("62289", new Object[] {this, lMagexContext});
            }

            // Without a context postScrollMessage sends nothing.
            this.lMagexContext = lMagexContext;
            return this;
        }

        PageContext2 getLMagexContext() {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62225")) {
                return (PageContext2)ipChange.ipc$dispatch("62225", new Object[] {this});
            }

            return lMagexContext;
        }

        private PageContext2 lMagexContext;

        /**
         * 设置背景色
         */
        public abstract void setBackgroundColor(@ColorInt int color);

        /**
         * 设置标题
         */
        public abstract void setTitle(String title);

        /**
         * 设置标题颜色
         */
        public abstract void setTitleColor(@ColorInt int titleColor);

        /**
         * 下拉刷新文字，提示拉的动作（"下拉刷新"）
         */
        public void setPullRefreshText(String text) {
            // The default does nothing beyond the runtime hook; the next two text setters behave
            // the same, so stages that show hint text override them.
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62265")) {
                ipChange.ipc$dispatch("62265", new Object[] {this, text});
            }
        }

        /**
         * 释放为刷新文字，提示释放的刷新动作（"释放刷新"）
         */
        public void setLoosenRefreshText(String text) {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62256")) {
                ipChange.ipc$dispatch("62256", new Object[] {this, text});
            }
        }

        /**
         * 刷新中文字，提示刷新中（"刷新中"）
         */
        public void setRefreshingText(String text) {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62278")) {
                ipChange.ipc$dispatch("62278", new Object[] {this, text});
            }
        }

        /**
         * 设置旁边的 margin，有时候只显示一部分
         */
        public void setMarginLeftAndRight(int left, int right) {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62257")) {
                ipChange.ipc$dispatch("62257", new Object[] {this, left, right});
                return;
            }

            // update padding
            if (mStage != null) {
                // Applied as horizontal stage padding; top and bottom padding are reset to zero.
                mStage.setPadding(left, 0, right, 0);
            }
        }

        /**
         * Matches the Context-only shape that createRefreshManager falls back to.
         */
        protected RefreshManager(Context context) {
            this(context, null);
        }

        protected RefreshManager(Context context, AttributeSet attrs) {
            // Attributes are ignored here; only density, speed and overscroll rate are set. Drag
            // and slingshot distances stay zero until a subclass sets them.
            mDisplayMetrics = context.getResources().getDisplayMetrics();
            mAnimateDipsPerSecond = DEFAULT_ANIMATE_OFFSET_DIPS_PER_SECOND;
            mOverscrollRate = DEFAULT_OVERSCROLL_RATE;
        }

        /**
         * At 500 dips per second a 100 dp settle takes 200 ms.
         */
        private static final int DEFAULT_ANIMATE_OFFSET_DIPS_PER_SECOND = 500;
        /**
         * 0.8 means the target moves 80 pixels for every 100 of swipe before damping.
         */
        private static final float DEFAULT_OVERSCROLL_RATE = .8f;

        // target = stage + content
        protected EMSwipeRefreshLayout mRefreshLayout;
        /**
         * Copied from the layout at link time and refreshed by ensureTarget once the layout finds
         * its content child.
         */
        protected View mTarget;
        protected View mStage;

        public void setRefreshing(boolean refreshing) {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62269")) {
                ipChange.ipc$dispatch("62269", new Object[] {this, refreshing});
                return;
            }

            // Defaults to no onRefresh callback.
            setRefreshing(refreshing, false);
        }

        public void setRefreshing(boolean refreshing, boolean notify) {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62273")) {
                ipChange.ipc$dispatch("62273", new Object[] {this, refreshing, notify});
                return;
            }

            // Repeating the current state is ignored, and so is its notify flag;
            // setRefreshing(true, true) twice calls onEnter once.
            if (mRefreshing != refreshing) {
                mNotify = notify;
                mRefreshing = refreshing;
                if (mRefreshing) {
                    onEnter();
                } else {
                    onStop();
                }
            }
        }

        /**
         * 判断是否正在刷新过程中
         */
        public boolean isRefreshing() {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62229")) {
                return (boolean)ipChange.ipc$dispatch("62229", new Object[] {this});
            }

            return mRefreshing;
        }

        protected void setSwipeRefreshLayout(EMSwipeRefreshLayout refreshLayout) {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62281")) {
                ipChange.ipc$dispatch("62281", new Object[] {this, refreshLayout});
                return;
            }

            this.mRefreshLayout = refreshLayout;

            // Copies the layout's target and refresh stage as they are at link time.
            this.mTarget = mRefreshLayout.mTarget;
            this.mStage = mRefreshLayout.mStage;

            // The listener is copied but stays cached on the layout, so a later manager gets it
            // too.
            mListener = mRefreshLayout.mCachedRefreshListener;

            // 复制
            mRunnable = mRefreshLayout.mCachedRunnable;

            // The runnable is moved rather than shared, so only this manager holds it.
            mRefreshLayout.mCachedRunnable = null;
        }

        /**
         * 设置最大的 "下拉刷新" 距离
         */
        public void setDistanceToTriggerRefresh(int totalDragDistance) {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62254")) {
                ipChange.ipc$dispatch("62254", new Object[] {this, totalDragDistance});
                return;
            }

            // Pixel distance at which the pull reaches full percent and the slingshot damping
            // starts; also the scale for overscrollPercent.
            mTotalDragDistance = totalDragDistance;
        }

        /**
         * 设置 "超出" 的过渡距离
         */
        protected void setSlingshotDistance(int slingshotDistance) {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62280")) {
                ipChange.ipc$dispatch("62280", new Object[] {this, slingshotDistance});
                return;
            }

            // Size of the damped zone past the trigger distance; the offset never exceeds trigger
            // plus this value.
            mSlingshotDistance = slingshotDistance;
        }

        /**
         * 设置超出的距离比率，默认 0.8
         */
        protected void setOverscrollRate(float overscrollRate) {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62262")) {
                ipChange.ipc$dispatch("62262", new Object[] {this, overscrollRate});
                return;
            }
            // Ratio from swipe distance to offset, default 0.8; also divided back out in
            // getCurrentOverscrollTop.
            this.mOverscrollRate = overscrollRate;
        }

        protected int getDistanceToTriggerRefresh() {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62223")) {
                return (int)ipChange.ipc$dispatch("62223", new Object[] {this});
            }

            return mTotalDragDistance;
        }

        protected void setTargetFinalOffset(int offset) {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62283")) {
                ipChange.ipc$dispatch("62283", new Object[] {this, offset});
                return;
            }

            this.mTargetFinalOffset = offset;
        }

        protected int getTargetFinalOffset() {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62228")) {
                return (int)ipChange.ipc$dispatch("62228", new Object[] {this});
            }

            return mTargetFinalOffset;
        }

        protected void setAnimateDipsPerSecondInDips(int animateDipsPerSecond) {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62248")) {
                ipChange.ipc$dispatch("62248", new Object[] {this, animateDipsPerSecond});
                return;
            }

            // Changes how long later settle animations take; a running animation keeps its
            // duration.
            this.mAnimateDipsPerSecond = animateDipsPerSecond;
        }

        protected int getAnimateDipsPerSecond() {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62215")) {
                return (int)ipChange.ipc$dispatch("62215", new Object[] {this});
            }

            return mAnimateDipsPerSecond;
        }

        /**
         * Called once per install by the layout; the view returned becomes a child and starts
         * invisible.
         */
        protected abstract View createStage(ViewGroup parent);

        protected void onStart() {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62235")) {
                ipChange.ipc$dispatch("62235", new Object[] {this});
                return;
            }

            // The only place mStarted is set, so subclasses that override onStart must call it to
            // keep onStart from repeating.
            this.mStarted = true;
        }

        /**
         * Called when refresh state turns on.
         */
        protected abstract void onEnter();

        /**
         * Called when the start-position animation finishes without being cancelled.
         */
        protected abstract void onReset();

        protected void onStop() {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62239")) {
                ipChange.ipc$dispatch("62239", new Object[] {this});
                return;
            }

            // Clears mStarted so the next refresh may call onStart again; overrides must keep
            // that.
            this.mStarted = false;
        }

        /**
         * Receives the scaled signed distance, the pull fraction from 0 to 1, delta as targetY
         * minus the current offset, and the damped targetY.
         */
        protected abstract void onSwiping(float overscrollTop, float overscrollPercent, int delta, int currentY);

        /**
         * Receives the release distance already multiplied by the overscroll rate.
         */
        protected abstract void onEndSwipe(float overscrollTop);

        /**
         * Called on every animation frame with the new target offset.
         */
        protected abstract void onScroll(int offset);

        protected int getCurrentOverscrollTop() {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62219")) {
                return (int)ipChange.ipc$dispatch("62219", new Object[] {this});
            }

            // Inverse of currentSwipe: returns the swipe distance that would yield the current
            // offset, so nested scrolling can resume from it. Below the trigger distance it is
            // offset divided by rate: 80 at 0.8 gives 100.
            int overscrollTop = 0;
            if (mCurrentTargetOffsetTop < mTotalDragDistance) {
                overscrollTop = (int)(mCurrentTargetOffsetTop / mOverscrollRate);
            } else {
                // 反推 currentSwipe 中的 slingshot 衰减
                int extraOS = mCurrentTargetOffsetTop - mTotalDragDistance;
                float slingshotDistance = mSlingshotDistance;
                float extraMove =
                    (float)(2.0 - Math.sqrt(1.0f - extraOS / slingshotDistance) * 2.0) * slingshotDistance;
                overscrollTop = (int)((extraMove + mTotalDragDistance) / mOverscrollRate);
            }

            return overscrollTop;
        }

        /**
         * 根据手指位移计算 target 的位置
         */
        protected void currentSwipe(float deltaY) {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62205")) {
                ipChange.ipc$dispatch("62205", new Object[] {this, deltaY});
                return;
            }

            // slingshot
            final float overscrollTop = deltaY * mOverscrollRate;// 最终的移动距离是手指的一部分
            final float overscrollPercent = Math.min(1f, Math.abs(overscrollTop / mTotalDragDistance));
            final float extraOS = Math.abs(overscrollTop) - mTotalDragDistance;// 额外超出了"预定高度"
            // Excess past the trigger is capped at twice the slingshot, so extraMove is at most
            // one slingshot distance.
            final float slingshotPercent = Math.max(0f, Math.min(extraOS, mSlingshotDistance * 2) / mSlingshotDistance);
            final float tensionSlingshotPercent = (float)slingshotPercent / 4;
            final float tensionPercent =
                (float)(tensionSlingshotPercent - Math.pow(tensionSlingshotPercent, 2)) * 4;
            final float extraMove = mSlingshotDistance * tensionPercent;
            // Example with trigger 100, slingshot 100 and rate 0.8: deltaY 250 gives 200, percent
            // 1, excess 100, slingshot fraction 1, tension (0.25 - 0.0625) * 4 = 0.75, so targetY
            // = 100 + 75 = 175. Built from absolute values, it is not negative for positive
            // settings.
            final int targetY = (int)((mTotalDragDistance * overscrollPercent) + extraMove);// 最终高度 = 预定高度 + 超出 h
            final int delta = targetY - mCurrentTargetOffsetTop;

            // A new swipe step cuts any settle animation, so a finger can catch the stage
            // mid-return.
            freeRunningAnimator();// 停止最后的回弹
            onSwiping(overscrollTop, overscrollPercent, delta, targetY);

            postScrollMessage(targetY);
        }

        protected void postScrollMessage(final int targetY) {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62244")) {
                ipChange.ipc$dispatch("62244", new Object[] {this, targetY});
                return;
            }

            if (lMagexContext == null) {
                return;
            }

            // Only logged; the message below carries the offset alone.
            int offset = lMagexContext.getRenderCount() + (-targetY);

            MistLogger.logWarn("totalScrollDistance", "" + offset);

            // Sends the page an "on-page-scroll" message with offsetY equal to -targetY in dp, so
            // a pull of 150 px reports the dp value of -150.
            lMagexContext.getDataManager().dispatch(
                Message2.ofPage("on-page-scroll", Collections.singletonMap("offsetY", ViewLayoutUtils.pxToDp(-targetY * 1.0f))));
        }

        protected void finishSwipe(float deltaY) {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62208")) {
                ipChange.ipc$dispatch("62208", new Object[] {this, deltaY});
                return;
            }

            // Skipped while the layout intercepts end-swipe; the stage then stays where the last
            // swipe left it.
            if (mRefreshLayout.mInterceptEndSwipe) {
                return;
            }

            // Example: a release distance of 100 reaches onEndSwipe as 80 at the default rate.
            final float overscrollTop = deltaY * mOverscrollRate;
            onEndSwipe(overscrollTop);
        }

        protected void offsetTargetTopAndBottom(int offset) {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62232")) {
                ipChange.ipc$dispatch("62232", new Object[] {this, offset});
                return;
            }

            MistLogger.logWarn(LOG_TAG, "offsetTargetTopAndBottom offset = " + offset);

            if (mTarget != null) {
                // The shift is relative, so callers pass the difference from the current top, not
                // an absolute position.
                mTarget.offsetTopAndBottom(offset);
                mCurrentTargetOffsetTop = mTarget.getTop();
                // modify: 进入后 stage 显示，退出后 stage 消失
                onTargetOffsetTopAndBottomChanged(mCurrentTargetOffsetTop);
            } else {
                Logger2.error(LOG_TAG, "offsetTargetTopAndBottom mTarget is null");
            }
        }

        /**
         * 偏移 stage
         */
        protected void offsetStageTopAndBottom(int offset) {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62231")) {
                ipChange.ipc$dispatch("62231", new Object[] {this, offset});
                return;
            }

            // Without a stage the recorded stage offset is left as it was.
            if (mStage != null) {
                mStage.offsetTopAndBottom(offset);
                mCurrentStageOffsetTop = mStage.getTop();
            }
        }

        /**
         * 滚动目标的 offset
         */
        protected void onTargetOffsetTopAndBottomChanged(int offset) {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62241")) {
                ipChange.ipc$dispatch("62241", new Object[] {this, offset});
                return;
            }

            // Exactly zero hides the stage; any other offset, above or below, shows it.
            if (offset == 0) {
                mStage.setVisibility(View.INVISIBLE);
            } else {
                mStage.setVisibility(View.VISIBLE);
            }
        }

        protected int getCurrentTargetOffsetTopAndBottom() {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62222")) {
                return (int)ipChange.ipc$dispatch("62222", new Object[] {this});
            }
            return mCurrentTargetOffsetTop;
        }

        protected int getCurrentStageOffsetTopAndBottom() {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62220")) {
                return (int)ipChange.ipc$dispatch("62220", new Object[] {this});
            }
            return mCurrentStageOffsetTop;
        }

        protected void animateToCorrectPosition() {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62199")) {
                ipChange.ipc$dispatch("62199", new Object[] {this});
                return;
            }

            // 开始回弹
            freeRunningAnimator();

            // Captured before the animator is set up, so the duration reflects the real distance
            // still to travel.
            mFrom = mCurrentTargetOffsetTop;
            // Built lazily; the listener and update callback are added once, so repeated calls do
            // not stack callbacks.
            if (mAnimatorToCorrectPosition == null) {
                mAnimatorToCorrectPosition = new ValueAnimator();
                mAnimatorToCorrectPosition.setInterpolator(new LinearInterpolator());
                mAnimatorToCorrectPosition.addListener(mRefreshListener);
                mAnimatorToCorrectPosition.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "62187")) {
                            ipChange.ipc$dispatch("62187", new Object[] {this, animation});
                            return;
                        }

                        final int targetOffsetTop = (int)animation.getAnimatedValue();
                        // Each frame converts the absolute animated value into the relative step
                        // that offsetTargetTopAndBottom expects.
                        final int offset = targetOffsetTop - mCurrentTargetOffsetTop;
                        offsetTargetTopAndBottom(offset);
                        onScroll(mCurrentTargetOffsetTop);
                        postScrollMessage(mCurrentTargetOffsetTop);
                    }
                });
            }
            // Example: from 300 px to a final offset of 150 at density 3 is 50 dips, which at 500
            // dips per second gives 100 ms.
            final int distance = (int)(Math.abs(mFrom - mTargetFinalOffset) / mDisplayMetrics.density + 0.5f);// 最终下滑的位移
            final int duration = (int)(distance * 1000 / getAnimateDipsPerSecond() + 0.5f);
            mAnimatorToCorrectPosition.setIntValues(mFrom, mTargetFinalOffset);
            mAnimatorToCorrectPosition.setDuration(duration);
            mAnimatorToCorrectPosition.start();
        }

        protected void animateToStartPosition() {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62202")) {
                ipChange.ipc$dispatch("62202", new Object[] {this});
                return;
            }

            // 开始回弹
            freeRunningAnimator();

            // Same setup as animateToCorrectPosition, but the destination is always offset 0 and
            // the end runs mFinishListener.
            mFrom = mCurrentTargetOffsetTop;
            if (mAnimatorToStartPosition == null) {
                mAnimatorToStartPosition = new ValueAnimator();
                mAnimatorToStartPosition.setInterpolator(new LinearInterpolator());
                mAnimatorToStartPosition.addListener(mFinishListener);
                mAnimatorToStartPosition.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "62801")) {
                            ipChange.ipc$dispatch("62801", new Object[] {this, animation});
                            return;
                        }

                        final int targetOffsetTop = (int)animation.getAnimatedValue();
                        final int offset = targetOffsetTop - mCurrentTargetOffsetTop;
                        offsetTargetTopAndBottom(offset);
                        onScroll(mCurrentTargetOffsetTop);
                        postScrollMessage(mCurrentTargetOffsetTop);
                    }
                });
            }
            // Example: 240 px at density 2 is 120 dips, giving 240 ms at the default speed.
            final int distance = (int)(Math.abs(mFrom - 0) / mDisplayMetrics.density + 0.5f);// 最终下滑的位移
            final int duration = (int)(distance * 1000 / getAnimateDipsPerSecond() + 0.5f);
            mAnimatorToStartPosition.setIntValues(mFrom, 0);
            mAnimatorToStartPosition.setDuration(duration);
            mAnimatorToStartPosition.start();
        }

        private void freeRunningAnimator() {
            IpChange ipChange = RefreshManager.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62211")) {
                ipChange.ipc$dispatch("62211", new Object[] {this});
                return;
            }

            // Canceling sets the listeners' cancelled flags, so a stopped run fires neither the
            // refresh nor the reset actions.
            if (mAnimatorToCorrectPosition != null && mAnimatorToCorrectPosition.isRunning()) {
                mAnimatorToCorrectPosition.cancel();
            }

            if (mAnimatorToStartPosition != null && mAnimatorToStartPosition.isRunning()) {
                mAnimatorToStartPosition.cancel();
            }
        }

    }
}
