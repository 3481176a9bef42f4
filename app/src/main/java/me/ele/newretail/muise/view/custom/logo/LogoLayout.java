/*
 * A horizontal, looping carousel of store logos that keeps a small window of item views and
 * recycles them at the edges instead of holding one view per data item. mountView parses the
 * node's "wallData" into StoreSummary items and builds a LinearLayout holding the previous item
 * plus up to mVisibleCount items. It then starts auto-scroll from the node's attributes. Touch
 * releases and timer ticks both pick a target data index and animate the scroll to that item.
 * Before each move, startToMove shifts the window and compensates the scroll, so the content does
 * not visibly jump. onScrollChanged sets item alpha and expansion from the scroll progress and
 * reports newly visible items; both exposures and clicks go to the root node through fireEvent.
 */
package me.ele.newretail.muise.view.custom.logo;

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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.base.utils.ScreenUtil2;
import me.ele.newretail.muise.view.custom.logo.item.StoreSummary;
import me.ele.newretail.muise.view.custom.logo.view.LogoItem;

/**
 * Timer ticks arrive through autoScrollToNext and item callbacks through onItemClick and
 * onItemExpose; mountView must run before either, because it creates the lists they read.
 */
public class LogoLayout extends HorizontalScrollView implements AutoScrollHandler.AutoScrollListener, ItemEventListener {

    /**
     * Data index of the item the view snaps to; it wraps through getNextIndex and getPreIndex.
     */
    private int mCurrentIndex = 0;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    /**
     * Reference point for drag direction and slow-release distance; it follows the finger while a
     * snap animation is swallowing moves.
     */
    private float mDownX = 0;
    private float mLastX = 0;
    private int mStartDirection = 0; //默认0 表示没有滑动，-1 表示手指向左滑，1表示手指向右滑

    /**
     * Window of views in layout order, each paired with its data index; every add or remove is
     * mirrored on mRootLayout, so position i here is child i there.
     */
    private List<IndexedItem> mViewList;
    private List<StoreSummary> mDataList;

    private LinearLayout mRootLayout;
    private VelocityTracker mVelocityTracker;
    private LogoItem mNextItem;
    private LogoItem mPreviousItem;
    private LogoItem mCurrentItem;
    /**
     * Count of items after the leading previous item; addChildItemView caps it to the data size.
     */
    private int mVisibleCount = 6;
    /**
     * Snap duration in milliseconds, replaced by the "animInterval" attribute.
     */
    private int mAnimationDuration = 800;
    /**
     * Current snap animator; the end and cancel listeners reset it to null, so non-null means a
     * snap is in progress.
     */
    private ValueAnimator mMagnatePositionAnimator = null;
    private LogoNode mRootNode;
    /**
     * Bound to the main looper so that auto-scroll ticks touch views on the UI thread.
     */
    private final AutoScrollHandler mHandle = new AutoScrollHandler(Looper.getMainLooper());

    public LogoLayout(Context context) {
        this(context, null);
    }

    public LogoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {

        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        // Density-scaled fling limits; ACTION_UP uses the minimum plus 200 as its fling threshold
        // and the maximum as the velocity cap.
        mMinimumVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        mHandle.setListener(this);
    }

    /**
     * Stops the auto-scroll timer started by updateAttr.
     */
    public void unmountView() {
        if (mHandle != null) {
            mHandle.stop();
        }
    }

    /**
     * The data must be parsed before addChildItemView, which reads mDataList; updateAttr runs
     * last, so ticks only start once views exist. Call it once per instance, because
     * HorizontalScrollView accepts a single child.
     */
    public void mountView(LogoNode node) {
        mRootNode = node;
        mViewList = new ArrayList<>();
        mDataList = new ArrayList<>();
        mRootLayout = new LinearLayout(getContext());
        updateWallData(node);
        addChildItemView();
        addView(mRootLayout);
        updateAttr();

    }

    public void updateAttr() {

        // The casts require these attributes to hold an integer, a boolean and an integer
        // respectively.
        int interval = (int) mRootNode.getAttribute("scrollInterval");
        boolean autoScroll = (boolean) mRootNode.getAttribute("autoScroll");
        mAnimationDuration = (int) mRootNode.getAttribute("animInterval");

        // When autoScroll is false the handler is left as it is, so a timer started earlier keeps
        // running.
        if (autoScroll) {
            if (mHandle != null) {
                mHandle.setInterval(interval);
                mHandle.start();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercept sees ACTION_DOWN even when a child item later takes the gesture, so touching
        // an item also pauses auto-scroll and realigns the window before any drag.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mHandle != null && mHandle.isActive()) {
                mHandle.pause();
            }
            if (mHandle != null && mHandle.isActive()) {
                mHandle.pause();
            }
            if (!isItemAnimRunner()) {
                mStartDirection = 0;
                isNeedUpdateView = false;
                startToMove();
            }

            mDownX = ev.getX();
            mLastX = ev.getX();
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Replaces the scroll range with the next item's left edge, so one drag can reveal at most
        // one item ahead; if that left edge is 500, the scroll stops at 500 plus overscroll.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, mNextItem != null ? mNextItem.getLeft() : scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Created lazily and recycled only on ACTION_UP; after ACTION_CANCEL the same tracker
        // carries on into the next gesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mHandle != null && mHandle.isActive()) {
                    mHandle.pause();
                }
                if (!isItemAnimRunner()) {
                    mStartDirection = 0;
                    isNeedUpdateView = false;
                    startToMove();
                }

                mDownX = event.getX();
                mLastX = event.getX();

                break;
            case MotionEvent.ACTION_MOVE:
                if (mHandle != null && mHandle.isActive()) {
                    mHandle.pause();
                }
                float lastX = event.getX();
                // During a snap, moves are swallowed (super is skipped, so nothing scrolls) and
                // mDownX tracks the finger; isNeedUpdateView makes the animation's end refresh the
                // neighbour references.
                if (isItemAnimRunner()) {
                    isNeedUpdateView = true;
                    mDownX = lastX;
                    return false;
                }
                // A down at 300 and a move to 250 give -50, so the direction becomes -1 (finger
                // left); a zero delta keeps the previous direction.
                int detlaX = (int) (lastX - mDownX);
                if (detlaX != 0) {
                    mStartDirection = ((detlaX > 0) ? 1 : -1);

                }
                mLastX = lastX;

                break;
            case MotionEvent.ACTION_UP:
                // A release during a snap only resumes auto-scroll; the running animation
                // completes the move.
                if (isItemAnimRunner()) {
                    if (mHandle != null) {
                        mHandle.restartScroll(false);
                    }

                    return false;
                }
                // Units of 1000 give pixels per second, clamped to the maximum fling velocity.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                float xVelocity = mVelocityTracker.getXVelocity();

                // The sign is flipped because a leftward finger (negative velocity) means moving
                // on; with a minimum of 150, a velocity of -600 passes the 350 threshold and leads
                // to the next item.
                if (Math.abs(xVelocity) > mMinimumVelocity + 200) {
                    flingToOther(-xVelocity);
                } else {
                    // A slow release is decided by drag distance; a positive distance means the
                    // finger moved right, toward the previous item.
                    scrollToOther(event.getX() - mDownX);
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mHandle != null) {
                    mHandle.restartScroll(false);
                }
                break;

        }
        // Every event still reaches super, so the content follows the finger between down and up.
        return super.onTouchEvent(event);
    }

    // 屏蔽默认的 fling 惯性滚动，切换由 flingToOther 处理
    @Override
    public void fling(int velocityX) {

    }

    /**
     * True only inside scrollToAndMuteOnScrollChanged, so that window-shift jumps change neither
     * alpha nor expansion and report no exposures.
     */
    private boolean isMuteOnScrollChanged;

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {

        super.onScrollChanged(x, y, oldX, oldY);
        if (!isMuteOnScrollChanged) {
            if (x != oldX) {

                if (mViewList != null && mViewList.size() > 0) {
                    if (mStartDirection != 0 && mNextItem != null && mPreviousItem != null && mCurrentItem != null) {
                        // A left swipe measures progress against the current item and grows the
                        // next one; a right swipe measures against the previous item and grows the
                        // current one.
                        double scrollPercent = mStartDirection < 0 ? getScrollPercent(mCurrentItem) : getScrollPercent(mPreviousItem);
                        LogoItem globalNearItem = mStartDirection < 0 ? mNextItem : mCurrentItem;
                        LogoItem pinInItem = mStartDirection < 0 ? mCurrentItem : mPreviousItem;
                        // 按滑动比例调整透明度
                        pinInItem.changeItemRootAlpha(scrollPercent);
                        int pinStartIndex = -1;

                        // Items before the near item get 1, the near item gets the percent, later
                        // items get 0. With [p, c, n, x], a left swipe and 0.3, p and c get 1, n
                        // gets 0.3 and x gets 0; if the near item is absent, all get 1.
                        for (int i = 0; i < mViewList.size(); i++) {
                            IndexedItem indexedItem = mViewList.get(i);
                            LogoItem currentItem = indexedItem.item;
                            if (globalNearItem == indexedItem.item) {
                                pinStartIndex = i;
                            }
                            if (pinStartIndex >= 0) {
                                if (i < pinStartIndex) {
                                    currentItem.changeToExpand(1);
                                } else if (pinStartIndex == i) {
                                    currentItem.changeToExpand(scrollPercent);
                                } else {
                                    currentItem.changeToExpand(0);
                                }
                            } else {
                                currentItem.changeToExpand(1);
                            }
                        }
                    }
                }
                // Runs on every horizontal change, even when the neighbour references are not set.
                judgeItemInScreen(x, oldX);
            }
        }
    }

    /**
     * Data indices currently overlapping the viewport; an index is reported once on entry and
     * dropped on exit, so it is reported again if it comes back.
     */
    Set<Integer> screenArray = new HashSet<>();

    private void judgeItemInScreen(int x, int oldX) {
        if (x != oldX && getWidth() > 0) {
            for (int i = 0; i < mViewList.size(); i++) {
                IndexedItem indexedItem = mViewList.get(i);
                LogoItem currentItem = indexedItem.item;

                int startXI = getScrollX();
                int endXI = startXI + getWidth();

                int startXJ = currentItem.getLeft();
                int endXJ = startXJ + currentItem.getWidth();

                // Strict overlap test: with the viewport at [100, 460) and an item at [460, 560),
                // the item only touches the edge and counts as off screen.
                if (!(startXI < endXJ && endXI > startXJ)) {
                    if (screenArray.contains(indexedItem.index)) {
                        screenArray.remove(indexedItem.index);
                    }
                } else {
                    if (!screenArray.contains(indexedItem.index)) {
                        screenArray.add(indexedItem.index);
                        onItemExpose(currentItem.getData(), indexedItem.index);
                    }
                }

            }
        }
    }

    private boolean isNeedUpdateView;

    /**
     * Runs before every move: it shifts the window, then refreshes the neighbour references,
     * because recycling creates new views.
     */
    private void startToMove() {
        addInvisibleView();
        updateItemView();

    }


    private void updateItemView() {
        mNextItem = getIndexView(getNextIndex(mCurrentIndex));
        mPreviousItem = getIndexView(getPreIndex(mCurrentIndex));
        mCurrentItem = getIndexView(mCurrentIndex);
    }

    /**
     * The window holds mVisibleCount + 1 views, so the right test reduces to a position above 1.
     * Together the two tests keep the current item at position 1, with one view to its left.
     */
    private void addInvisibleView() {
        // 视图数量大于 2 时，按需在两侧补充屏幕外的 item
        int viewCount = mViewList.size();
        if (viewCount > 2) {
            if (mViewList.get(0).index == mCurrentIndex) {
                addScreenOutLeftView();
            }
            if (getViewIndex(mCurrentIndex) > viewCount - mVisibleCount) {
                addScreenOutRightView(getNextIndex(mViewList.get(viewCount - 1).index));
            }

        }
    }

    /**
     * Back toward the previous item: with an expanded width of 200, a previous left of 0 and a
     * scrollX of 150, 150 exceeds 120, so the view stays on the current item; at a scrollX of 100
     * it snaps to the previous one.
     */
    private void scrollToOther(float distanceX) {
        if (distanceX > 0) {
            int preIndex = getPreIndex(mCurrentIndex);
            LogoItem item = getIndexView(preIndex);
            if (item != null && (getScrollX() - item.getLeft()) > item.getExpandWidth() * 0.6) {
                updateCurrentIndex(mCurrentIndex);
            } else {
                updateCurrentIndex(preIndex);
            }
        } else {

            int nextIndex = getNextIndex(mCurrentIndex);
            LogoItem currentItem = getIndexView(mCurrentIndex);
            LogoItem nextItem = getIndexView(nextIndex);
            // Forward: with the current item's left at 200, a width of 200 and a scrollX of 290,
            // 90 exceeds 80, so the view advances; otherwise it snaps back to the current item.
            if (nextItem != null && currentItem != null && (getScrollX() - currentItem.getLeft()) > currentItem.getExpandWidth() * 0.4) {
                updateCurrentIndex(nextIndex);
            } else {
                updateCurrentIndex(mCurrentIndex);
            }
        }
    }

    /**
     * velocityX arrives already negated, so a positive value means the next item.
     */
    private void flingToOther(float velocityX) {
        if (velocityX > 0) {
            updateCurrentIndex(getNextIndex(mCurrentIndex));
        } else {
            updateCurrentIndex(getPreIndex(mCurrentIndex));
        }
    }

    private boolean isItemAnimRunner() {
        return mMagnatePositionAnimator != null && mMagnatePositionAnimator.isRunning();
    }

    /**
     * The index is set first; a data index with no view in the window changes the index but starts
     * no scroll.
     */
    private void updateCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
        LogoItem currentItem = getIndexView(mCurrentIndex);
        if (currentItem != null) {
            smoothScrollToRectWithAnim(currentItem.getLeft(), true);
        }
    }

    /**
     * Prepends the previous data item and drops the last view. The scroll is pushed right by the
     * new item's expanded width plus 6dp, so what is on screen stays in place.
     */
    private void addScreenOutLeftView() {
        int scrollX = getScrollX();
        int previousIndex = getPreIndex(mCurrentIndex);
        LogoItem itemView = new LogoItem(getContext());
        itemView.setOnItemStateListener(this);
        itemView.setItemData(mDataList.get(previousIndex), previousIndex, true);
        mRootLayout.addView(itemView, 0);
        mRootLayout.removeViewAt(mRootLayout.getChildCount() - 1);
        mViewList.remove(mViewList.size() - 1);
        mViewList.add(0, new IndexedItem(previousIndex, itemView));
        scrollToAndMuteOnScrollChanged(scrollX + itemView.getExpandWidth() + ScreenUtil2.dpToPxRounded(6.0F), 0);
    }

    /**
     * Appends the given data item and drops the first view. The scroll is pulled back by the
     * dropped item's expanded width plus 6dp.
     */
    private void addScreenOutRightView(int index) {
        int scrollX = getScrollX();
        if (mViewList.size() > 0) {
            IndexedItem indexedItem = mViewList.get(0);
            LogoItem item = indexedItem.item;
            LogoItem itemView = new LogoItem(getContext());
            itemView.setOnItemStateListener(this);
            itemView.setItemData(mDataList.get(index), index, false);
            mRootLayout.addView(itemView);
            mViewList.add(new IndexedItem(index, itemView));
            mRootLayout.removeViewAt(0);
            mViewList.remove(0);
            scrollToAndMuteOnScrollChanged(scrollX - (item.getExpandWidth() + ScreenUtil2.dpToPxRounded(6.0F)), 0);
        }
    }

    /**
     * onScrollChanged is called synchronously from scrollTo, so resetting the flag right after the
     * call mutes only this jump.
     */
    public void scrollToAndMuteOnScrollChanged(int x, int y) {
        isMuteOnScrollChanged = true;
        super.scrollTo(x, y);
        isMuteOnScrollChanged = false;
    }

    /**
     * Scroll position when the snap began; the animated values are offsets added to it.
     */
    private int mAutoScrollAnimationOnStart;

    /**
     * Fraction of the item's expanded width scrolled past its left edge, capped at 1; a scrollX of
     * 250, a left of 200 and a width of 200 give 0.25.
     */
    private double getScrollPercent(LogoItem item) {
        return Math.min(Math.abs(getScrollX() - item.getLeft()) * 1.0f / item.getExpandWidth(), 1);
    }

    /**
     * Wraps at the end (with 5 items, 4 goes to 0); an empty list gives 0.
     */
    private int getNextIndex(int index) {
        if (mDataList.size() == 0) {
            return 0;
        }
        return (index + 1) % mDataList.size();
    }

    /**
     * Wraps 0 to the last index; on an empty list this yields -1.
     */
    private int getPreIndex(int index) {
        int pre = index - 1;
        if (pre < 0) {
            return mDataList.size() - 1;
        }
        return pre;
    }

    /**
     * Linear search returning the first match, or null outside the window; several matches occur
     * when the window holds more views than there are data items.
     */
    private LogoItem getIndexView(int index) {
        for (int i = 0; i < mViewList.size(); i++) {
            IndexedItem indexedItem = mViewList.get(i);
            if (index == indexedItem.index) {
                return indexedItem.item;
            }
        }

        return null;
    }

    private int getViewIndex(int index) {
        for (int i = 0; i < mViewList.size(); i++) {
            IndexedItem indexedItem = mViewList.get(i);
            if (index == indexedItem.index) {
                return i;
            }
        }

        return -1;
    }

    /**
     * With 10 items the window holds the data indices 9, 0, 1, 2, 3, 4, 5. Nothing is built when
     * the data is empty, as happens when "wallData" was missing.
     */
    private void addChildItemView() {
        if (mDataList.size() <= 0) {
            return;
        }
        int previousIndex = getPreIndex(mCurrentIndex);
        LogoItem lastItem = new LogoItem(getContext());
        lastItem.setOnItemStateListener(this);
        lastItem.setItemData(mDataList.get(previousIndex), previousIndex, true);
        mViewList.add(new IndexedItem(previousIndex, lastItem));
        mRootLayout.addView(lastItem);
        // Prevents reading past the data list when it has fewer items than mVisibleCount.
        mVisibleCount = Math.min(mVisibleCount, mDataList.size());
        for (int i = 0; i < mVisibleCount; i++) {
            LogoItem itemView = new LogoItem(getContext());
            itemView.setOnItemStateListener(this);
            itemView.setItemData(mDataList.get(i), i, i == 0);
            mViewList.add(new IndexedItem(i, itemView));
            mRootLayout.addView(itemView);

        }
        // Left positions exist only after layout, so the initial scroll is posted; it brings
        // position 1 (data index 0) to the left edge.
        post(new Runnable() {// 初始定位到当前 item，前一项留在屏幕左侧外
            @Override
            public void run() {
                IndexedItem indexedItem = mViewList.get(1);
                int pos = indexedItem.item.getLeft();
                scrollToAndMuteOnScrollChanged(pos, 0);
            }
        });
    }

    /**
     * Every call here passes true. The animated frames use the unmuted scrollTo, so they drive the
     * alpha, the expansion and the exposures.
     */
    private void smoothScrollToRectWithAnim(int x, boolean withAnimator) {
        if (withAnimator) {
            mAutoScrollAnimationOnStart = getScrollX();
            int deltaX = (x - mAutoScrollAnimationOnStart);
            ValueAnimator animator = ValueAnimator.ofInt(0, deltaX);
            animator.setDuration(mAnimationDuration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int vx = (mAutoScrollAnimationOnStart + (Integer) animation.getAnimatedValue());
                    scrollTo(vx, getScrollY());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the field lets touches act again; neighbours are refreshed if a
                    // drag arrived during the snap.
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
                public void onAnimationCancel(Animator animation) {
                    mMagnatePositionAnimator = null;
                    if (mHandle != null) {
                        mHandle.restartScroll(false);
                    }
                    if (isNeedUpdateView) {
                        updateItemView();
                        isNeedUpdateView = false;
                    }
                }
            });
            // Cancelling runs the old animator's listeners first, which clear the field, so the
            // new assignment must come after.
            if (mMagnatePositionAnimator != null) {
                mMagnatePositionAnimator.cancel();
            }
            mMagnatePositionAnimator = animator;
            animator.start();
        } else {
            smoothScrollTo(x, getScrollY());
        }

    }

    /**
     * A tick realigns the window, then advances by the current item's expanded width plus 6dp.
     * Direction -1 makes onScrollChanged treat it like a left swipe; nothing moves if the current
     * view is missing.
     */
    @Override
    public void autoScrollToNext() {
        isNeedUpdateView = false;
        startToMove();
        int nextIndex = getNextIndex(mCurrentIndex);
        LogoItem item = getIndexView(mCurrentIndex);
        if (item != null) {
            mCurrentIndex = nextIndex;
            mStartDirection = -1;
            smoothScrollToRectWithAnim(getScrollX() + item.getExpandWidth() + ScreenUtil2.dpToPxRounded(6.0F), true);
        }
    }

    /**
     * Each element is round-tripped through a JSON string into StoreSummary. A short list is
     * doubled once: 4 items become 8, while 2 become 4 and mVisibleCount is later capped to 4.
     */
    private void updateWallData(LogoNode node) {
        JSONArray data = (JSONArray) node.getAttribute("wallData");
        if (data == null) {
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            StoreSummary storeSummary = JSON.parseObject(jsonObject.toJSONString(), StoreSummary.class);
            mDataList.add(storeSummary);
        }

        if (mDataList.size() < mVisibleCount) {
            mDataList.addAll(mDataList);
        }
    }

    @Override
    public void onItemClick(StoreSummary data, int index) {
        if (mRootNode != null) {
            JSONObject map = new JSONObject();
            map.put("index", index);
            map.put("data", JSONObject.toJSON(data));
            mRootNode.fireEvent("itemclick", map);
        }
    }

    /**
     * Here the data goes out as a JSON string, whereas itemclick sends it as a JSON object.
     */
    @Override
    public void onItemExpose(StoreSummary data, int index) {
        if (mRootNode != null) {
            JSONObject map = new JSONObject();
            map.put("index", index);
            map.put("data", JSONObject.toJSONString(data));
            mRootNode.fireEvent("itemexpose", map);
        }
    }

    /**
     * Pairs a view with the position in mDataList that it displays, not its position in the
     * layout.
     */
    static class IndexedItem {

        private final int index;
        private final LogoItem item;

        public IndexedItem(int index, LogoItem item) {
            this.index = index;
            this.item = item;
        }
    }
}
