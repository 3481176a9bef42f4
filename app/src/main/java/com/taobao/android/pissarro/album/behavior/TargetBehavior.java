/*
 * Moves one child of a CoordinatorLayout up and down by scrolling its content, driven by the
 * nested scrolls and flings of an inner list. mTargetCurrentOffset tracks how far down the child
 * sits: 0 is fully raised, mTargetInitOffset is the resting position, and larger values push it
 * toward and past the bottom of the screen. Gesture callbacks either move the child directly or
 * set pending snap flags. ScrollAction then steps the shared Scroller once per animation frame
 * and, when a scroll ends, starts the snap the flags ask for. show and dismiss need onMeasureChild
 * to have stored the child first.
 */
package com.taobao.android.pissarro.album.behavior;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.taobao.android.pissarro.util.Utils;

import me.ele.base.log.LogUtil2;

/**
 * 该类用于贴纸列表的滑出和滑回，以及根据手势滑动
 *
 */
public class TargetBehavior extends CoordinatorLayout.Behavior<View> {
    private static final String TAG = "TargetBehavior";
    /**
     * Stored by onMeasureChild and used by show and dismiss, which have no child argument of their
     * own.
     */
    private View mChild;
    /**
     * 是否是用户滑动产生的fling事件
     */
    private boolean mIsFling = false;
    /**
     * 是否在滑动停止后需要将target view自动调整到初始位置
     */
    private boolean mNeedScrollToInitPos = false;
    /**
     * Pending snaps read by ScrollAction once the running scroll ends: end means sliding a screen
     * height down, top means offset 0; each is cleared when acted on.
     */
    private boolean mNeedScrollToEndPos = false;
    private boolean mNeedScrollToTop = false;
    /**
     * target view的初始位置
     */
    private int mTargetInitOffset;
    /**
     * target view当前位置
     */
    private int mTargetCurrentOffset;

    private Scroller mScroller;
    private Point mScreenDisplay;

    private OnScrollListener mOnScrollListener;

    public TargetBehavior(Context context, int targetInitOffset) {
        mTargetInitOffset = targetInitOffset;
        mTargetCurrentOffset = targetInitOffset;

        mScroller = new Scroller(context);
        mScroller.setFriction(0.98f);

        mScreenDisplay = Utils.getScreenDisplay(context);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        mChild = child;
        //调整Child View的大小，以进行手势滑动
        int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(parentHeightMeasureSpec);
        // Measures the child taller than the parent by mTargetInitOffset so its lower part still
        // fills the space when the content is shifted down: 1000 px available and an offset of 300
        // give a 1300 px spec in the parent's mode.
        child.measure(parentWidthMeasureSpec, View.MeasureSpec.makeMeasureSpec(availableHeight + mTargetInitOffset, heightMode));
        return true;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);

        // A fling already chose its own snap in onNestedPreFling or was left to the list, so the
        // drag snap is skipped once.
        if (mIsFling) {
            //不修复fling事件
            mIsFling = false;
            return;
        }
        // With a resting offset of 300, ending a drag at 600 or more slides the child away, 301 to
        // 599 returns it to 300, and 300 or less sets no snap flag.
        if (mTargetCurrentOffset >= 2 * mTargetInitOffset) {
            mNeedScrollToEndPos = true;
        } else if (mTargetCurrentOffset > mTargetInitOffset) {
            mNeedScrollToInitPos = true;
        }
        ViewCompat.postOnAnimation(child, new ScrollAction(child));
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        //底部列表滑动到顶部后，用户需要将列表下拉使列表下滑
        LogUtil2.info(TAG, "onNestedScroll: dyUnconsumed = " + dyUnconsumed
                + "   " + mTargetCurrentOffset);


        //当底部列表不能再向上滚动时（即canViewScrollUp为false），下拉时滑动编辑列表
        if (dyUnconsumed < 0 && !canViewScrollUp(target)) {
            // A negative dyUnconsumed is the part of a downward drag the list could not use
            // because it is at its top, so the child moves down by that amount.
            moveTargetView(child, -dyUnconsumed);
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        //底部列表滑动到顶部后，用户需要将列表下拉使列表下滑
        LogUtil2.info(TAG, "onNestedPreScroll: dy = " + dy);


        //预处理滑动事件，决定是否移动target view的位置
        if (canViewScrollUp(target)) {
            // While the list can still scroll toward its start, an upward drag first lifts the
            // child: offset 50 with dy 80 consumes 50 and stops at 0, leaving 30 for the list,
            // while offset 200 with dy 80 consumes all 80.
            if (dy > 0) {//底部列表向上滑动
                if (dy > 0 && mTargetCurrentOffset > 0) {
                    if (dy > mTargetCurrentOffset) {
                        consumed[1] = mTargetCurrentOffset;
                        moveTargetViewTo(child, 0);
                    } else {
                        consumed[1] = dy;
                        moveTargetView(child, -dy);
                    }
                }
            }
            return;
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        LogUtil2.info(TAG, "onNestedPreFling: mTargetCurrentOffset = " + mTargetCurrentOffset +
                " ; velocityX = " + velocityX + " ; velocityY = " + velocityY);
        // Set on every fling, including those that return false below, so the next
        // onStopNestedScroll skips its drag snap.
        mIsFling = true;

        // Negated because the offset grows downward while a positive velocityY scrolls content up;
        // the Scroller then flings the offset itself, bounded between 0 and Integer.MAX_VALUE.
        int fixedVelocityY = (int) -velocityY;
        if (velocityY < 0) {
            //target view 滑动（移到初始位置/移出屏幕）fling 时，会触发此处事件
            if (canViewScrollUp(target)) {//底部列表还能向上滑动，target view不可动
                return false;
            } else {//底部列表不能滑动后，触发这个事件，这时应该整个编辑列表滑动
                // Unlike the drag snap, an offset of exactly twice the resting one counts as
                // returning to rest here.
                if (mTargetCurrentOffset > 2 * mTargetInitOffset) {
                    mNeedScrollToEndPos = true;
                } else {
                    mNeedScrollToInitPos = true;
                }
                mScroller.fling(
                        0, mTargetCurrentOffset,
                        0, fixedVelocityY,
                        0, 0,
                        0, Integer.MAX_VALUE
                );
                ViewCompat.postOnAnimation(child, new ScrollAction(child));
                // Returning true consumes the fling, so the list does not fling as well.
                return true;
            }
        } else {
            if (mTargetCurrentOffset <= 0) {
                return false;
            }
            mNeedScrollToTop = true;

            mScroller.fling(
                    0, mTargetCurrentOffset,
                    0, fixedVelocityY,
                    0, 0,
                    0, Integer.MAX_VALUE
            );

            ViewCompat.postOnAnimation(child, new ScrollAction(child));
        }
        // The upward fling above also returns false, so the list flings too while the child rises
        // and then snaps to 0.
        return false;
    }

    /**
     * 判断View是否能垂直向上滚动.
     *
     * @param view 可能是RecyclerView, ScrollView等
     * @return true，能向上滚动。false，不能滚动
     */
    private boolean canViewScrollUp(View view) {
        return ViewCompat.canScrollVertically(view, -1);
    }

    private void moveTargetView(View target, int delta) {
        moveTargetViewTo(target, mTargetCurrentOffset + delta);
    }

    private void moveTargetViewTo(View target, int targetOffset) {
        // Clamps at 0 and scrolls content by the negated change: going from 300 to 500 calls
        // scrollBy(0, -200), moving the child down 200. Every new offset, from drags and animation
        // frames alike, reaches onScroll.
        int trueOffset = Math.max(targetOffset, 0);
        target.scrollBy(0, -(trueOffset - mTargetCurrentOffset));
        mTargetCurrentOffset = trueOffset;

        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(mTargetCurrentOffset);
        }
    }

    public int getTargetCurrentOffset() {
        return mTargetCurrentOffset;
    }

    public int getTargetInitOffset() {
        return mTargetInitOffset;
    }

    public void show() {
        // Animates back to the resting offset over 450 ms; onScrollToInit fires at once, not when
        // the animation ends.
        mScroller.startScroll(0, mTargetCurrentOffset, 0,
                mTargetInitOffset - mTargetCurrentOffset, 450);
        ViewCompat.postOnAnimation(mChild, new ScrollAction(mChild));

        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollToInit();
        }
    }

    public void dismiss() {
        // Moves one screen height further down, taking half the gap between screen height and
        // offset in ms: screen 2000 and offset 300 end at 2300 after 850 ms.
        mScroller.startScroll(0, mTargetCurrentOffset, 0,
                mScreenDisplay.y, Math.abs(mScreenDisplay.y - mTargetCurrentOffset) / 2);
        ViewCompat.postOnAnimation(mChild, new ScrollAction(mChild));

        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollToEnd();
        }
    }


    public class ScrollAction implements Runnable {
        private View mView;

        public ScrollAction(View view) {
            mView = view;
        }

        @Override
        public void run() {
            // Each frame applies the Scroller's current y and reposts itself until the fling,
            // snap, show or dismiss scroll has finished.
            if (mScroller.computeScrollOffset()) {//返回true表示滑动在进行中
                //计算得到当前y坐标
                int curY = mScroller.getCurrY();
                moveTargetViewTo(mView, curY);
                ViewCompat.postOnAnimation(mView, this);
                return;
            }
            //fling或者用户手势滑动结束后，判断是否需要修复
            if (mNeedScrollToInitPos) {
                mNeedScrollToInitPos = false;
                if (mTargetCurrentOffset == mTargetInitOffset) {
                    return;
                }
                mScroller.startScroll(0, mTargetCurrentOffset, 0,
                        mTargetInitOffset - mTargetCurrentOffset);
                ViewCompat.postOnAnimation(mView, this);
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollToInit();
                }
            } else if (mNeedScrollToEndPos) {
                //需要完全滑走页面，主要有2个触点：（1）target view 静止时（2）fling时
                mNeedScrollToEndPos = false;
                if (mTargetCurrentOffset == mScreenDisplay.y - mTargetCurrentOffset) {
                    return;
                }
                mScroller.startScroll(0, mTargetCurrentOffset, 0,
                        mScreenDisplay.y, mScreenDisplay.y - mTargetCurrentOffset);
                ViewCompat.postOnAnimation(mView, this);
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollToEnd();
                }
            } else if (mNeedScrollToTop) {
                mNeedScrollToTop = false;
                // Returns to 0 with the Scroller's default duration and calls neither
                // onScrollToInit nor onScrollToEnd.
                mScroller.startScroll(0, mTargetCurrentOffset, 0,
                        -mTargetCurrentOffset);
                ViewCompat.postOnAnimation(mView, this);
            }
        }
    }

    public interface OnScrollListener {
        /***
         * 当targetView开始滑向初始位置时会调用此函数
         */
        void onScrollToInit();

        /***
         * 当targetView开始滑出屏幕时会调用此函数
         */
        void onScrollToEnd();

        /**
         * Called from moveTargetViewTo on each drag step and animation frame.
         */
        void onScroll(int offset); //target view位置变化时回调
    }
}
