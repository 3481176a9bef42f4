/*
 * Implements an endless horizontal carousel: each data item gets a view that subclasses build, and
 * all views sit inside one root frame layout that is placed by absolute left margins far to the
 * right of the origin. initInMainThread builds a ring of views in which slot 0 is the previous
 * item, slot CURRENT_SHOW_INDEX is the selected one and slot mExpandCount is the next. Touch
 * moves, flings and the AutoScrollHandler timer all end in customSmoothScrollTo. When that snap
 * animation ends, updateItemView recycles one view from one end to the other. onScrollChanged
 * stretches views between collapsed and expanded width as the scroll offset changes and reports
 * items entering the viewport. Pause and resume callbacks pause the timer, then rebuild the ring
 * and restart it.
 */
package me.ele.newretail.muise.view.custom.touch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.android.lmagex.container.widget.RoundedFrameLayout;
import me.ele.log.LogUtil2;
import me.ele.newretail.muise.view.WeexActivityLifecycle;
import me.ele.newretail.muise.view.custom.logo.AutoScrollHandler;

/**
 * 滚动视图的母类
 *
 * @param <V> 真正渲染的view
 * @param <D> 渲染用到的数据数据结构
 */
@SuppressWarnings("all")
public abstract class BaseTouchScrollLayout<V extends BaseTouchView, D extends TouchMarker> extends HorizontalScrollView
        implements WeexActivityLifecycle, AutoScrollHandler.AutoScrollListener {

    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support accepts this object
     * and the method key, the call is handed to ipc$dispatch and the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    // 展开状态的item数量
    public static final int mExpandCount = 2;
    // 第一个item之前留出的item宽度个数
    public static final int mStartGapCount = 200;
    /**
     * Slot in mShowViewList that holds the selected item once the ring is settled; slot 0 is the
     * previous item and slot mExpandCount the next.
     */
    public static final int CURRENT_SHOW_INDEX = 1;
    /**
     * Returned by the index helpers when there is no data, and passed as position to mean "append
     * at the end".
     */
    public static final int ERROR_INDEX = -1;
    public static final String TAG = "TouchScrollLayout";
    /**
     * Item views in left-to-right order; list positions match the child positions in mRootLayout
     * because both are inserted and removed together.
     */
    private final List<V> mShowViewList = new ArrayList();
    /**
     * Data indices whose views currently overlap the viewport, so each exposure is reported once
     * per visit.
     */
    private final Set<Integer> screenArray = new HashSet();
    /**
     * Slot the pending snap moves to: 0 for previous, CURRENT_SHOW_INDEX for stay, mExpandCount
     * for next; updateItemView reads it to decide which end to recycle.
     */
    private int mShowIndex;
    /**
     * Data index of the selected item; it is wrapped by getNextIndex and getPreviousIndex so it
     * stays in 0..mSize-1 while mSize is positive.
     */
    private int mCurrentDataIndex;
    private int mSize;
    /**
     * Snap duration in milliseconds for a move of one full expanded width; shorter moves are
     * scaled down.
     */
    private int mAnimationDuration = 400;
    private RoundedFrameLayout mRootLayout;
    private List<D> mItemDataList;
    /**
     * The running snap animation; while it is non-null and running, touches are refused.
     */
    private ValueAnimator mMagnatePositionAnimator = null;
    /**
     * X of the last touch event, used to turn MOVE events into scroll deltas.
     */
    private float mLastX;
    private AutoScrollHandler mHandle;
    private boolean canAutoScroll;
    /**
     * One-shot flag: attachItemView clears it so the scroll made by scrollToCurrentIndex does not
     * resize the freshly placed views.
     */
    private boolean mEnableScroll = true;
    /**
     * Set by onWeexActivityPause so onWeexActivityResume only rebuilds after a real pause.
     */
    private boolean activityPause = false;
    private int mMaximumVelocity;
    private int mMinimumVelocity;
    private VelocityTracker mVelocityTracker;

    public BaseTouchScrollLayout(Context context) {
        this(context, null);
    }

    public BaseTouchScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTouchScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    /**
     * Reads the system fling velocity limits used by onTouchEvent and adds the single root frame
     * layout that holds every item view, filling this scroll view.
     */
    private void initView(Context context, AttributeSet attrs, int defStyle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11869")) {
            ipChange.ipc$dispatch("11869", new Object[]{this, context, attrs, Integer.valueOf(defStyle)});
            return;
        }
        final ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
        this.mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        this.mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();

        mRootLayout = new RoundedFrameLayout(context);
        mRootLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mRootLayout);
    }

    /**
     * Subclasses override this to build the view for one data item; the base body returns null
     * unless the hook handles it, and a null result makes the callers stop adding views.
     */
    protected V generateItemView(D data) {
        IpChange ipChange = $ipChange;
        return (V) (AndroidInstantRuntime.support(ipChange, "11823") ? (Object) ipChange.ipc$dispatch("11823", new Object[]{this, data}) : null);
    }

    /**
     * Stores the data list and its size, then builds the ring. mCurrentDataIndex is not reset
     * here, so a rebuild keeps the selected index, and changePercentAndAddToRoot skips any index
     * outside the new size.
     */
    public void initInMainThread(List<D> items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11862")) {
            ipChange.ipc$dispatch("11862", new Object[]{this, items});
            return;
        }

        mItemDataList = items;
        mSize = mItemDataList.size();
        attachItemView();
    }

    /**
     * Stops the timer whether or not auto-scroll is enabled, unlike endAnim.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11806")) {
            ipChange.ipc$dispatch("11806", new Object[]{this});
            return;
        }

        if (mHandle != null) {
            mHandle.stop();
        }
    }

    /**
     * 初始化自动滚动的handler
     *
     * @param auto 是否自动滚动
     * @param delay 自动滚动的间隔
     */
    public void initAnim(boolean auto, final int delay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11852")) {
            ipChange.ipc$dispatch("11852", new Object[]{this, Boolean.valueOf(auto), Integer.valueOf(delay)});
            return;
        }

        // With auto false only the flag is stored, and no handler call is made here; the false
        // flag also turns startAnim, resumeAnim, stopAnim and endAnim into no-ops. The handler is
        // created once, runs on the main looper and calls back autoScrollToNext.
        this.canAutoScroll = auto;
        if (!canAutoScroll) {
            return;
        }
        if (mHandle == null) {
            mHandle = new AutoScrollHandler(Looper.getMainLooper());
        }
        mHandle.setListener(this);
        mHandle.setInterval(delay);
        mHandle.start();
    }

    /**
     * 开始自动播放动画
     */
    public void startAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11966")) {
            ipChange.ipc$dispatch("11966", new Object[]{this});
            return;
        }

        if (mHandle != null && canAutoScroll) {
            mHandle.start();
        }
    }

    /**
     * 恢复自动的播放动画
     */
    public void resumeAnim(boolean now) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11941")) {
            ipChange.ipc$dispatch("11941", new Object[]{this, Boolean.valueOf(now)});
            return;
        }

        // now is passed straight to the handler's restartScroll; the snap animation listener
        // always passes false.
        if (mHandle != null && canAutoScroll) {
            mHandle.restartScroll(now);
        }
    }

    /**
     * 暂停自动播放动画
     */
    public void stopAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11973")) {
            ipChange.ipc$dispatch("11973", new Object[]{this});
            return;
        }

        // Only an active handler is paused, so repeated touches do not pause it twice.
        if (mHandle != null && mHandle.isActive() && canAutoScroll) {
            mHandle.pause();
        }
    }

    public void endAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11811")) {
            ipChange.ipc$dispatch("11811", new Object[]{this});
            return;
        }

        if (mHandle != null && canAutoScroll) {
            mHandle.stop();
        }
    }

    /**
     * scroll 到当前的item
     */
    private void scrollToCurrentIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11950")) {
            ipChange.ipc$dispatch("11950", new Object[]{this});
            return;
        }

        // Posted so that it runs after the views have been laid out. The target expandWidth * (1 +
        // mStartGapCount) is the left margin changeItemMargin gives slot 1 on a first build; with
        // an expanded width of 300 that is 300 * 201 = 60300.
        this.post(new Runnable() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11733")) {
                    ipChange.ipc$dispatch("11733", new Object[]{this});
                    return;
                }

                if (!mShowViewList.isEmpty()) {
                    BaseTouchScrollLayout.this.scrollTo(mShowViewList.get(0).getExpandViewWidth() * (1 + mStartGapCount), 0);
                }
            }
        });
    }

    /**
     * 初始化或者新的值进入的时候，创建view和讲view放在指定的位置上，并且修改好宽度
     *
     * @param itemDataIndex 当前view显示的data的index
     * @param isFrontAdd true 代表以展开状态添加，false 代表以收起状态添加
     * @param position 显示的位置，小于0代表添加在最后
     */
    private void changePercentAndAddToRoot(int itemDataIndex, boolean isFrontAdd, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11776")) {
            ipChange.ipc$dispatch("11776", new Object[]{this, Integer.valueOf(itemDataIndex), Boolean.valueOf(isFrontAdd), Integer.valueOf(position)});
            return;
        }

        // Invalid data indices, a null data entry, a null generated view or a null layout result
        // all end the call without adding anything, so the list can end up shorter than planned.
        if (itemDataIndex < 0 || itemDataIndex >= mSize || mItemDataList == null) {
            return;
        }
        TouchMarker data = mItemDataList.get(itemDataIndex);
        if (data == null) {
            return;
        }
        V view = generateItemView((D) data);
        if (view == null) {
            return;
        }
        view.setItemDataIndex(itemDataIndex);
        View v = view.getView();
        if (v == null) {
            return;
        }
        // A negative position means "append", so the margin is worked out for the slot just past
        // the current end of the list.
        FrameLayout.LayoutParams layoutParams = changeItemMargin((position < 0 ? mShowViewList.size() : position), view, isFrontAdd);
        if (layoutParams == null) {
            return;
        }
        // Sets the start percent: 1 for an expanded view, 0 for a collapsed one; onScrollChanged
        // later moves it between these values.
        view.changePercent(true, isFrontAdd ? 1 : 0, position < 0 ? mShowViewList.size() : position);
        // The view is added to the list and to the root at the same position, so list indices and
        // child indices stay in step.
        if (position >= 0) {
            mShowViewList.add(position, view);
            mRootLayout.addView(v, position, layoutParams);
        } else {
            mShowViewList.add(view);
            mRootLayout.addView(v, layoutParams);
        }

    }

    /**
     * 当创建view配合数据好，进入页面的时候，改变宽度，然后重新每一个item的宽度和占据的位置
     *
     * @param showPosition 在mShowViewList中的位置
     * @param t 需要放置的view
     * @param isExpand 是否展开
     */
    private FrameLayout.LayoutParams changeItemMargin(int showPosition, V t, boolean isExpand) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11769")) {
            return (android.widget.FrameLayout.LayoutParams) ipChange.ipc$dispatch("11769", new Object[]{this, Integer.valueOf(showPosition), t, Boolean.valueOf(isExpand)});
        }

        if (t == null || t.getView() == null) {
            return null;
        }
        // Computes the new view's layout params and left margin: in front of an existing view,
        // right after a laid-out last view, or from a fixed formula before any layout has run.
        int showExpandWidth = t.getExpandViewWidth();
        int showCollapseWidth = t.getCollapseViewWidth();
        FrameLayout.LayoutParams layoutParams;
        // Existing FrameLayout params are reused as they are; new params take the expanded or
        // collapsed width.
        if (!(t.getView().getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            int width = isExpand ? showExpandWidth : showCollapseWidth;
            layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams = (FrameLayout.LayoutParams) t.getView().getLayoutParams();
        }
        int marginLeft = 0;
        // Inserting in front of an existing view: the new view ends where that view starts, so its
        // margin is the old left minus the new width.
        if (mShowViewList.size() > showPosition) {
            V view = mShowViewList.get(showPosition);
            int collapseMargin = view.getLeft() - (isExpand ? showExpandWidth : showCollapseWidth);
            marginLeft = collapseMargin;
        } else {
            // 通过计算，缺少哪个中间的view补充在前缀还是尾缀
            boolean canAddNext = !mShowViewList.isEmpty() && mShowViewList.get(mShowViewList.size() - 1).getRight() > 0;
            // Before the first layout getRight is 0, so margins come from a formula:
            // mStartGapCount expanded widths of empty space, then slots 0 and 1 at expanded width,
            // then collapsed widths. With expand 300 and collapse 100: slot 0 at 60000, slot 1 at
            // 60300, slot 2 at 60600, slot 3 at 60700.
            if (!canAddNext) {
                if (showPosition < mExpandCount) {
                    int head = showExpandWidth * showPosition;
                    marginLeft = head + (showExpandWidth * mStartGapCount);
                } else {
                    // Slots from mExpandCount on follow two expanded slots plus the gap, and then
                    // one collapsed width for each slot after mExpandCount.
                    int collapseMargin = (showExpandWidth * (mExpandCount + mStartGapCount)) + (showCollapseWidth * (mShowViewList.size() - mExpandCount));
                    marginLeft = collapseMargin;
                }
            } else {
                // Once the views are laid out, the new view starts right where the current last
                // view ends.
                marginLeft = mShowViewList.get(mShowViewList.size() - 1).getRight();
            }
        }
        LogUtil2.log("newretail", TAG, 3, "change left  marginLeft: " + marginLeft + " showIndex: " + showPosition + " mExpandCount： " + mExpandCount
                + "  gap: " + (showExpandWidth * mStartGapCount) + "  mShowViewList.size(): " + mShowViewList.size());

        // Only the left margin is set; top, right and bottom are cleared to 0.
        layoutParams.setMargins(marginLeft, 0, 0, 0);
        return layoutParams;
    }


    private int getNextIndex(int origin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11828")) {
            return ((Integer) ipChange.ipc$dispatch("11828", new Object[]{this, Integer.valueOf(origin)})).intValue();
        }

        // Wraps forward through the data: with mSize 3, index 2 gives 0.
        if (mSize > 0) {
            return (origin + 1) % mSize;
        }
        return ERROR_INDEX;

    }

    private int getPreviousIndex(int origin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11836")) {
            return ((Integer) ipChange.ipc$dispatch("11836", new Object[]{this, Integer.valueOf(origin)})).intValue();
        }

        // Adding mSize before the modulo keeps the result non-negative: with mSize 3, index 0
        // gives (0 - 1 + 3) % 3 = 2.
        if (mSize > 0) {
            return (origin - 1 + mSize) % mSize;
        }
        return ERROR_INDEX;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11890")) {
            return ((Boolean) ipChange.ipc$dispatch("11890", new Object[]{this, ev})).booleanValue();
        }

        // Any touch-down pauses auto-scroll. While a snap is running it returns false without
        // recording mLastX, so the gesture is not intercepted.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            stopAnim();
            if (isItemAnimRunner()) {
                LogUtil2.log("newretail", TAG, 3, "onInterceptTouchEvent  down: 滑动动画还没有结束");
                return false;
            }
            mLastX = ev.getX();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11925")) {
            return ((Boolean) ipChange.ipc$dispatch("11925", new Object[]{this, ev})).booleanValue();
        }

        // Custom dragging needs at least previous, current and next slots; with fewer views the
        // default HorizontalScrollView handling is used.
        if (mShowViewList.isEmpty() || mShowViewList.size() < (1 + mExpandCount)) {
            return super.onTouchEvent(ev);
        }
        stopAnim();
        if (isItemAnimRunner()) {
            LogUtil2.log("newretail", TAG, 3, "onTouchEvent  down: 滑动动画还没有结束");
            return false;
        }

        // One tracker is kept for the whole gesture and freed on UP or CANCEL.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil2.log("newretail", TAG, 3, "onTouchEvent  down: 按下");
                this.mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // 记录速度情况
            case MotionEvent.ACTION_CANCEL:
                // Velocity is measured in pixels per second and capped at the system maximum. A
                // speed at or below twice the minimum fling speed counts as a slow drag and is
                // snapped by distance; a faster one is snapped by direction.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                boolean isDrag = Math.abs(mVelocityTracker.getYVelocity()) <= (mMinimumVelocity * 2);
                updateSelectIndex(isDrag);
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                mLastX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only used in the log line below.
                int maxScrollDistance = mShowViewList.get(0).getExpandViewWidth();

                int currentScrollDistance = getScrollX();
                // A finger moving right gives a positive deltaX, which lowers scrollX and shows
                // the previous item.
                float deltaX = ev.getX() - mLastX;
                float scrollDistance = currentScrollDistance - deltaX;
                // The offset is clamped between the left of slot 0 and the left of slot
                // mExpandCount, so one gesture moves at most one item either way.
                if (scrollDistance < mShowViewList.get(0).getLeft()) {
                    scrollTo(mShowViewList.get(0).getLeft(), getScrollY());
                } else if (scrollDistance > mShowViewList.get(mExpandCount).getLeft()) {
                    scrollTo(mShowViewList.get(mExpandCount).getLeft(), 0);
                } else {
                    // The cast drops the fraction of deltaX before it is negated.
                    scrollBy(-(int) deltaX, 0);
                }

                LogUtil2.log("newretail", TAG, 3, "onTouchEvent  deltaX: " + deltaX + " scrollX: " + currentScrollDistance + "  ev.getX(): "
                        + ev.getX() + " mLastX: " + mLastX + "  maxScrollDistance: " + maxScrollDistance + " 0Left: " + mShowViewList.get(0).getLeft() + " 2Left: " + mShowViewList.get(mExpandCount).getLeft());
                mLastX = ev.getX();
                // MOVE is consumed here without calling super, so the base class never scrolls by
                // itself during a drag.
                return true;
            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * 更新item的展示数量
     */
    private void updateItemView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11981")) {
            ipChange.ipc$dispatch("11981", new Object[]{this});
            return;
        }

        // Called after each snap animation: recycles one view from one end of the ring to the
        // other, then marks slot CURRENT_SHOW_INDEX as current again.
        if (mShowViewList.size() > CURRENT_SHOW_INDEX) {
            // A scroll offset no larger than one expanded width means the views were never moved
            // into the gap, for example at offset 0 before the posted scroll ran, so the whole
            // ring is rebuilt.
            boolean canAdd = getScrollX() > mShowViewList.get(0).getExpandViewWidth();
            if (!canAdd) {
                attachItemView();
                return;
            }
            // After moving to the next item: the first view is removed, and a collapsed view for
            // the item before the new current one is appended.
            if (mShowIndex == (mExpandCount)) {
                mRootLayout.removeViewAt(0);
                mShowViewList.get(0).destroyView();
                mShowViewList.remove(0);

                changePercentAndAddToRoot(getPreviousIndex(mCurrentDataIndex), false, ERROR_INDEX);
                LogUtil2.log("newretail", TAG, 3, "onTouchEvent  updateItemView  更新view 最前面的移除 ，在最后填充一个");
            } else if (mShowIndex == 0) {
                mRootLayout.removeViewAt(mRootLayout.getChildCount() - 1);
                mShowViewList.get(mShowViewList.size() - 1).destroyView();
                mShowViewList.remove(mShowViewList.size() - 1);

                // Position 0 makes changeItemMargin place the new view just left of the view now
                // at slot 0, using its expanded width.
                changePercentAndAddToRoot(getPreviousIndex(mCurrentDataIndex), true, 0);
                LogUtil2.log("newretail", TAG, 3, "onTouchEvent  updateItemView  更新view 在前面填充一个  在最后的移除");

            }

            if (mShowIndex != CURRENT_SHOW_INDEX) {
                LogUtil2.log("newretail", TAG, 3, "updateItemView 当前的mShowViewList数据 scrollX: " + getScrollX());
                for (int i = 0; i < mShowViewList.size(); i++) {
                    LogUtil2.log("newretail", TAG, 3, "  show   index : " + i + "  data Index: " + mShowViewList.get(i).getItemDataIndex()
                            + " item width: " + mShowViewList.get(i).getWidth()
                            + " view left: " + mShowViewList.get(i).getView().getLeft()
                            + "  +Expand: " + (mShowViewList.get(i).getView().getLeft() + mShowViewList.get(i).getExpandViewWidth())
                            + "  +collapse: " + (mShowViewList.get(i).getView().getLeft() + mShowViewList.get(i).getCollapseViewWidth())
                    );
                }
            }
            // After either recycle the selected item sits at slot CURRENT_SHOW_INDEX again,
            // because the list has shifted by one.
            mShowIndex = CURRENT_SHOW_INDEX;
        }
    }

    /**
     * 给根布局RoundedFrameLayout绑定，依次绑定left 中间 right的view
     */
    private void attachItemView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11754")) {
            ipChange.ipc$dispatch("11754", new Object[]{this});
            return;
        }

        // With no data the existing views are left in place.
        if (mItemDataList == null || mItemDataList.isEmpty()) {
            LogUtil2.log("newretail", TAG, 3, "attachItemViewOnRoot view 或者 data没有被初始化");
            return;
        }

        // A full rebuild: old children are removed and each old item view gets destroyView before
        // the list is cleared.
        if (mRootLayout.getChildCount() > 0) {
            mRootLayout.removeAllViews();
        }

        if (!mShowViewList.isEmpty()) {
            int size = mShowViewList.size();
            for (int i = 0; i < size; i++) {
                mShowViewList.get(i).destroyView();
            }
            mShowViewList.clear();
        }

        // A view is generated for item 0 only to read the expanded width; it is never added. A
        // zero width stops the build with an empty ring.
        TouchMarker marker = mItemDataList.get(0);
        V baseTouchView = generateItemView((D) marker);
        if (baseTouchView == null || baseTouchView.getExpandViewWidth() == 0) {
            return;
        }

        int expandWidth = baseTouchView.getExpandViewWidth();
        // Sets the root width to (item count + 2) expanded widths; for 3 items of width 300 that
        // is 1500.
        mRootLayout.getLayoutParams().width = ((mItemDataList.size() + 2) * expandWidth);

        // Builds the ring: the previous item expanded, then every item starting from the current
        // one (only the current one expanded), then the current item again collapsed, mSize + 2
        // views in all. With 3 items and current 0 the data order is 2, 0, 1, 2, 0.
        changePercentAndAddToRoot(getPreviousIndex(mCurrentDataIndex), true, ERROR_INDEX);
        int data = mCurrentDataIndex;
        // data can only become negative when mSize is 0, in which case the loop does not run.
        for (int i = 0; i < mSize; i++) {
            changePercentAndAddToRoot(data, data == mCurrentDataIndex, ERROR_INDEX);
            data = getNextIndex(data);
            if (data < 0) {
                return;
            }
        }

        changePercentAndAddToRoot(mCurrentDataIndex, false, ERROR_INDEX);
        // Skips the resize pass for the scroll that the next call posts.
        mEnableScroll = false;
        mShowIndex = CURRENT_SHOW_INDEX;
        scrollToCurrentIndex();

        LogUtil2.log("newretail", TAG, 3, "attachItemView 当前的mShowViewList数据 scrollX: " + getScrollX());
        for (int i = 0; i < mShowViewList.size(); i++) {
            LogUtil2.log("newretail", TAG, 3, "  show   index : " + i + "  data Index: " + mShowViewList.get(i).getItemDataIndex()
                    + " item width: " + mShowViewList.get(i).getWidth()
                    + " view left: " + mShowViewList.get(i).getView().getLeft());
        }
    }

    /**
     * 当前的child view 是否在动画过程中
     */
    private boolean isItemAnimRunner() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11878")) {
            return ((Boolean) ipChange.ipc$dispatch("11878", new Object[]{this})).booleanValue();
        }

        // True only while the current snap animation is still running; the animation callbacks
        // clear the field when it ends or is cancelled.
        return mMagnatePositionAnimator != null && mMagnatePositionAnimator.isRunning();
    }

    /**
     * 当手指抬起后，改变选中的position
     *
     * @param isDrag 手势是否拖动（速度较小）
     */
    private void updateSelectIndex(boolean isDrag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11991")) {
            ipChange.ipc$dispatch("11991", new Object[]{this, Boolean.valueOf(isDrag)});
            return;
        }

        // Chooses the snap target from the scroll offset relative to the left of the current slot.
        if (mShowViewList.size() > CURRENT_SHOW_INDEX) {
            int currentScrollX = getScrollX();
            V v = mShowViewList.get(CURRENT_SHOW_INDEX);
            if (v.getView() == null) {
                return;
            }
            int currentLeft = v.getView().getLeft();
            int halfWidth = v.getExpandViewWidth() / 2;
            // For a slow drag the view must be pushed past half an expanded width to change item.
            // With left 60300 and width 300, offset 60450 or more goes to the next item, 60150 or
            // less to the previous one, and anything in between snaps back.
            if (isDrag) {
                if (currentScrollX >= currentLeft + halfWidth) {
                    // 向右划动
                    mCurrentDataIndex = getNextIndex(mCurrentDataIndex);
                    mShowIndex = mExpandCount;
                    LogUtil2.log("newretail", TAG, 3, "updateSelectIndex one  scrollX: " + currentScrollX + "  left: "
                            + currentLeft + "  halfWidth: " + halfWidth);
                    customSmoothScrollTo(mShowViewList.get(mShowIndex).getLeft(), v.getExpandViewWidth());
                } else if (currentScrollX <= currentLeft - halfWidth) {
                    mCurrentDataIndex = getPreviousIndex(mCurrentDataIndex);
                    mShowIndex = 0;

                    LogUtil2.log("newretail", TAG, 3, "updateSelectIndex two  scrollX: " + currentScrollX + "  left: "
                            + currentLeft + "  halfWidth: " + halfWidth);
                    // 向左滑动
                    customSmoothScrollTo(mShowViewList.get(CURRENT_SHOW_INDEX).getLeft() - mShowViewList.get(CURRENT_SHOW_INDEX).getExpandViewWidth()
                            , v.getExpandViewWidth());
                } else {
                    mShowIndex = CURRENT_SHOW_INDEX;

                    LogUtil2.log("newretail", TAG, 3, "updateSelectIndex three  scrollX: " + currentScrollX + "  left: "
                            + currentLeft + "  halfWidth: " + halfWidth);
                    // 回弹到当前的position
                    customSmoothScrollTo(currentLeft, v.getExpandViewWidth());
                }

            } else {
                // For a fling any offset picks a direction; an offset exactly at the current left
                // starts no animation, so updateItemView does not run and mShowIndex keeps its old
                // value.
                if (currentScrollX > currentLeft) {
                    mShowIndex = mExpandCount;
                    mCurrentDataIndex = getNextIndex(mCurrentDataIndex);

                    LogUtil2.log("newretail", TAG, 3, "updateSelectIndex four  scrollX: " + currentScrollX + "  left: "
                            + currentLeft + "  halfWidth: " + halfWidth);
                    customSmoothScrollTo(mShowViewList.get(mShowIndex).getLeft(), v.getExpandViewWidth());
                } else if (currentScrollX < currentLeft) {
                    mCurrentDataIndex = getPreviousIndex(mCurrentDataIndex);
                    mShowIndex = 0;

                    LogUtil2.log("newretail", TAG, 3, "updateSelectIndex five  scrollX: " + currentScrollX + "  left: "
                            + currentLeft + "  halfWidth: " + halfWidth);
                    customSmoothScrollTo(mShowViewList.get(CURRENT_SHOW_INDEX).getLeft() -
                            mShowViewList.get(CURRENT_SHOW_INDEX).getExpandViewWidth(), v.getExpandViewWidth());
                }
            }
        }
    }

    /**
     * 自定义scroll动画
     *
     * @param x 目标的x坐标位置
     * @param expandWidth 展开后的view宽度
     */
    private void customSmoothScrollTo(int x, final int expandWidth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11799")) {
            ipChange.ipc$dispatch("11799", new Object[]{this, Integer.valueOf(x), Integer.valueOf(expandWidth)});
            return;
        }

        LogUtil2.log("newretail", TAG, 3, "customSmoothScrollTo want to scroll to : " + x);
        final int startScrollX = getScrollX();
        int dx = x - startScrollX;
        // Animates from 0 to the distance and adds it to the start offset, so every frame is an
        // absolute scrollTo.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, dx);
        // Duration grows with distance up to one expanded width: with mAnimationDuration 400 and
        // width 300, a 150 pixel move takes 400 * 0.5 = 200 ms, and anything 300 pixels or longer
        // takes 400 ms.
        float fraction = Math.abs(dx * 1F) / expandWidth;
        long finalDuration = (long) (mAnimationDuration * Math.min(fraction, 1f));
        valueAnimator.setDuration(Math.max(0L, finalDuration));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12018")) {
                    ipChange.ipc$dispatch("12018", new Object[]{this, animation});
                    return;
                }

                final int currentX = startScrollX + ((Integer) animation.getAnimatedValue()).intValue();
                scrollTo(currentX, getScrollY());
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onAnimationCancel(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12030")) {
                    ipChange.ipc$dispatch("12030", new Object[]{this, animation});
                    return;
                }

                // Cancel and end run the same steps: clear the running animator, recycle the ring
                // for the new position, then restart the auto-scroll timer.
                mMagnatePositionAnimator = null;

                updateItemView();
                resumeAnim(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12040")) {
                    ipChange.ipc$dispatch("12040", new Object[]{this, animation});
                    return;
                }

                mMagnatePositionAnimator = null;
                LogUtil2.log("newretail", TAG, 3, "customSmoothScrollTo end:  " + getScrollX());
                updateItemView();
                resumeAnim(false);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12046")) {
                    ipChange.ipc$dispatch("12046", new Object[]{this, animation});
                    return;
                }

                LogUtil2.log("newretail", TAG, 3, "customSmoothScrollTo start:  " + getScrollX());

            }
        });
        // A snap still running is cancelled before the new one is stored, so its cancel callback
        // recycles the ring first and only one animator is tracked.
        if (mMagnatePositionAnimator != null) {
            mMagnatePositionAnimator.cancel();
        }
        mMagnatePositionAnimator = valueAnimator;
        valueAnimator.start();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11894")) {
            ipChange.ipc$dispatch("11894", new Object[]{this, Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(oldl), Integer.valueOf(oldt)});
            return;
        }

        super.onScrollChanged(l, t, oldl, oldt);
        // Repeated calls at the same offset do nothing.
        if (oldl == l) {
            return;
        }
        // The first real scroll after a rebuild only re-arms the flag and leaves widths as placed.
        if (!mEnableScroll) {
            mEnableScroll = true;
            return;
        }
        try {
            // Exceptions thrown during this resize pass are caught and dropped.
            if (mShowViewList.size() < 2) {
                return;
            }
            int currentX = getScrollX();
            V v = mShowViewList.get(CURRENT_SHOW_INDEX);
            if (v == null || v.getView() == null) {
                return;
            }
            int currentLeft = v.getView().getLeft();
            // Re-lays the views left to right, starting one expanded width before the current
            // slot, which is where slot 0 begins.
            int marginLeft = mShowViewList.get(CURRENT_SHOW_INDEX).getLeft() - mShowViewList.get(CURRENT_SHOW_INDEX).getExpandViewWidth();

            // Progress of the current drag as a fraction of one expanded width: 150 pixels past
            // the current left with width 300 gives 0.5.
            float percentage = Math.abs(currentX - currentLeft) / (v.getExpandViewWidth() * 1f);

            for (int i = 0; i < mShowViewList.size(); i++) {
                V item = mShowViewList.get(i);
                if (item.getView() == null) {
                    continue;
                }

                double currentPercent = item.getPercent();
                // Moving left shrinks the current item as progress grows; moving right grows the
                // next item. Every other item keeps its stored percent.
                if (currentX < currentLeft && i == CURRENT_SHOW_INDEX) {
                    currentPercent = 1 - percentage;
                }
                if (currentX > currentLeft && i == mExpandCount) {
                    currentPercent = percentage;
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) item.getView().getLayoutParams();
                if (layoutParams != null) {
                    // Width is interpolated between collapsed and expanded: collapse 100, expand
                    // 300, percent 0.5 gives 200. It is written only when the percent changed.
                    int width = (int) (item.getCollapseViewWidth() + (item.getExpandViewWidth() - item.getCollapseViewWidth()) * currentPercent);
                    if (currentPercent != item.getPercent()) {
                        layoutParams.width = width;
                    }
                    LogUtil2.log("newretail", TAG, 3, "onScrollChanged  item view change margin:   showIndex: " + i + "  dataIndex: " + item.getItemDataIndex() + "  marginleft: " + marginLeft);

                    layoutParams.setMargins(marginLeft, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
                    item.getView().requestLayout();
                    // Each following view starts where this one ends, using the computed width
                    // even when it was not written.
                    marginLeft += width;

                }
                if (currentPercent != item.getPercent()) {
                    // 百分比变化时通知item
                    LogUtil2.log("newretail", TAG, 3, "onScrollChanged  item view change percent: " + item.getItemDataIndex() + " :  before: " + item.getPercent()
                            + "   after: " + currentPercent + " scrollX : " + currentX + " left: " + currentLeft + " expandWidth: " + item.getExpandViewWidth());
                    item.changePercent(false, currentPercent, i);
                }
            }

            // Exposure is checked after the widths change, reading each item's own position and
            // width.
            judgeItemInScreen(l, oldl);
        } catch (Exception exception) {
        }
    }

    private void judgeItemInScreen(int l, int oldl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11882")) {
            ipChange.ipc$dispatch("11882", new Object[]{this, Integer.valueOf(l), Integer.valueOf(oldl)});
            return;
        }

        // An item counts as on screen when its span overlaps the viewport. With offset 60300 and
        // view width 1000 the viewport is 60300 to 61300, so an item from 61250 to 61350 overlaps.
        if (l != oldl && getWidth() > 0 && !mShowViewList.isEmpty()) {
            for (int i = 0; i < mShowViewList.size(); i++) {
                V item = mShowViewList.get(i);
                int visibleRegionLeft = getScrollX();
                int visibleRegionRight = visibleRegionLeft + getWidth();
                int itemLeft = item.getLeft();
                int itemRight = itemLeft + item.getWidth();
                // Exposure fires once for each data index while it stays on screen; views showing
                // the same data index share one entry.
                if ((visibleRegionLeft < itemRight && visibleRegionRight > itemLeft)) {
                    if (!screenArray.contains(item.getItemDataIndex())) {
                        screenArray.add(item.getItemDataIndex());
                        LogUtil2.log("newretail", TAG, 3, "item expose dataIndex : " + item.getItemDataIndex());
                        item.changeExpose(true);
                    }
                } else {
                    // Leaving the screen clears the entry so the item is reported again on its
                    // next visit.
                    if (screenArray.contains(item.getItemDataIndex())) {
                        screenArray.remove(item.getItemDataIndex());
                    }
                }
            }
        }

    }

    /**
     * 自动向下一个滑动
     */
    @Override
    public void autoScrollToNext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11763")) {
            ipChange.ipc$dispatch("11763", new Object[]{this});
            return;
        }

        // Called by the timer; it does the same as a swipe to the next item, and the ring is
        // recycled when the animation ends.
        if (mShowViewList.isEmpty() || mShowViewList.size() < 2) {
            return;
        }
        mShowIndex = mExpandCount;
        LogUtil2.log("newretail", TAG, 3, "autoScrollToNext current index change before: " + mCurrentDataIndex);
        mCurrentDataIndex = getNextIndex(mCurrentDataIndex);
        LogUtil2.log("newretail", TAG, 3, "autoScrollToNext current index change after: " + mCurrentDataIndex);
        // Scrolls to the left of the next slot, measured before any resizing, with its expanded
        // width scaling the duration.
        customSmoothScrollTo(mShowViewList.get(mShowIndex).getLeft(), mShowViewList.get(mShowIndex).getExpandViewWidth());
    }

    public void setAnimationDuration(int mAnimationDuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11954")) {
            ipChange.ipc$dispatch("11954", new Object[]{this, Integer.valueOf(mAnimationDuration)});
            return;
        }

        // Applies to snaps started after this call.
        this.mAnimationDuration = mAnimationDuration;
    }

    public RoundedFrameLayout getRootRoundFrameLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11848")) {
            return (RoundedFrameLayout) ipChange.ipc$dispatch("11848", new Object[]{this});
        }

        return mRootLayout;
    }

    @Override
    public void onWeexActivityResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11935")) {
            ipChange.ipc$dispatch("11935", new Object[]{this});
            return;
        }

        // Only after a pause: the ring is rebuilt from the stored data and the timer restarted.
        if (activityPause) {
            activityPause = false;
            attachItemView();
            startAnim();
        }
    }

    @Override
    public void onWeexActivityPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11931")) {
            ipChange.ipc$dispatch("11931", new Object[]{this});
            return;
        }

        // Marks the pause so the next resume rebuilds the ring.
        activityPause = true;
        stopAnim();
    }

    @Override
    public void fling(int velocityX) {
        // Never calls super, so the HorizontalScrollView fling never runs; released gestures are
        // handled by updateSelectIndex.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11816")) {
            ipChange.ipc$dispatch("11816", new Object[]{this, Integer.valueOf(velocityX)});
        }
    }
}
