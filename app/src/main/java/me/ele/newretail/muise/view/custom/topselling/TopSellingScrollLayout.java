/*
 * Renders a looping horizontal carousel of TopSellingView items built from the "data" attribute of
 * a TopSellingNode. Only a short window of views is kept alive, and views are added and dropped as
 * the carousel advances. mountView loads the item list, doubling it if short, and builds one
 * off-screen view on each side of the visible ones. It then reads the timing attributes and starts
 * the AutoScrollHandler. Before every move (touch down or auto-scroll tick), startToMove tops up
 * the window at whichever end the current item has reached and refreshes the previous, current and
 * next references. A release or tick then snaps to an item with a ValueAnimator, while
 * onScrollChanged turns the offset into expansion percents and judgeItemInScreen fires exposure
 * events, except during muted compensating jumps.
 */
package me.ele.newretail.muise.view.custom.topselling;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.base.utils.ScreenUtil2;
import me.ele.newretail.muise.view.WeexActivityLifecycle;
import me.ele.newretail.muise.view.custom.logo.AutoScrollHandler;
import me.ele.newretail.muise.view.custom.topselling.model.TopSellingData;
import me.ele.newretail.muise.view.custom.topselling.model.TopSellingItem;
import me.ele.newretail.muise.view.custom.topselling.view.TopSellingView;

public class TopSellingScrollLayout extends HorizontalScrollView implements WeexActivityLifecycle,
        AutoScrollHandler.AutoScrollListener, TopSellingItemListener {
    /**
     * Each method first checks this field with AndroidInstantRuntime.support; when that returns
     * true the call goes to ipc$dispatch with the method's key and the method's own body is
     * skipped. The anonymous classes below repeat the same pattern.
     */
    private static transient IpChange $ipChange;

    /**
     * Horizontal LinearLayout that is the only child of this scroll view; its children stay in the
     * same order as mViewList because every add and remove below touches both together.
     */
    private LinearLayout mRootLayout;
    private TopSellingNode mRootNode;

    private VelocityTracker mVelocityTracker;
    private int mMaximumVelocity;

    /**
     * Sliding window of live item views, left to right, each tagged with its data position; with
     * ten items it starts as [9,0,1,2,3].
     */
    private List<IndexedView> mViewList;

    /**
     * Data position, not window index, of the item the carousel is snapped to; that view's left
     * edge is the snap target.
     */
    private int mCurrentIndex = 0;
    /**
     * Scroll X captured when a snap animation starts; each animation frame adds the animated
     * offset to it.
     */
    private int mAutoScrollAnimationOnStart;

    private float mDownX = 0;

    /**
     * 滑动起始方向
     * 1表示向右滑(已经显示的item前面插入一个)
     * -1表示向左滑(已经显示的Item后再插入一个)
     * 0 还未开始触摸 或者 刚触摸但是位移未产生
     */
    private int mStartDirection = 0;
    /**
     * Item data addressed by the positions stored in IndexedView; next and previous navigation
     * wraps around its ends.
     */
    private List<TopSellingItem> mDataList;

    private PercentListener mListener;
    //需要展示的view个数
    private int mVisibleCount = 3;
    /**
     * Snap duration in milliseconds for a move of one full expand width; shorter moves get a
     * proportional share. Replaced by the animInterval attribute in updateAttr.
     */
    private int mAnimationDuration = 800;
    private ValueAnimator mMagnatePositionAnimator = null;
    /**
     * True from touch down until up or cancel; auto-scroll ticks are ignored while it is set.
     */
    private boolean mTouching;
    private final AutoScrollHandler mHandle = new AutoScrollHandler(Looper.getMainLooper());

    /**
     * Set by the first exposure so that rootexpose fires once per instance.
     */
    private boolean isFirstTimeToExpose;
    /**
     * Raised only inside scrollToAndMuteOnScrollChanged so compensating jumps change no expansion,
     * alpha, listener percent or exposure.
     */
    private boolean isMuteOnScrollChanged;
    // 延迟更新item view
    private boolean isNeedUpdateView;
    // 当前可见的itemView
    private TopSellingView mCurrentItem;
    /**
     * Neighbours of mCurrentItem in data order, resolved by updateItemView; null when that
     * position has no live view in the window.
     */
    private TopSellingView mNextItem;
    private TopSellingView mPreviousItem;

    public TopSellingScrollLayout(Context context) {
        this(context, null);
    }

    public TopSellingScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopSellingScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11594")) {
            change.ipc$dispatch("11594", new Object[]{this});
            return;
        }
        // Used as the upper bound when the velocity tracker computes the release velocity;
        // registering this as listener makes the handler call autoScrollToNext on each tick.
        mMaximumVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        mHandle.setListener(this);
    }

    /**
     * Stops auto-scrolling, calls destroy on every live item view and detaches all children;
     * mountView must run again before the carousel is used.
     */
    public void unmountView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11673")) {
            change.ipc$dispatch("11673", new Object[]{this});
            return;
        }
        if (mHandle != null) {
            mHandle.stop();
        }
        for (int i = 0; i < mViewList.size(); i++) {
            IndexedView itemView = mViewList.get(i);
            itemView.view.destroy();
        }
        removeAllViews();
    }

    /**
     * Order matters: data is loaded before initAddChildView reads mDataList, and updateAttr runs
     * last so the handler starts only once the views exist. Calling it again replaces the lists
     * and layout with new ones.
     */
    public void mountView(TopSellingNode node, PercentListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11617")) {
            change.ipc$dispatch("11617", new Object[]{this, node, listener});
            return;
        }

        mListener = listener;
        mRootNode = node;
        mViewList = new ArrayList<>();
        mDataList = new ArrayList<>();
        mRootLayout = new LinearLayout(getContext());
        initLoadData(node);
        initAddChildView();
        addView(mRootLayout);
        updateAttr();
    }

    /**
     * Reads scrollInterval, autoScroll and animInterval from the node; the handler is started only
     * when autoScroll is true, and a handler already running is left alone when it is false.
     */
    public void updateAttr() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11675")) {
            change.ipc$dispatch("11675", new Object[]{this});
            return;
        }

        if (mRootNode != null) {
            int scrollInterval = (int) mRootNode.getAttribute("scrollInterval");
            boolean autoScroll = (boolean) mRootNode.getAttribute("autoScroll");
            mAnimationDuration = (int) mRootNode.getAttribute("animInterval");
            if (autoScroll && mHandle != null) {
                mHandle.setInterval(scrollInterval);
                mHandle.start();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11622")) {
            return (Boolean) change.ipc$dispatch("11622", new Object[]{this, ev});
        }

        //拦截触摸事件
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Down is handled here as well as in onTouchEvent because when a child consumes it,
            // this view's onTouchEvent never receives it; pausing auto-scroll and preparing the
            // window must happen either way.
            mTouching = true;
            if (mHandle != null && mHandle.isActive()) {
                mHandle.pause();
            }
            if (mHandle != null && mHandle.isActive()) {
                mHandle.pause();
            }
            // The window is refilled and the direction reset only when no snap is running; a
            // running snap keeps its state and target.
            if (!isItemAnimRunner()) {
                mStartDirection = 0;
                isNeedUpdateView = false;
                startToMove();
            }
            mDownX = ev.getX();
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Tracks the drag relative to mDownX and snaps on release; auto-scroll stays paused while the
     * finger is down and resumes on up or cancel.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11651")) {
            return (Boolean) change.ipc$dispatch("11651", new Object[]{this, ev});
        }

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
            if (mHandle != null && mHandle.isActive()) {
                mHandle.pause();
            }
            if (!isItemAnimRunner()) {
                mStartDirection = 0;
                isNeedUpdateView = false;
                startToMove();
            }
            mDownX = ev.getX();
        } else if (action == MotionEvent.ACTION_MOVE) {
            mTouching = true;
            if (mHandle != null && mHandle.isActive()) {
                mHandle.pause();
            }
            float offset;
            float x = ev.getX();
            // During a snap the move is not applied: the references are flagged for refresh when
            // the animation finishes, and mDownX follows the finger so a later offset counts from
            // here.
            if (isItemAnimRunner()) {
                isNeedUpdateView = true;
                mDownX = x;
                return false;
            } else {
                offset = x - mDownX;
            }
            // Truncation keeps sub-pixel moves from setting a direction; an offset of -12.7
            // becomes -12 and gives direction -1, towards the next item.
            int xOffset = (int) offset;
            if (xOffset != 0) {
                mStartDirection = xOffset > 0 ? 1 : -1;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            mTouching = false;
            // A release during a snap starts no new snap; only auto-scroll is resumed.
            if (isItemAnimRunner()) {
                if (mHandle != null) {
                    mHandle.restartScroll(false);
                }
                return false;
            }
            mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
            // The snap choice uses only the total drag from down to up; a finger going from x 500
            // to 260 gives -240, a leftward drag.
            scrollToOther(ev.getX() - mDownX);

            if (mVelocityTracker != null) {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // Cancel only clears the touch flag and resumes auto-scroll; no snap is started here.
            mTouching = false;
            if (mHandle != null) {
                mHandle.restartScroll(false);
            }

        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11639")) {
            change.ipc$dispatch("11639", new Object[]{this, l, t, oldl, oldt});
            return;
        }

        // The parent runs first; the mute check comes after it so the base scroll bookkeeping
        // still happens for muted jumps.
        super.onScrollChanged(l, t, oldl, oldt);
        if (isMuteOnScrollChanged) {
            return;
        }
        if (l == oldl) {
            return;
        }
        // Drag progress is computed only once a direction is known and all three references
        // resolved to live views.
        if (mViewList != null && mViewList.size() > 0
                && mStartDirection != 0 && mNextItem != null && mPreviousItem != null && mCurrentItem != null) {
            double percent;
            // Leftward, progress is the distance of the viewport past the current item's left
            // edge; rightward, it is the distance from the previous item's left edge. With a 600
            // px expand width, 150 px past gives 0.25.
            if (mStartDirection < 0 ) {
                percent = getScrollPercent(mCurrentItem);
            } else {
                percent = getScrollPercent(mPreviousItem);
            }
            // The front item's expansion follows the drag and the back item's alpha follows it:
            // next and current when moving left, current and previous when moving right.
            TopSellingView frontItem = mStartDirection < 0 ? mNextItem : mCurrentItem;
            TopSellingView backItem = mStartDirection < 0 ? mCurrentItem : mPreviousItem;
            int frontIndex = -1;
            // Views left of the front item get 1, the front item gets the percent and views right
            // of it get 0; if the front item is not in the window, every view gets 1.
            for (int i = 0; i < mViewList.size(); i++) {
                IndexedView itemView = mViewList.get(i);
                if (frontItem == itemView.view) {
                    frontIndex = i;
                }
                if (frontIndex >= 0) {
                    if (i < frontIndex) {
                        itemView.view.changeToExpand(1);
                    } else if (frontIndex == i) {
                        itemView.view.changeToExpand(percent);
                    }else {
                        itemView.view.changeToExpand(0);
                    }
                } else {
                    itemView.view.changeToExpand(1);
                }
            }
            backItem.changeItemRootAlpha(percent);
            if (mListener != null) {
                mListener.changePercent(percent);
            }
        }
        // Exposure is checked on every unmuted horizontal change, even when no drag direction is
        // set.
        judgeItemInScreen(l, oldl);
    }

    /**
     * A view counts as on screen when its span from left to left plus width overlaps the viewport
     * from scrollX to scrollX plus width. A viewport of 600 to 1680 and a view at 1600 with width
     * 600 overlap.
     */
    private void judgeItemInScreen(int l, int oldl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11608")) {
            change.ipc$dispatch("11608", new Object[]{this, l, oldl});
            return;
        }

        if (l == oldl) {
            return;
        }
        // Before the first layout the width is zero and no view can be judged.
        if (getWidth() <= 0) {
            return;
        }
        for (int i = 0; i < mViewList.size(); i++) {
            IndexedView itemView = mViewList.get(i);
            TopSellingView view = itemView.view;
            int left = view.getLeft();
            int rootLeft = getScrollX();
            int width = view.getWidth();
            int rootRight = getScrollX() + getWidth();

            boolean isInScreen = (rootLeft < left + width) && (rootRight > left);
            if (isInScreen) {
                // Keyed by data position, so exposure fires when a position enters the screen;
                // leaving removes it, and a later return fires again.
                if (!screenArray.contains(itemView.position)) {
                    screenArray.add(itemView.position);
                    onItemExpose(view.getData(), itemView.position);
                }
            } else {
                if (screenArray.contains(itemView.position)) {
                    screenArray.remove(itemView.position);
                }
            }
        }
    }

    /**
     * Data positions of the views that currently overlap the viewport.
     */
    Set<Integer> screenArray = new HashSet<>();

    /**
     * 当开始准备移动之前
     */
    private void startToMove() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11672")) {
            change.ipc$dispatch("11672", new Object[]{this});
            return;
        }

        // The window is topped up first, because a neighbour may only have a live view after
        // addInvisibleView has run.
        addInvisibleView();
        updateItemView();
    }

    private void updateItemView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11680")) {
            change.ipc$dispatch("11680", new Object[]{this});
            return;
        }

        // Each reference is looked up by data position in the window; a position outside it gives
        // null, which disables the progress logic in onScrollChanged.
        mNextItem = getIndexView(getNextIndex(mCurrentIndex));
        mPreviousItem = getIndexView(getPreIndex(mCurrentIndex));
        mCurrentItem = getIndexView(mCurrentIndex);
    }

    /**
     * 插入一个新的view数据，挪出一个数据
     */
    private void addInvisibleView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11471")) {
            change.ipc$dispatch("11471", new Object[]{this});
            return;
        }

        int viewSize = mViewList.size();
        // With two views or fewer nothing is added or removed.
        if (viewSize <= 2) {
            return;
        }
        int currentInViewListIndex = getIndexInViewList(mCurrentIndex);
        // When the current item is the leftmost view, its previous position is prepended. The last
        // view is dropped only when more than two views lie beyond the visible ones: snapped to 9
        // in [9,0,1,2,3], 3 > 3 fails and 8 is simply added; at size 6, 4 > 3 drops the last.
        if (mViewList.get(0).position == mCurrentIndex) {
            boolean removeBack = viewSize - 2 > currentInViewListIndex + mVisibleCount;
            addScreenOutLeftView(removeBack);
        }
        // When the visible run reaches the window's end, the position after the last view is
        // appended and the first view dropped if at least two precede current; snapped to 1 in
        // [9,0,1,2,3], 2 + 3 >= 5 appends 4 and removes 9, giving [0,1,2,3,4].
        if (currentInViewListIndex + mVisibleCount >= viewSize) {
            boolean removeFront = currentInViewListIndex >= 2;
            addScreenOutRightView(getNextIndex(mViewList.get(viewSize - 1).position), removeFront);
        }

    }

    /**
     * 滚动到其他View
     */
    private void scrollToOther(float xOffset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11668")) {
            change.ipc$dispatch("11668", new Object[]{this, xOffset});
            return;
        }

        // Finger moved right: go to the previous item unless less than 40% of it is revealed. With
        // a 600 px expand width, the viewport 400 px past its left edge stays (over 360), 300 px
        // past goes back.
        if (xOffset > 0) {
            int preIndex = getPreIndex(mCurrentIndex);
            TopSellingView preView = getIndexView(preIndex);
            if (preView != null && getScrollX() - preView.getLeft() > preView.getExpandWidth()
                    * 0.6) {
                updateCurrentIndex(mCurrentIndex);
            } else {
                updateCurrentIndex(preIndex);
            }
        } else {
            // Finger moved left or not at all: advance when the viewport is over 40% of the
            // current expand width past the current item's left edge and the next view exists. At
            // 600 px, 250 advances (over 240) and 200 snaps back.
            int nextIndex = getNextIndex(mCurrentIndex);
            TopSellingView view = getIndexView(mCurrentIndex);
            if (getIndexView(nextIndex) != null && view != null && getScrollX() - view.getLeft() > view.getExpandWidth() * 0.4) {
                updateCurrentIndex(nextIndex);
            } else {
                updateCurrentIndex(mCurrentIndex);
            }
        }

    }

    /**
     * item 弹性动画是否在运行
     */
    private boolean isItemAnimRunner() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11601")) {
            return (Boolean) change.ipc$dispatch("11601", new Object[]{this});
        }

        return mMagnatePositionAnimator != null && mMagnatePositionAnimator.isRunning();
    }

    private void updateCurrentIndex(int currentIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11678")) {
            change.ipc$dispatch("11678", new Object[]{this, currentIndex});
            return;
        }

        // A position with no live view is ignored; mCurrentIndex stays as it was and no snap
        // starts.
        TopSellingView view = getIndexView(currentIndex);
        if (view != null) {
            mCurrentIndex = currentIndex;
            smoothScrollToRectWithAnim(view.getLeft(), true, false);
        }
    }

    /**
     * 添加屏幕外左侧的view
     */
    private void addScreenOutLeftView(boolean removeBack) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11482")) {
            change.ipc$dispatch("11482", new Object[]{this, removeBack});
            return;
        }

        // Read before the insert so the compensating jump below starts from the pre-insert
        // position.
        int currentScrollX = getScrollX();
        int position = getPreIndex(mCurrentIndex);
        TopSellingView view = new TopSellingView(getContext());
        view.setExpandWidth(getExpandItemWidth());
        view.setOnItemStateListener(this);
        // The view shows the data position just before the current item, so it wraps to the last
        // item when the current position is 0.
        view.setItemData(mDataList.get(position), position, true);
        // Inserting at index 0 of both the layout and the window keeps the two aligned.
        mRootLayout.addView(view, 0);
        mViewList.add(0, new IndexedView(position, view));

        // Dropping the last view keeps the window size constant; the scroll then moves right by
        // one expand width, muted so the jump is not taken as drag progress.
        if (removeBack) {
            mRootLayout.removeViewAt(mRootLayout.getChildCount() - 1);
            IndexedView removeView = mViewList.get(mViewList.size() - 1);
            if (removeView != null) {
                removeView.view.destroy();
                mViewList.remove(mViewList.size() - 1);
            }
            int offsetX = currentScrollX + view.getExpandWidth();
            //不要通知前置、后置view
            scrollToAndMuteOnScrollChanged(offsetX, 0);
        }

    }

    /**
     * 添加屏幕外右侧的view
     */
    private void addScreenOutRightView(int position, boolean removeFront) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11490")) {
            change.ipc$dispatch("11490", new Object[]{this, position, removeFront});
            return;
        }

        int currentScrollX = getScrollX();
        // Nothing is added to an empty window; initAddChildView calls this only after the visible
        // views exist.
        if (mViewList.size() > 0) {
            TopSellingView view = new TopSellingView(getContext());
            view.setExpandWidth(getExpandItemWidth());
            view.setOnItemStateListener(this);
            view.setItemData(mDataList.get(position), position, false);
            mRootLayout.addView(view);
            mViewList.add(new IndexedView(position, view));

            // Removing the first view shifts the content left by one item, so the scroll moves
            // back by one expand width, muted, to keep the same content in view.
            if (removeFront) {
                mRootLayout.removeViewAt(0);
                IndexedView removeview = mViewList.get(0);
                if (removeview != null) {
                    removeview.view.destroy();
                    mViewList.remove(0);
                }
                int offsetX = currentScrollX - getExpandItemWidth();
                //不要通知前置、后置view
                scrollToAndMuteOnScrollChanged(offsetX, 0);
            }
        }
    }

    public void scrollToAndMuteOnScrollChanged(int x, int y) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11665")) {
            change.ipc$dispatch("11665", new Object[]{this, x, y});
            return;
        }

        // onScrollChanged runs inside scrollTo when the position changes, so raising the flag
        // around the call skips its progress and exposure work for this jump only.
        isMuteOnScrollChanged = true;
        super.scrollTo(x, y);
        isMuteOnScrollChanged = false;
    }

    /**
     * 获取指定View以展开的宽度的占比
     */
    private double getScrollPercent(TopSellingView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11566")) {
            return (Double) change.ipc$dispatch("11566", new Object[]{this, view});
        }

        // Distance from the view's left edge in expand widths, capped at 1. An expand width of 300
        // with scrollX 450 and left 300 gives 0.5.
        float percent = Math.abs(getScrollX() - view.getLeft()) * 1.0f / view.getExpandWidth();
        return Math.min(percent, 1);
    }

    private int getNextIndex(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11544")) {
            return (Integer) change.ipc$dispatch("11544", new Object[]{this, index});
        }

        // Wraps forward: with ten items, 9 gives 0.
        return (index + 1) % mDataList.size();
    }

    private int getPreIndex(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11554")) {
            return (Integer) change.ipc$dispatch("11554", new Object[]{this, index});
        }

        // Wraps backward: with ten items, 0 gives 9.
        int preIndex = index - 1;
        if (preIndex < 0) {
            return mDataList.size() - 1;
        }
        return preIndex;
    }

    private TopSellingView getIndexView(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11536")) {
            return (TopSellingView) change.ipc$dispatch("11536", new Object[]{this, index});
        }

        // Linear search by data position; the first match is returned, or null when the position
        // is not in the window.
        for (int i = 0; i < mViewList.size(); i++) {
            IndexedView itemView = mViewList.get(i);
            if (index == itemView.position) {
                return itemView.view;
            }
        }
        return null;
    }

    private int getIndexInViewList(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11531")) {
            return (Integer) change.ipc$dispatch("11531", new Object[]{this, index});
        }

        // Same search as getIndexView but returns the window index, or -1 when absent.
        for (int i = 0; i < mViewList.size(); i++) {
            IndexedView itemView = mViewList.get(i);
            if (index == itemView.position) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Builds the initial window: a left view for the last position, views 0 to mVisibleCount - 1
     * with position 0 marked, then a right view for mVisibleCount. Ten items give [9,0,1,2,3]; an
     * empty list builds nothing.
     */
    private void initAddChildView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11571")) {
            change.ipc$dispatch("11571", new Object[]{this});
            return;
        }

        int size = mDataList.size();
        if (size <= 0) {
            return;
        }
        mViewList.clear();
        //插入第一个进入屏幕外左侧的view
        addScreenOutLeftView(false);
        for (int i = 0; i < mVisibleCount; i++) {
            TopSellingView view = new TopSellingView(getContext());
            view.setExpandWidth(getExpandItemWidth());
            view.setOnItemStateListener(this);
            view.setItemData(mDataList.get(i), i, i == 0);
            mViewList.add(new IndexedView(i, view));
            mRootLayout.addView(view);
        }
        //插入一个进入屏幕外右侧的view
        addScreenOutRightView(mVisibleCount, false);

        // Posted so it runs after layout; the jump shifts the viewport by one expand width past
        // the leading view, and because it is muted no progress or exposure is computed for it.
        post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "11690")) {
                    change.ipc$dispatch("11690", new Object[]{this});
                    return;
                }

                scrollToAndMuteOnScrollChanged(getExpandItemWidth(), 0);
            }
        });
    }


    public int getExpandItemWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11524")) {
            return (Integer) change.ipc$dispatch("11524", new Object[]{this});
        }

        int width;
        // The node's laid-out width is preferred; the screen width is used when the node or its
        // width is not available.
        if (mRootNode != null && mRootNode.getNodeInfo() != null && mRootNode.getNodeInfo().getWidth() > 0) {
            width = mRootNode.getNodeInfo().getWidth();
        } else {
            width = ScreenUtil2.getScreenWidth();
        }
        // Subtracts two icon-plus-8dp gutters, 8dp and 24dp. With width 1080, an icon height of
        // 120 px and 3 px per dp: 1080 - 144 * 2 - 24 - 72 = 696.
        return width - (TopSellingView.getIconHeight() + ScreenUtil2.dpToPxRounded(8.0F)) * 2 - ScreenUtil2.dpToPxRounded(8.0F) - ScreenUtil2.dpToPxRounded(24.0F);
    }

    private void smoothScrollToRectWithAnim(int destX, boolean enableAnimation, boolean doNext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11669")) {
            change.ipc$dispatch("11669", new Object[]{this, destX, enableAnimation, doNext});
            return;
        }

        // Without animation the parent's own smooth scroll is used and no animator is tracked.
        if (!enableAnimation) {
            smoothScrollTo(destX, getScrollY());
            return;
        }
        mAutoScrollAnimationOnStart = getScrollX();
        int xOffset = destX - mAutoScrollAnimationOnStart;
        ValueAnimator magnatePositionAnimator = ValueAnimator.ofInt(0, xOffset);
        // Duration scales with distance in expand widths, capped at one: 800 ms for a 300 px move
        // with a 600 px expand width gives 400 ms.
        float percent = Math.min(Math.abs(xOffset) * 1.0f / getExpandItemWidth(), 1);
        magnatePositionAnimator.setDuration(Math.max(0, (long) (mAnimationDuration * percent)));

        magnatePositionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "11686")) {
                    change.ipc$dispatch("11686", new Object[]{this, animation});
                    return;
                }

                // Frames use the unmuted scrollTo, so drag progress and exposure update on every
                // frame.
                int v = mAutoScrollAnimationOnStart + (int) animation.getAnimatedValue();
                scrollTo(v, getScrollY());
            }
        });
        magnatePositionAnimator.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationCancel(Animator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "11695")) {
                    change.ipc$dispatch("11695", new Object[]{this, animation});
                    return;
                }

                // Clearing the field ends isItemAnimRunner, so touches are handled normally again;
                // auto-scroll resumes and deferred reference updates are applied.
                mMagnatePositionAnimator = null;
                if (mHandle != null) {
                    mHandle.restartScroll(false);
                }
                if (isNeedUpdateView) {
                    updateItemView();
                    isNeedUpdateView = false;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "11698")) {
                    change.ipc$dispatch("11698", new Object[]{this, animation});
                    return;
                }

                mMagnatePositionAnimator = null;
                if (mHandle != null) {
                    mHandle.restartScroll(false);
                }
                if (isNeedUpdateView) {
                    updateItemView();
                    isNeedUpdateView = false;
                }
                // Auto-scroll snaps refill the window right after arriving so the next tick has a
                // live next view.
                if (doNext) {
                    startToMove();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "11699")) {
                    change.ipc$dispatch("11699", new Object[]{this, animation});
                }
            }
        });
        // Cancelling first lets the old animation's cancel callback clear the field before the new
        // animator is stored, so the new one is not wiped.
        if (mMagnatePositionAnimator != null) {
            mMagnatePositionAnimator.cancel();
        }
        mMagnatePositionAnimator = magnatePositionAnimator;
        mMagnatePositionAnimator.start();
    }

    /**
     * A release therefore ends only in the snap started by scrollToOther.
     */
    @Override
    public void fling(int velocityX) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11513")) {
            change.ipc$dispatch("11513", new Object[]{this, velocityX});
        }

        //屏蔽父类的快速fling方法
    }


    /**
     * Called by the handler on each tick; skipped while touching or before any view exists. It
     * refills the window, advances one item and sets direction -1 so onScrollChanged treats the
     * animation as a leftward drag.
     */
    @Override
    public void autoScrollToNext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11506")) {
            change.ipc$dispatch("11506", new Object[]{this});
            return;
        }

        if (mViewList.size() == 0 || mTouching) {
            return;
        }
        isNeedUpdateView = false;
        startToMove();
        int index = getNextIndex(mCurrentIndex);
        TopSellingView view = getIndexView(index);
        if (view != null) {
            mStartDirection = -1;
            mCurrentIndex = index;
            smoothScrollToRectWithAnim(view.getLeft(), true, true);
        }
    }

    /**
     * Parses the node's data JSON into TopSellingData and appends its item models; a missing
     * attribute, or any exception while casting or parsing, leaves the list as it was.
     */
    private void initLoadData(TopSellingNode data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11581")) {
            change.ipc$dispatch("11581", new Object[]{this, data});
            return;
        }

        try {
            Object valueObj = data.getAttribute("data");
            if (valueObj == null) {
                return;
            }
            JSONObject value = (JSONObject) valueObj;
            TopSellingData itemData = JSON.parseObject(value.toJSONString(), TopSellingData.class);
            mDataList.addAll(itemData.getItemModels());
            // Lists of one to five items are doubled by appending themselves; ArrayList.addAll
            // copies the argument before adding, so 4 items become 8 in the same order.
            if (mDataList.size() <= 5 && mDataList.size() != 0) {
                List<TopSellingItem> dates = mDataList;
                mDataList.addAll(dates);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(TopSellingItem data, int pos) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11628")) {
            change.ipc$dispatch("11628", new Object[]{this, data, pos});
            return;
        }

        // Forwards the tap to the node as itemclick with the data position and the item converted
        // to a JSON object.
        if (mRootNode != null) {
            JSONObject itemObject = new JSONObject();
            itemObject.put("index", pos);
            itemObject.put("data", JSONObject.toJSON(data));
            mRootNode.fireEvent("itemclick", itemObject);
        }
    }

    @Override
    public void onItemExpose(TopSellingItem data, int pos) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11633")) {
            change.ipc$dispatch("11633", new Object[]{this, data, pos});
            return;
        }

        // rootexpose fires once, before the first itemexpose; each itemexpose carries the position
        // and the item serialized as a JSON string.
        if (!isFirstTimeToExpose) {
            isFirstTimeToExpose = true;
            if (mRootNode != null) {
                JSONObject itemObject = new JSONObject();
                mRootNode.fireEvent("rootexpose", itemObject);
            }
        }

        if (mRootNode != null) {
            JSONObject itemObject = new JSONObject();
            itemObject.put("index", pos);
            itemObject.put("data", JSONObject.toJSONString(data));
            mRootNode.fireEvent("itemexpose", itemObject);
        }
    }

    /**
     * Set only when a pause actually stopped an active handler, so resume never starts auto-scroll
     * that was not running.
     */
    private boolean activityPause = false;

    @Override
    public void onWeexActivityResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11662")) {
            change.ipc$dispatch("11662", new Object[]{this});
            return;
        }

        if (activityPause) {
            if (mHandle != null) {
                activityPause = false;
                mHandle.start();
            }
        }
    }

    /**
     * Stops the handler and jumps, muted, to the current item's left edge so the carousel is not
     * left between items; does nothing when auto-scroll is not active.
     */
    @Override
    public void onWeexActivityPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11655")) {
            change.ipc$dispatch("11655", new Object[]{this});
            return;
        }

        if (mHandle != null && mHandle.isActive()) {
            mHandle.stop();
            if (mCurrentItem != null) {
                scrollToAndMuteOnScrollChanged(mCurrentItem.getLeft(), getScrollY());
            }
            activityPause = true;
        }
    }

    /**
     * Pairs a live view with the data position it shows; both are final, so showing another item
     * means replacing the entry.
     */
    static class IndexedView {
        private final TopSellingView view;
        private final int position;

        public IndexedView(int position, TopSellingView view) {
            this.position = position;
            this.view = view;
        }
    }


}
