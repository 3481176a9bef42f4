package com.lorrezo.android.mist.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.core.widget.ScrollerCompat;

import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.flex.node.scroll.ScrollAppearanceDelegate;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.WindowUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FlexibleMarqueeGallery extends HorizontalScrollView {

    private static final boolean DEBUG_LOG = false;
    /**
     * Delay in milliseconds between posts of mScrollerTask, both for the first run after ACTION_UP
     * and for each repost while the custom scroller is still moving.
     */
    static final int FLING_DELAY = 16;
    /**
     * The three scale constants are the coefficients of the quadratic in onScrollChanged that
     * shrinks cards mid-transition and restores full size at either end.
     */
    private static final float SCALE_ANIM_ONE = 1.f;
    private static final float SCALE_ANIM_HALF = 0.5f;
    private static final float SCALE_ANIM_NEG_ONE = -1.f;

    final boolean magnetPosition = true;
    /**
     * 开启动画缩放
     */
    boolean enableScale = true;
    /**
     * 折叠状态下可视数量。（展开状态的卡片默认为1）
     */
    int mFoldedCardVisibleCount = 2;
    /**
     * 折叠卡片的宽度
     */
    int mFoldedCardWidth = 250;
    /**
     * 展开的卡片宽度，根据 galleryDisplayWidth, foldedCardVisibleCount, foldedCardWidth, cardSpacing 计算生成
     */
    int mExpandedCardWidth = 0;
    /**
     * 卡片间距
     */
    int mCardSpacing = 10;
    /**
     * 卡片高度, <=0 使用 LayoutParams 的高度
     */
    int mCardHeight;
    /**
     * Used only by getFlingCount: the velocity is multiplied by mFlingFactor and divided by the
     * page width, then mTriggerOffset is subtracted before rounding up, so weak flings round to
     * fewer pages.
     */
    protected float mFlingFactor = 0.15f;
    protected float mTriggerOffset = 0.25f;
    int mCurrentItem;
    /**
     * Scroll position recorded by dispatchTouchEvent on ACTION_DOWN; -1 until the first touch. The
     * drag damping in onTouchEvent measures distance from it, and loop jumps shift it by a full
     * cycle so that distance stays correct.
     */
    int mScrollOffsetOnTouchDown = -1;
    /**
     * Start position of the running ValueAnimator scroll, or -1 if none has started.
     * onScrollChanged shifts it by a full cycle on a loop jump so the animator's relative offsets
     * continue from the jumped position.
     */
    int mAutoScrollAnimationOnStart = -1;
    boolean mManualScrollEnable = true;
    boolean mIsTouching = false;
    boolean mIsFling = false;
    Set<Integer> mVisibleIndexes = new HashSet<Integer>();
    /**
     * Scroll position handled by the last full pass of onScrollChanged; equality with the current
     * scrollX lets that method return early, and comparing it with the new position gives the
     * scroll direction for the loop-jump checks.
     */
    int mLastContentOffset;
    /**
     * HorizontalScrollView 水平滚动的灵敏阈值，默认为 1.f. 值越大，越灵敏，越容易滚动。
     */
    float mHorizontalScrollFactor = 1.f;
    /**
     * Multiplier applied to deltaX in overScrollBy, recomputed on every touch event; it drops
     * below mHorizontalScrollFactor only during a long drag.
     */
    float mDynamicBlockFactor = 0.5f;
    int mActiveFeature = 0;
    int mTouchDownPointer = 0;
    /**
     * Adapter position and virtual index of the card showing at ACTION_DOWN; mScrollerTask counts
     * whole cards from the virtual index to choose where to snap.
     */
    int mCurrentItemBeforeTouchDown = 0;
    int mCurrentVirtualItemBeforeTouchDown = 0;
    /**
     * Masked action of the previous touch event. A MOVE that follows any other action marks the
     * start of a user drag and fires onScrollStart.
     */
    int lastMotionEventAction = MotionEvent.ACTION_CANCEL;
    boolean mIsOnScrollStarted = false;
    boolean mIsRunnerScrollStarted = false;
    boolean loopScrollEnable = true;
    /**
     * False until the first layout after a reload has scrolled to the selected card; the index
     * conversions use a different formula while false, and onScrollChanged skips card layout until
     * it is true.
     */
    boolean init = false;
    int childrenCount = 0;
    long animationDuration = 300l;
    /**
     * Main-thread handler whose pending callbacks reloadViews cancels before rebuilding the cards.
     */
    Handler mSetVisibleIndexedHandler = new Handler(Looper.getMainLooper());
    ViewGroup mScrollContent;
    ScrollAppearanceDelegate.OnScrollListener mOnScrollListener;
    OnGalleryScrollListener mOnGalleryScrollListener;
    OnCardAnimatePerformListener mOnCardAnimatePerformListener;
    private boolean needIntercept = false;
    MarqueeGalleryAdapter mAdapter = null;
    GalleryObserver mObserver = null;
    /**
     * 预期的 adapter size
     */
    int mExpectedAdapterCount = 0;
    /**
     * 实际同屏展示的数量，为 1(展开的卡片) + {@link #mFoldedCardVisibleCount}
     */
    int mActualVisibleCardCount = 1;
    /**
     * Widths of the leading and trailing padding regions on the scroll strip, computed in
     * reloadViews; the leading width also decides which branch the index conversions take.
     */
    int backwardsLoopSpacing = 0;
    int forwardsLoopSpacing = 0;
    int mainContentWidth = 0;
    List<ItemInfo> mItems = new ArrayList<ItemInfo>();
    int mGalleryDisplayWidth = 0;
    float density = 1.f;
    /**
     * 卡片圆角
     */
    float mCardCornerRadius = 0;
    GalleryRunner mAutoRunner = null;
    int lastSelectedItem = 0;
    View lastAnimateView = null;
    int lastVirtualStart = 0;
    int lastVirtualEnd = 0;
    /**
     * Adapter positions currently reported as appeared; each card fires onScrollAppeared or
     * onScrollDisappeared once per change, tracked against this set.
     */
    HashSet<Integer> mCurrentVisibleVirtualIndexes = new HashSet<Integer>();
    HashSet<Integer> mCurrentVisibleViewIndexes = new HashSet<Integer>();
    Runnable setVisibleIndexTask = null;
    /**
     * When false, the next committed selection change is not reported; updateCurrentSelected sets
     * it back to true, so only the change right after setCurrentSelected(idx, false) goes
     * unreported.
     */
    boolean notifyOnSwitch = false;
    ScrollerCompat mCustomScroller;
    Runnable mScrollerTask;

    /**
     * Ascending order by subtraction, used to find the smallest virtual index in
     * setVisibleIndexes; indexes here are small enough that the difference cannot overflow.
     */
    static Comparator<Integer> INTEGER_COMPARATOR = new Comparator<Integer>() {

        @Override
        public int compare(Integer lhs, Integer rhs) {
            return lhs - rhs;
        }
    };

    public FlexibleMarqueeGallery(Context context) {
        this(context, null);
    }

    /**
     * Turns off scrollbars, edge glow and accessibility importance, and builds the scroller and
     * snap task through the overridable factory methods so subclasses can replace them.
     */
    public FlexibleMarqueeGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mCustomScroller = createScroller(context);
        mScrollerTask = createScrollerTask();
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    protected ScrollerCompat createScroller(Context context) {
        // The DecelerateInterpolator shapes any scroll this scroller runs; touch handling only
        // aborts it.
        ScrollerCompat scroller = ScrollerCompat.create(context, new DecelerateInterpolator());
        return scroller;
    }

    /**
     * Snap logic run after the finger lifts. While the custom scroller is still computing it
     * copies the scroller's position and reposts itself every FLING_DELAY ms. Once finished, it
     * measures the drag from mTouchDownPointer and either snaps back or advances by whole cards.
     * With a folded width of 250 and spacing of 10, a 200 px drag counts as one card, a 600 px
     * drag rounds 600/260 = 2.31 to 2 cards, and 100 px (under half of 250) snaps back.
     */
    protected Runnable createScrollerTask() {
        return new Runnable() {
            @Override
            public void run() {
                if (mCustomScroller.isFinished() || !mCustomScroller.computeScrollOffset()) {
                    final int adjustOffset = mFoldedCardWidth / 2;
                    int scrollX = getScrollX();
                    boolean next = (scrollX - mTouchDownPointer > 0);
                    int diff = scrollX - mTouchDownPointer;
                    if (next) {
                        if (Math.abs(diff) > adjustOffset) {
                            // Drags of up to one card step but past the half-card threshold move
                            // exactly one card; longer drags round to the nearest whole number of
                            // steps.
                            int count = diff > (mFoldedCardWidth + mCardSpacing) ?
                                    (int) Math.round(diff * 1.f / (mFoldedCardWidth + mCardSpacing)) : 1;
                            // The target is found in virtual coordinates and rectForIndex is asked
                            // for it as the current card, so the snap lands on its expanded
                            // position.
                            int targetVirtualIndex = mCurrentVirtualItemBeforeTouchDown + count;
                            Rect r = rectForIndex(targetVirtualIndex, targetVirtualIndex, true);
                            smoothScrollToRect(r.left);
                        } else {
                            smoothScrollToRect(mTouchDownPointer);
                        }
                    } else {
                        if (Math.abs(diff) > adjustOffset) {
                            // Mirror of the forward case: diff is negative, so rounding gives a
                            // negative count, for example -600 gives -2, and short drags past the
                            // threshold move back one card.
                            int count = Math.abs(diff) > (mFoldedCardWidth + mCardSpacing) ?
                                    (int) Math.round(diff * 1.f / (mFoldedCardWidth + mCardSpacing)) : -1;
                            int targetVirtualIndex = mCurrentVirtualItemBeforeTouchDown + count;
                            Rect r = rectForIndex(targetVirtualIndex, targetVirtualIndex, true);
                            smoothScrollToRect(r.left);
                        } else {
                            smoothScrollToRect(mTouchDownPointer);
                        }
                    }
                } else {
                    scrollTo(mCustomScroller.getCurrX(), mCustomScroller.getCurrY());
                    postDelayed(this, FLING_DELAY);
                    KbdLog.d("MarqueeGallery >> post ");
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // needIntercept is set when the lookup returns a HorizontalScrollView;
        // onInterceptTouchEvent then asks the parent not to take over this gallery's horizontal
        // drags.
        if (WindowUtil.findInterceptRecursive(this, HorizontalScrollView.class) != null) {
            needIntercept = true;
        } else {
            needIntercept = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The first layout after a reload is the earliest point where the view has a size, so the
        // selected card is scrolled into place here; setting init afterwards switches the index
        // conversions to their scroll-based formulas.
        if (!init) {
            setCurrentSelected(mCurrentItem, true);
            init = true;
        }
    }

    /**
     * Gives callers the base class fling, because this class's own fling override does nothing.
     */
    public void originalFling(int velocityX) {
        super.fling(velocityX);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Every scroll step goes through here, so scaling deltaX by the smaller of the two factors
        // slows drags without touching the base scrolling code. A factor of 0.125 turns a 40 px
        // finger move into a 5 px scroll.
        return super.overScrollBy(Math.round(deltaX * Math.min(mHorizontalScrollFactor, mDynamicBlockFactor)), deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With manual scrolling off the event is not consumed, but the action is still recorded so
        // the next MOVE after re-enabling is not taken as a continuing drag.
        if (mManualScrollEnable == false) {
            lastMotionEventAction = ev.getActionMasked();
            return false;
        }
        int action = ev.getActionMasked();
        // 手指触摸屏幕，立即中断自动滚动的任务
        mCustomScroller.abortAnimation();
        boolean handled;
        if (action == MotionEvent.ACTION_MOVE) {
            // Damping keeps the scroll factor for drags shorter than two thirds of a card step.
            // With a step of 260, a rightward drag of 260 px gives |1 - 0/130| = 1, cubed 1; 325
            // px gives 0.5, cubed 0.125; 390 px gives 0. A leftward drag makes the term exceed 1,
            // so the min caps it at mHorizontalScrollFactor.
            int rawOffset = (int) (getScrollX() - mScrollOffsetOnTouchDown);
            if (Math.abs(rawOffset) < getScrollLimit() * 2.f / 3) {
                mDynamicBlockFactor = mHorizontalScrollFactor;
            } else {
                float tmpFactor = Math.abs(1 - (rawOffset - getScrollLimit()) / (getScrollLimit() / 2.f));
                mDynamicBlockFactor = Math.max(0.f,
                        Math.min(tmpFactor * tmpFactor * tmpFactor, mHorizontalScrollFactor));
            }
            handled = super.onTouchEvent(ev);
            // Only the first MOVE of a gesture reports onScrollStart with userDragged true;
            // mIsOnScrollStarted then lets onScrollChanged send the matching onScrollEnd.
            if (lastMotionEventAction != MotionEvent.ACTION_MOVE) {
                if (mOnGalleryScrollListener != null) {
                    mOnGalleryScrollListener.onScrollStart(getScrollX(), true);
                    mIsOnScrollStarted = true;
                }
            }
        } else {
            mDynamicBlockFactor = mHorizontalScrollFactor;
            handled = super.onTouchEvent(ev);
        }
        lastMotionEventAction = action;
        // Touch-down state is recorded only when the base class handled the event, so
        // mScrollerTask later measures from the scroll position and card where this touch began.
        if (handled && action == MotionEvent.ACTION_DOWN) {
            mTouchDownPointer = getScrollX();
            mCurrentItemBeforeTouchDown = computeCurrentItemByScroll(mTouchDownPointer);
            mCurrentVirtualItemBeforeTouchDown = virtualIndexForViewIndex(mCurrentItemBeforeTouchDown);
            // 手指按下屏幕，暂停自动滚动的任务
            if (mAutoRunner != null && mAutoRunner.isRunning()) {
                mAutoRunner.pause();
            }
        }
        // The snap runs one frame after the base class has processed ACTION_UP, so it reads the
        // final scroll position.
        if (handled && action == MotionEvent.ACTION_UP) {
            KbdLog.d("MarqueeGallery >> check fling and scroll. fling=" + mIsFling);
            postDelayed(mScrollerTask, FLING_DELAY);
            // 手指离开屏幕，继续自动滚动任务
            if (mAutoRunner != null && !mAutoRunner.isRunning()) {
                mAutoRunner.resume(false);
            }
        }
        // A cancelled gesture posts no snap, but the auto runner is still resumed so automatic
        // scrolling does not stay paused.
        if (action == MotionEvent.ACTION_CANCEL) {
            // 如果手指是 cancel
            if (mAutoRunner != null && !mAutoRunner.isRunning()) {
                mAutoRunner.resume(false);
            }
        }
        return handled;
    }

    /**
     * Commits a new selection only when the scroll position sits exactly on the left edge of the
     * card's expanded rect; any other position is a transition and is ignored. The listener is
     * notified on a later frame through post, with lastSelectedItem and mCurrentItem as they are
     * when that runnable runs.
     */
    void updateCurrentSelected(int virtualIndex, final boolean fromTouch) {
        // Before the content container has been laid out its width is 0 and the card rects cannot
        // match the scroll position.
        if (mScrollContent.getWidth() <= 0) {
            return;
        }
        int viewIndex = viewIndexForVirtualIndex(virtualIndex);
        if (mCurrentItem != viewIndex) {
            Rect r = rectForIndex(virtualIndex, virtualIndex, true);
            if (getScrollX() != r.left) {
                // 中间状态
                return;
            }
            lastSelectedItem = mCurrentItem;
            mCurrentItem = viewIndex;
            if (mAutoRunner != null) {
                mAutoRunner.increaseCounter(mCurrentItem);
            }
            if (notifyOnSwitch) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnGalleryScrollListener != null) {
                            mOnGalleryScrollListener.onCardChanged(lastSelectedItem, mCurrentItem, fromTouch);
                        }
                    }
                });

            }
        }
        notifyOnSwitch = true;
    }

    /**
     * With anim true, a ValueAnimator animates the distance from 0 to (to - start) over
     * animationDuration and adds it to mAutoScrollAnimationOnStart on each frame. Because that
     * start lives in a field, a loop jump in onScrollChanged can shift it and the animation
     * carries on from the jumped position. Without anim the base smoothScrollTo is used.
     */
    void smoothScrollToRectWithAnim(int to, boolean anim) {
        if (anim) {
            mAutoScrollAnimationOnStart = getScrollX();
            ValueAnimator animator = ValueAnimator.ofInt(0, to - mAutoScrollAnimationOnStart);
            animator.setDuration(animationDuration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int offsetX = (Integer) animation.getAnimatedValue() + mAutoScrollAnimationOnStart;
                    scrollTo(offsetX, getScrollY());
                }
            });
            animator.start();
        } else {
            smoothScrollTo(to, getScrollY());
        }
    }

    void smoothScrollToRect(int to) {
        smoothScrollToRectWithAnim(to, false);
    }

    /**
     * 获得一次 fling 的页码跳转数量
     *
     * @param velocityX      x方向的速度
     * @param displayWidth 单页的宽度
     * @return 页码跳转数量
     */
    int getFlingCount(int velocityX, int displayWidth) {
        // Returns the number of pages to move, signed by direction. With mFlingFactor 0.15,
        // mTriggerOffset 0.25 and a width of 250, a velocity of 3000 gives 3000 * 0.15 / 250 =
        // 1.8, minus 0.25 = 1.55, rounded up to 2; -3000 gives -2.
        if (velocityX == 0) {
            return 0;
        }
        final int direction = velocityX > 0 ? 1 : -1;
        float tempAxis = direction * velocityX * mFlingFactor / displayWidth;
        tempAxis -= mTriggerOffset;
        return (int) (direction * Math.ceil(tempAxis));
    }

    /**
     * One card step: a folded card plus the spacing after it, 260 px with the defaults.
     */
    int getScrollLimit() {
        return Math.round(mFoldedCardWidth + mCardSpacing);
    }

    /**
     * Picks the page nearest the current scroll position, or one page from the touch-down page
     * when the fling is strong enough, with the fling count clamped to -1..1, then smooth-scrolls
     * there.
     */
    protected void adjustPositionX(int velocityX) {
        if (childrenCount > 0) {
            int targetPosition = Math.round(getScrollX() * 1.f / getInternalWidth());
            int startPosition = Math.round(mScrollOffsetOnTouchDown * 1.f / getInternalWidth());
            final int count = Math.max(-1, Math.min(1, getFlingCount(velocityX, getInternalWidth())));
            if (count != 0) {
                targetPosition = startPosition + count;
            }
            targetPosition = safeTargetPosition(Math.max(targetPosition, 0), childrenCount);
            scrollToPage(targetPosition);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before onInterceptTouchEvent and onTouchEvent, so the touch-down offset and the
        // touching flag are in place before either reads them. mIsTouching stops auto scrolling
        // and holds back selection commits for the whole gesture.
        int action = (ev.getAction() & (MotionEvent.ACTION_MASK));
        if (action == MotionEvent.ACTION_DOWN) {
            mCustomScroller.abortAnimation();
            mScrollOffsetOnTouchDown = getScrollX();
            if (mManualScrollEnable) {
                mIsTouching = true;
            }
        }
        boolean handled = super.dispatchTouchEvent(ev);
        // The flags are cleared only after the base class has dispatched UP or CANCEL, so code
        // running during that dispatch still sees the gesture as active.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mIsTouching = false;
            mIsFling = false;
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mManualScrollEnable == false) {
            return false;
        }
        if (needIntercept && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Lets callers run the base scroll-change handling without the card layout below.
     */
    protected void originOnScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        boolean isRightDirection = (l - oldl) > 0;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, l, t, oldl, oldt);
        }
        if (mOnGalleryScrollListener != null) {
            mOnGalleryScrollListener.onScroll(l, oldl);
        }
        int targetId = getScrollX();
        // Returns early when the scroll position matches the one last handled, as long as the
        // recorded move is shorter than one internal width times the scroll factor.
        if (mLastContentOffset == targetId && Math.abs(l - oldl) < getInternalWidth() * mHorizontalScrollFactor) {
            // 如果是手动上下滑动
            return;
        }
        if (!init) return;
        //最左边页面的偏移位置
        int currentItem = computeCurrentItemByScroll();
        int currentVirtualIndex = virtualIndexForViewIndex(currentItem);
        Rect r = rectForIndex(currentVirtualIndex, currentVirtualIndex, true);
        int nextIndex = currentVirtualIndex + mActualVisibleCardCount;
        // Fraction of one card step scrolled past r.left, capped at 1. With a step of 260, being
        // 130 px past gives 0.5.
        float offset = Math.min(1, Math.abs(1.f * (l - r.left) / (mFoldedCardWidth + mCardSpacing)));
        // adjust width, scaleX, scaleY
        int width = 0;
        // Moving right of r.left the next card grows from folded toward expanded width, otherwise
        // it shrinks. With expanded 560, folded 250 and offset 0.5, it grows to 250 + 310 * 0.5 =
        // 405.
        if (l > r.left) {
            width = Math.round(mFoldedCardWidth + (mExpandedCardWidth - mFoldedCardWidth) * offset);
        } else {
            width = Math.round(mExpandedCardWidth - (mExpandedCardWidth - mFoldedCardWidth) * offset);
        }
        if (mScrollContent.getChildAt(viewIndexForVirtualIndex(nextIndex)) == null) {
            KbdLog.e("MarqueeGallery >> view is null for index=" + viewIndexForVirtualIndex(nextIndex) + " virtual=" + nextIndex);
        }
        int nextWidth = mScrollContent instanceof MistContainerView ?
                ((MistContainerView.LayoutParams) mScrollContent.getChildAt(viewIndexForVirtualIndex(currentVirtualIndex + 1)).getLayoutParams()).width() :
                mScrollContent.getChildAt(viewIndexForVirtualIndex(currentVirtualIndex + 1)).getLayoutParams().width;
        // Both the current card and the next card move left by the change in width. The next
        // card's right edge therefore stays put (its left shifts by lOffet and its width becomes
        // width), and the gap between the two cards is kept.
        int lOffet = width - nextWidth;
        Rect layoutResult = new Rect(r);
        boolean layoutView = false;
        // Only cards from the current one through the rightmost one in view are touched on each
        // frame; the others keep the positions given by setVisibleIndexes.
        for (int i = Math.max(0, currentVirtualIndex); i <= nextIndex; i++) {
            layoutView = false;
            int viewIndex = viewIndexForVirtualIndex(i);
            View container = mScrollContent.getChildAt(viewIndex);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
            if (i == currentVirtualIndex) {
                // 左边的第一个展开的卡片
                if (checkViewHasInVisibleRect(container) == false) {
                    int left = r.left - (mExpandedCardWidth - mFoldedCardWidth);
                    if (lp instanceof MistContainerView.LayoutParams) {
                        layoutResult.set(left, 0, left + r.width(), ((MistContainerView.LayoutParams) lp).height());
                        ((MistContainerView.LayoutParams) lp).fillLayoutResult(layoutResult);
                    } else {
                        lp.leftMargin = left;
                        lp.width = r.width();
                    }
                    if (mOnCardAnimatePerformListener != null) {
                        mOnCardAnimatePerformListener.onAnimatePerform(container, viewIndex, 1.f, false, mExpandedCardWidth, container.getHeight());
                    }
                } else {
                    ((MistContainerView.LayoutParams) lp).read(layoutResult);
                }
                if (Float.compare(offset, 0f) != 0) {
                    // top card
                    if (lp instanceof MistContainerView.LayoutParams) {
                        layoutResult.offset(-lOffet, 0);
                        ((MistContainerView.LayoutParams) lp).fillLayoutResult(layoutResult);
                    } else {
                        lp.leftMargin -= lOffet;
                    }
                }
                layoutView = true;
            } else if (i == currentVirtualIndex + 1) {
                // 左边展开卡片的下一个。 对应的是当前展开卡片的offset
                if (Float.compare(offset, 0f) != 0) {
                    lastAnimateView = container;
                    if (lp instanceof MistContainerView.LayoutParams) {
                        ((MistContainerView.LayoutParams) lp).read(layoutResult);
                        layoutResult.offset(-lOffet, 0);
                        layoutResult.right = layoutResult.left + width;
                        ((MistContainerView.LayoutParams) lp).fillLayoutResult(layoutResult);
                    } else {
                        lp.leftMargin -= lOffet;
                        lp.width = width;
                    }
                    if (mOnCardAnimatePerformListener != null) {
                        mOnCardAnimatePerformListener.onAnimatePerform(container, viewIndex, offset, isRightDirection, width, container.getHeight());
                    }
                }
                layoutView = true;
            } else if (i == currentVirtualIndex + mActualVisibleCardCount) {
                // 最右边剩余卡片
                if (checkViewHasInVisibleRect(container) == false) {
                    layoutView = true;
                    if (lp instanceof MistContainerView.LayoutParams) {
                        int left = r.left + mGalleryDisplayWidth + mCardSpacing;
                        layoutResult.set(left, 0, left + mFoldedCardWidth, ((MistContainerView.LayoutParams) lp).height());
                        ((MistContainerView.LayoutParams) lp).fillLayoutResult(layoutResult);
                    } else {
                        lp.leftMargin = r.left + mGalleryDisplayWidth + mCardSpacing;
                        lp.width = mFoldedCardWidth;
                    }
                    if (mOnCardAnimatePerformListener != null) {
                        mOnCardAnimatePerformListener.onAnimatePerform(container, viewIndex, 0, true, mFoldedCardWidth, container.getHeight());
                    }
                }
            }
            if (layoutView) {
                if (lp instanceof MistContainerView.LayoutParams) {
                    container.layout(((MistContainerView.LayoutParams) lp).left, ((MistContainerView.LayoutParams) lp).top, ((MistContainerView.LayoutParams) lp).right, ((MistContainerView.LayoutParams) lp).bottom);
                } else {
                    container.setLayoutParams(lp);
                }
            }
            // Scale follows s^2 - s + 1 with s = 1 - offset: 1 at offset 0 and at offset 1, with a
            // minimum of 0.75 at offset 0.5. Every card in the range gets the same scale.
            if (enableScale) {
                float reverseOffset = SCALE_ANIM_ONE - offset;
                float scale = SCALE_ANIM_ONE * reverseOffset * reverseOffset +
                        SCALE_ANIM_NEG_ONE * reverseOffset + SCALE_ANIM_ONE;
                container.setScaleX(scale);
                container.setScaleY(scale);
            }
        }
        // lft is one full cycle of the strip, one card step per child; jumping by it lands on the
        // same card in the other copy of the strip.
        int lft = mFoldedCardWidth + mCardSpacing;
        lft *= childrenCount;
        boolean scrollByUser = false;
        if (loopScrollEnable) {
            // 是否发生了循环跳转
            boolean loopJumped = true;
            // Jumps forward one cycle when a leftward scroll has settled on a card edge inside the
            // leading padding, more than (visible cards - 1) steps before its end. The touch-down
            // offset and the running animation start move by the same amount so drag damping and
            // the animation continue without a visible jump.
            if (targetId < backwardsLoopSpacing - (mFoldedCardWidth + mCardSpacing) * (mActualVisibleCardCount - 1)
                    && mLastContentOffset > targetId
                    && r.left == targetId) {
                // 处理向左滚动，到头之后，需要重新排布
                targetId += lft;
                mScrollOffsetOnTouchDown += lft;
                mLastContentOffset = targetId;
                if (mAutoScrollAnimationOnStart >= 0) {
                    mAutoScrollAnimationOnStart += lft;
                }
                scrollTo(targetId, getScrollY());
            } else if (targetId >= lft + backwardsLoopSpacing
                    && mLastContentOffset < targetId
                    && r.left == targetId) {
                // 向右滚动到头了
                targetId -= lft;
                mLastContentOffset = targetId;
                mScrollOffsetOnTouchDown -= lft;

                if (mAutoScrollAnimationOnStart >= 0) {
                    mAutoScrollAnimationOnStart -= lft;
                }
                scrollTo(targetId, getScrollY());
            } else {
                mLastContentOffset = targetId;
                loopJumped = false;
            }
            // Offset 0 means the scroll sits on a card boundary. The cards are then laid out again
            // from the current virtual index: every adapter card after a loop jump, since the
            // whole strip has shifted, otherwise only the cards in view.
            if (Float.compare(0.f, offset) == 0) {
                // 滑动结束之后需要调整一下数量
                int curIndex = computeCurrentItemByScroll(targetId);
                Set<Integer> visibleIndexes = new HashSet<Integer>();
                int virtualCurrent = virtualIndexForViewIndex(curIndex);
                int visibleNum = loopJumped ? mExpectedAdapterCount : mActualVisibleCardCount;
                for (int i = Math.max(0, virtualCurrent); i < virtualCurrent + visibleNum; i++) {
                    visibleIndexes.add(i);
                }
                setVisibleIndexes(visibleIndexes);
                // onScrollEnd is sent only if a start was reported, by a user drag or by
                // autoScrollToNext; scrollByUser carries which one it was into
                // updateCurrentSelected.
                if (mIsOnScrollStarted || mIsRunnerScrollStarted) {
                    if (mOnGalleryScrollListener != null) {
                        mOnGalleryScrollListener.onScrollEnd(l, mIsOnScrollStarted);
                        scrollByUser = mIsOnScrollStarted;
                        mIsOnScrollStarted = false;
                        mIsRunnerScrollStarted = false;
                    }
                }
            }
        } else {
            mLastContentOffset = targetId;
            scrollByUser = false;
        }
        if (!mIsTouching && Float.compare(0.f, offset) == 0) {
            // 滚动完全停止之后，判断一下
            updateCurrentSelected(currentVirtualIndex, scrollByUser);
        }
        // 卡片曝光
        if (mOnGalleryScrollListener != null) {
            // Exposure uses the visibility test without the spacing margin, so a card counts as
            // shown only when some of it is inside the viewport.
            for (int i = currentVirtualIndex; i <= nextIndex; i++) {
                int viewIndex = viewIndexForVirtualIndex(i);
                View v = mScrollContent.getChildAt(viewIndex);
                boolean show = checkViewHasInVisibleRect(v, false);
                if (show && !mCurrentVisibleViewIndexes.contains(viewIndex)) {
                    mOnGalleryScrollListener.onScrollAppeared(v, viewIndex, mIsOnScrollStarted);
                    mCurrentVisibleViewIndexes.add(viewIndex);
                } else if (!show && mCurrentVisibleViewIndexes.contains(viewIndex)) {
                    mOnGalleryScrollListener.onScrollDisappeared(v, viewIndex, mIsOnScrollStarted);
                    mCurrentVisibleViewIndexes.remove(viewIndex);
                }
            }
        }
    }

    boolean checkViewHasInVisibleRect(View v) {
        return checkViewHasInVisibleRect(v, true);
    }

    /**
     * A card is invisible when its right edge, plus the margin, is at or left of the scroll
     * position, or its left edge is at or past the viewport's right edge plus the margin. A null
     * view counts as invisible. MistContainerView params give edges directly; FrameLayout params
     * give them as leftMargin and width.
     */
    boolean checkViewHasInVisibleRect(View v, boolean hasNextCard) {
        if (v == null) {
            return false;
        }
        int spacing = hasNextCard ? mCardSpacing : 0;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
        if (lp instanceof MistContainerView.LayoutParams) {
            if (((MistContainerView.LayoutParams) lp).right + spacing <= getScrollX()
                    || getScrollX() + getWidth() + spacing <= ((MistContainerView.LayoutParams) lp).left) {
                return false;
            }
        } else {
            if (lp.leftMargin + lp.width + spacing <= getScrollX()
                    || getScrollX() + getWidth() + spacing <= lp.leftMargin) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a position on the padded strip to an adapter position. In the leading padding, after
     * init, it offsets by childrenCount minus (visible cards + 1). Otherwise indexes up to the
     * visible count fall in the leading copy near the end of the list, indexes past childrenCount
     * plus the visible count wrap to the start, and the rest subtract (visible + 1): with 3
     * visible cards, virtual 4 is card 0. The modulo requires a non-zero mExpectedAdapterCount.
     */
    int viewIndexForVirtualIndex(int virtualIndex) {
        int viewIndex = virtualIndex;
        if (loopScrollEnable) {
            int scrollX = getScrollX();
            if (init && scrollX < backwardsLoopSpacing) {
                // 在向前的扩展区中,计算反向的偏移
                int backwardsDis = mActualVisibleCardCount + 1;
                viewIndex = virtualIndex + (childrenCount - backwardsDis);
            } else {
                if (virtualIndex <= mActualVisibleCardCount) {
                    // 对应的实际目标在后面
                    viewIndex = childrenCount - 1 - (mActualVisibleCardCount + 1 - virtualIndex);
                } else if (virtualIndex > childrenCount + mActualVisibleCardCount) {
                    viewIndex = virtualIndex - (childrenCount + mActualVisibleCardCount + 1);
                } else {
                    viewIndex = virtualIndex - mActualVisibleCardCount - 1;
                }
            }
            viewIndex %= mExpectedAdapterCount;
        }
        return viewIndex;
    }

    /**
     * Inverse mapping, chosen by region. Before init, or in the main region, it adds (visible
     * cards + 1), so with 3 visible, card 0 is virtual 4. In the leading padding it subtracts the
     * index where the backward copy begins, and past the end of the main cycle it adds a further
     * full adapter count.
     */
    int virtualIndexForViewIndex(int viewIndex) {
        int virtualIndex = viewIndex;
        if (loopScrollEnable) {
            // convert
            if (!init) {
                virtualIndex = viewIndex + mActualVisibleCardCount + 1;
            } else {
                int scrollX = getScrollX();
                if (scrollX < backwardsLoopSpacing) {
                    int backwardsStartIndex = mExpectedAdapterCount - mActualVisibleCardCount - 1;
                    virtualIndex = viewIndex - backwardsStartIndex;
                } else if (scrollX >= backwardsLoopSpacing + (mFoldedCardWidth + mCardSpacing) * mExpectedAdapterCount) {
                    int forwardsStartIndex = 1 + mActualVisibleCardCount + mExpectedAdapterCount;
                    virtualIndex = viewIndex + forwardsStartIndex;
                } else {
                    virtualIndex = viewIndex + mActualVisibleCardCount + 1;
                }
            }
        }
        return virtualIndex;
    }

    /**
     * Rebuilds every card wrapper from the adapter and recomputes all geometry.
     * mExpectedAdapterCount, mGalleryDisplayWidth and this view's layout params (when mCardHeight
     * is not positive) must be set first. init is cleared so the next layout scrolls to the
     * selected card again.
     */
    void reloadViews(int childCount, ViewGroup scrollContent) {
        mLastContentOffset = 0;
        mCurrentItem = 0;
        mSetVisibleIndexedHandler.removeCallbacksAndMessages(null);
        init = false;
        childrenCount = childCount;
        boolean containerChanged = true;
        if (scrollContent != null) {
            containerChanged = true;
            mScrollContent = scrollContent;
        } else {
            mScrollContent = new MistContainerView(getContext());
            containerChanged = false;
        }

        final int childNum = childCount;
        // More than two cards shows one expanded card plus mFoldedCardVisibleCount folded ones;
        // otherwise a single card at a time. The expanded width fills what the folded cards leave:
        // display 1080, folded 250, spacing 10, two folded visible and 5 cards gives 1080 - 2 *
        // 260 = 560; with 3 cards only one folded step is taken, giving 820.
        mActualVisibleCardCount = mExpectedAdapterCount > 2 ? mFoldedCardVisibleCount + 1 : 1;
        int totalFoldedCardWidth = (mFoldedCardWidth + mCardSpacing) * Math.min(Math.max(0, mExpectedAdapterCount - 2), mFoldedCardVisibleCount);
        mExpandedCardWidth = mGalleryDisplayWidth - totalFoldedCardWidth;
        //展开的卡片宽度
        int expandedCardWidth = mExpandedCardWidth;
        //折叠卡片宽度
        int foldedCardWidth = mFoldedCardWidth;
        //组件自身宽度
        int galleryWidth = mGalleryDisplayWidth;
        // 正常情况下， 第一个完成展开、后面均完全折叠
        if (getChildCount() > 0 && mScrollContent.getParent() == this) {
            init = containerChanged;
        } else {
            if (getChildCount() > 0) {
                removeAllViews();
            }
            if (mScrollContent.getParent() != null) {
                ((ViewGroup) mScrollContent.getParent()).removeView(mScrollContent);
            }
            containerChanged = false;
        }


        Rect r = new Rect();
        // 展开的卡片高度
        int cardHeight = mCardHeight > 0 ? mCardHeight : getLayoutParams().height;

        // With the defaults and 3 visible cards the leading padding is 1080 + 250 + 20 = 1350 and
        // the trailing one is 260 * 4 = 1040; with a single visible card both are one expanded
        // width.
        backwardsLoopSpacing = mActualVisibleCardCount > 1 ? galleryWidth + foldedCardWidth + mCardSpacing * 2 : mExpandedCardWidth;
        forwardsLoopSpacing = mActualVisibleCardCount > 1 ? (foldedCardWidth + mCardSpacing) * (mActualVisibleCardCount + 1) : mExpandedCardWidth;

        KbdLog.e("MarqueeGallery >> screen=" + mGalleryDisplayWidth + " expandedCard.w=" + expandedCardWidth + " foldedCard.w=" + mFoldedCardWidth + " cardSpacing=" + mCardSpacing + " total=" + mExpectedAdapterCount + " visible=" + mActualVisibleCardCount);
        KbdLog.e("MarqueeGallery >> backwardsSpacing=" + backwardsLoopSpacing + " forwardsLoopSpacing=" + forwardsLoopSpacing);

        for (int i = 0; i < mExpectedAdapterCount; i++) {
            ItemInfo itemInfo = new ItemInfo();
            FrameLayout emptyItemView = new FrameLayout(getContext());
            // Rounded corners clip the whole wrapper, and with it the adapter's content, to its
            // outline; this needs API 21 or later and a positive radius.
            if (Build.VERSION.SDK_INT >= 21 && mCardCornerRadius > 0) {
                emptyItemView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0,
                                0,
                                view.getWidth(),
                                view.getHeight(),
                                mCardCornerRadius);
                    }
                });
                emptyItemView.setClipToOutline(true);
            }
            itemInfo.itemView = emptyItemView;
            itemInfo.itemView.setBackgroundColor(Color.WHITE);
            itemInfo.object = mAdapter.instantiateItem(emptyItemView, i);
            // An adapter view already inside another parent is moved into this wrapper, and one
            // already in this wrapper is left alone. A non-View result gets a placeholder TextView
            // labelled with its position.
            if (itemInfo.object instanceof View) {
                if (((View) itemInfo.object).getParent() == null) {
                    emptyItemView.addView(((View) itemInfo.object), new FrameLayout.LayoutParams(mExpandedCardWidth, mCardHeight));
                } else if (((View) itemInfo.object).getParent() != emptyItemView) {
                    ((ViewGroup) (((View) itemInfo.object).getParent())).removeView(((View) itemInfo.object));
                    emptyItemView.addView(((View) itemInfo.object), new FrameLayout.LayoutParams(mExpandedCardWidth, mCardHeight));
                }
            } else {
                TextView tv = new TextView(getContext());
                tv.setText("item-" + i);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                emptyItemView.addView(tv, new FrameLayout.LayoutParams(mExpandedCardWidth, mCardHeight));
            }
            mItems.add(itemInfo);
            r.set(0, 0, 0, 0);
            // Only widths are set here, expanded for the selected card and folded for the others;
            // the final positions are written later by setVisibleIndexes.
            if (mActualVisibleCardCount > 1) {
                if (i == mCurrentItem) {
                    MistContainerView.LayoutParams layoutParams = new MistContainerView.LayoutParams(expandedCardWidth, cardHeight);
                    r.offset(mCardSpacing + expandedCardWidth, 0);
                    layoutParams.move(r);
                    itemInfo.itemView.setLayoutParams(layoutParams);
                } else {
                    MistContainerView.LayoutParams lp = new MistContainerView.LayoutParams(foldedCardWidth, cardHeight);
                    int offset = (expandedCardWidth + mCardSpacing) * 2 + (foldedCardWidth + mCardSpacing) * (i - 1);
                    r.offset(offset, 0);
                    itemInfo.itemView.setLayoutParams(lp);
                }
            } else {
                MistContainerView.LayoutParams layoutParams = new MistContainerView.LayoutParams(expandedCardWidth, cardHeight);
                itemInfo.itemView.setLayoutParams(layoutParams);
            }
            mScrollContent.addView(itemInfo.itemView);
            if (mOnCardAnimatePerformListener != null) {
                if (i == mCurrentItem) {
                    mOnCardAnimatePerformListener.onAnimatePerform(emptyItemView, i, 1.f, true, mExpandedCardWidth, mCardHeight);
                } else {
                    mOnCardAnimatePerformListener.onAnimatePerform(emptyItemView, i, 0.f, true, mFoldedCardWidth, mCardHeight);
                }
            }
        }

        mCurrentVisibleVirtualIndexes.clear();
        mCurrentVisibleViewIndexes.clear();
        // The initial range starts at the selected card's virtual index and spans the visible
        // count; each card in it is reported as appeared with userDragged false, without the
        // visibility test.
        lastVirtualStart = virtualIndexForViewIndex(mCurrentItem);
        lastVirtualEnd = lastVirtualStart + mActualVisibleCardCount - 1;
        if (mOnGalleryScrollListener != null) {
            for (int i = lastVirtualStart; i <= lastVirtualEnd; i++) {
                int viewIndex = viewIndexForVirtualIndex(i);
                mCurrentVisibleVirtualIndexes.add(i);
                mCurrentVisibleViewIndexes.add(viewIndex);
                mOnGalleryScrollListener.onScrollAppeared(mScrollContent.getChildAt(viewIndex), viewIndex, false);
            }
        }
        // When this view owns the container, every card is laid out relative to the smallest
        // virtual index and the strip is sized: 560 + 260 * 4 + 1350 + 1040 = 3990 for 5 cards
        // with the figures above.
        if (!containerChanged) {
            mLastContentOffset = 0;
            mCurrentItem = 0;
            int i = 0;
            Set<Integer> visibleIndexes = new HashSet<Integer>();
            KbdLog.e("MarqueeGallery >> setVisibleIndexes begin.");
            for (; i < childNum; i++) {
                int virtualIndex = virtualIndexForViewIndex(i);
                visibleIndexes.add(virtualIndex);
                KbdLog.e("MarqueeGallery >> virtualIndex=" + virtualIndex);
            }
            setVisibleIndexes(visibleIndexes);
            KbdLog.e("MarqueeGallery >> setVisibleIndexes end.");

            mainContentWidth = expandedCardWidth + (foldedCardWidth + mCardSpacing) * (mExpectedAdapterCount - 1) + backwardsLoopSpacing + forwardsLoopSpacing;
            mScrollContent.setMinimumWidth(mainContentWidth);
            addView(mScrollContent, new MistContainerView.LayoutParams(mainContentWidth, cardHeight));
        }
    }

    Rect rectForIndex(int virtualIndex) {
        return rectForIndex(virtualIndex, mCurrentItem);
    }

    Rect rectForIndex(int index, int current) {
        return rectForIndex(index, current, false);
    }

    Rect rectForIndex(int index, int current, boolean isVirtualIndex) {
        return rectForIndex(index, current, isVirtualIndex, null);
    }

    /**
     * Returns a card's rect on the strip assuming `current` is the expanded card. The selected
     * card starts at (expanded - folded) + index * step: with expanded 560, folded 250 and step
     * 260, virtual 4 starts at 310 + 1040 = 1350. Earlier cards start at index * step - spacing
     * with expanded width, and later ones follow the selected card at folded width: virtual 5
     * starts at 1350 + 570 = 1920. The result is written into rOut when given, else into a new
     * Rect.
     */
    Rect rectForIndex(int index, int current, boolean isVirtualIndex, Rect rOut) {
        Rect r = rOut;
        if (r == null) {
            r = new Rect();
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Height falls back to this view's layout params when mCardHeight is not positive; those
        // params must be non-null.
        int height = mCardHeight;
        if (height <= 0) {
            if (lp instanceof MistContainerView.LayoutParams) {
                height = ((MistContainerView.LayoutParams) lp).height();
            } else {
                height = lp.height;
            }
        }
        if (mExpectedAdapterCount > 2) {
            if (!isVirtualIndex) {
                current = virtualIndexForViewIndex(current);
            }
            if (index == current) {
                // 当前选中卡片
                r.set(0, 0, mExpandedCardWidth, height);
                r.offset(mExpandedCardWidth - mFoldedCardWidth + index * (mFoldedCardWidth + mCardSpacing), 0);
            } else if (index < current) {
                // 在当前卡片前面
                r.set(0, 0, mExpandedCardWidth, height);
                r.offset(mExpandedCardWidth - mFoldedCardWidth + (index * (mFoldedCardWidth + mCardSpacing)) - (mExpandedCardWidth - mFoldedCardWidth) - mCardSpacing, 0);
            } else {
                // 在选中卡片的后面
                r.set(0, 0, mFoldedCardWidth, height);
                // 当前选中大卡片距离起始偏移量：mExpandedCardWidth - mFoldedCardWidth + current * (mFoldedCardWidth + mCardSpacing)
                // 选出当前浏览的大卡片， mExpandedCardWidth + mCardSpacing
                // 在当前大卡片后面的第 (index - current - 1)个小卡：(mFoldedCardWidth + mCardSpacing) * (index - current - 1)
                int offsetDistance = mExpandedCardWidth - mFoldedCardWidth + (mFoldedCardWidth + mCardSpacing) * current +
                        (mExpandedCardWidth + mCardSpacing) + (mFoldedCardWidth + mCardSpacing) * (index - current - 1);
                r.offset(offsetDistance, 0);
            }
        } else {
            // With two or fewer cards every card is expanded and placed side by side: index 1
            // starts one expanded width plus spacing from 0.
            r.set(0, 0, mExpandedCardWidth, height);
            r.offset((mExpandedCardWidth + mCardSpacing) * index, 0);
        }
        return r;
    }

    /**
     * Lays out the given virtual indexes with the smallest treated as the expanded card, then
     * replaces mVisibleIndexes with them. The set must not be empty, since Collections.min throws
     * on an empty set. A missing child view stops the method before mVisibleIndexes is updated.
     */
    void setVisibleIndexes(Set<Integer> visibleIndexes) {
        final Set<Integer> tmp = new HashSet<Integer>(visibleIndexes);
        if (loopScrollEnable) {
            int minVirtualIndex = Collections.min(visibleIndexes, INTEGER_COMPARATOR);
            for (int virtualIndex : tmp) {
                Rect r = rectForIndex(virtualIndex, minVirtualIndex, true);
                int viewIndex = viewIndexForVirtualIndex(virtualIndex);
                View childView = mScrollContent.getChildAt(viewIndex);
                if (childView == null) {
                    KbdLog.e("setVisibleIndexes fail. mParent.count:" + mScrollContent.getChildCount() + ", viewIndex:" + viewIndexForVirtualIndex(virtualIndex));
                    return;
                }
                ViewGroup.LayoutParams lp = childView.getLayoutParams();
                // MistContainerView params are filled and laid out directly; FrameLayout params
                // are updated through leftMargin and width and re-applied; any other kind is laid
                // out straight from the rect.
                if (lp instanceof MistContainerView.LayoutParams) {
                    MistContainerView.LayoutParams mlp = (MistContainerView.LayoutParams) lp;
                    mlp.fillLayoutResult(r);
                    childView.layout(mlp.left, mlp.top, mlp.right, mlp.bottom);
                } else if (lp instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lp;
                    layoutParams.leftMargin = r.left;
                    layoutParams.width = r.width();
                    childView.setLayoutParams(layoutParams);
                } else {
                    childView.layout(r.left, r.top, r.right, r.bottom);
                }
            }
        }
        mVisibleIndexes.clear();
        mVisibleIndexes.addAll(visibleIndexes);
    }

    /**
     * Outside loop mode the page is clamped to 0..pagesCount - 1: 7 with 5 pages becomes 4, -2
     * becomes 0. In loop mode it passes through unchanged.
     */
    int safeTargetPosition(int wantedPosition, int pagesCount) {
        if (loopScrollEnable) {
            return wantedPosition;
        }
        if (wantedPosition < 0) {
            return 0;
        }
        if (wantedPosition >= pagesCount) {
            return pagesCount - 1;
        }
        return wantedPosition;
    }

    /**
     * idx is an adapter position measured against the current selection; the scroll snaps to its
     * rect's left edge.
     */
    void scrollToPage(int idx) {
        Rect rect = rectForIndex(idx);
        smoothScrollToRect(rect.left);
    }

    public void autoScrollToPrevious() {
        // Auto scrolling does nothing while a finger is down.
        if (mIsTouching) {
            // 用户正在轻触
            return;
        }
        int scrollPosition = mCurrentItem - 1;
        // In loop mode the increment cancels the decrement, so the target index is mCurrentItem
        // itself; otherwise index -1 wraps to the last card.
        if (loopScrollEnable) {
            scrollPosition++;
        } else {
            if (scrollPosition < 0) {
                scrollPosition = childrenCount - 1;
            }
        }
        Rect r = rectForIndex(scrollPosition);
        smoothScrollToRectWithAnim(r.left, true);
    }

    public int getCurrentSelected() {
        return mCurrentItem;
    }

    /**
     * The rect uses the virtual index in loop mode. Before the view has a width the scroll is
     * posted to run after layout.
     */
    public void setCurrentSelected(final int idx, final boolean notify) {
        notifyOnSwitch = notify;
        mCurrentItem = idx;
        final Rect rect = rectForIndex(loopScrollEnable ? virtualIndexForViewIndex(idx) : idx, mCurrentItem);
        if (getWidth() == 0) {
            // 初始化界面时，要保证控件的结束布局之后，进行滚动，否则会出现位置偏差
            post(new Runnable() {
                @Override
                public void run() {
                    scrollTo(rect.left, getScrollY());
                }
            });
        } else {
            scrollTo(rect.left, getScrollY());
        }
    }

    public void setAutoRunner(GalleryRunner runner) {
        mAutoRunner = runner;
    }

    public GalleryRunner getAutoRunner() {
        return mAutoRunner;
    }

    /**
     * Zero or negative durations fall back to 300 ms.
     */
    public void setScrollAnimDuration(long duration) {
        animationDuration = duration;
        if (animationDuration <= 0) {
            animationDuration = 300l;
        }
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        mManualScrollEnable = scrollEnabled;
    }

    public void setOnCardAnimatePerformListener(OnCardAnimatePerformListener listener) {
        mOnCardAnimatePerformListener = listener;
    }

    public void setGalleryDisplayWidth(int galleryDisplayWidth) {
        this.mGalleryDisplayWidth = galleryDisplayWidth;
    }

    public int getGalleryDisplayWidth() {
        return mGalleryDisplayWidth;
    }

    /**
     * Targets the card after the selected one, in virtual coordinates and as the expanded card,
     * and reports onScrollStart with userDragged false; mIsRunnerScrollStarted lets
     * onScrollChanged send the matching onScrollEnd.
     */
    public void autoScrollToNext() {
        if (mIsTouching) {
            // 用户正在轻触
            return;
        }
        int currentVirtual = virtualIndexForViewIndex(mCurrentItem);
        int target = currentVirtual + 1;
        Rect r = rectForIndex(target, target, true);
        KbdLog.e("MarqueeGallery >> autoScrollToNext cur=" + mCurrentItem + " virtualCur=" + currentVirtual + " offset=" + r.left);
        if (mOnGalleryScrollListener != null) {
            mIsRunnerScrollStarted = true;
            mOnGalleryScrollListener.onScrollStart(getScrollX(), false);
        }

        smoothScrollToRectWithAnim(r.left, true);
    }

    public void setOnGalleryScrollListener(OnGalleryScrollListener listener) {
        mOnGalleryScrollListener = listener;
    }

    public void setOnScrollListener(ScrollAppearanceDelegate.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public ViewGroup getContentView() {
        return mScrollContent;
    }

    /**
     * Width of one page: a folded card when more than two cards exist, otherwise the whole view.
     */
    int getInternalWidth() {
        return mExpectedAdapterCount > 2 ? mFoldedCardWidth : getWidth();
    }

    public void setFoldedCardVisibleCount(int foldedCardVisibleCount) {
        this.mFoldedCardVisibleCount = foldedCardVisibleCount;
    }

    public void setFoldedCardWidth(int foldedCardWidth) {
        this.mFoldedCardWidth = foldedCardWidth;
    }

    public void setCardSpacing(int cardSpacing) {
        this.mCardSpacing = cardSpacing;
    }

    public void setCardHeight(int cardHeight) {
        this.mCardHeight = cardHeight;
    }

    public void setCardCornerRadius(int radius) {
        mCardCornerRadius = radius;
    }

    public void setEnableScaleAnime(boolean enable) {
        this.enableScale = enable;
    }

    int computeCurrentItemByScroll() {
        return computeCurrentItemByScroll(getScrollX());
    }

    /**
     * Converts a scroll position to an adapter position. Cards advance one step per 260 px after
     * the (expanded - folded) lead: with expanded 560, 3 visible and 5 cards, 1350 gives (1350 -
     * 310) / 260 = 4, which is not above 4, so 4 + 5 - 3 - 1 = 5, and 5 % 5 = 0; 1610 gives 5 - 4
     * = 1. The division truncates toward zero.
     */
    int computeCurrentItemByScroll(int scrollX) {
        int virtualOffset = (int) (1.f * (scrollX - (mExpandedCardWidth - mFoldedCardWidth)) / (mFoldedCardWidth + mCardSpacing));
        if (virtualOffset > mActualVisibleCardCount + 1) {
            virtualOffset -= mActualVisibleCardCount + 1;
        } else {
            virtualOffset += mExpectedAdapterCount - mActualVisibleCardCount - 1;
        }
        virtualOffset %= mExpectedAdapterCount;
        return virtualOffset;
    }


    /**
     * Returns the stored item at that position only if it is an instance of the requested type;
     * otherwise, or for an out-of-range position, null.
     */
    public <T> T getItemInfo(int position, Class<T> itemInfoType) {
        if (position >= 0 && position < mItems.size()) {
            ItemInfo info = mItems.get(position);
            if (itemInfoType.isInstance(info)) {
                return itemInfoType.cast(info);
            }
        }
        return null;
    }

    public void setAdapter(MarqueeGalleryAdapter adapter) {
        // The previous adapter is unhooked from the observer and asked to destroy every listed
        // item inside a startUpdate/finishUpdate pair; the selection and scroll position are then
        // reset.
        if (mAdapter != null) {
            mAdapter.setGalleryObserver(null);
            mAdapter.startUpdate(this);
            for (int i = 0; i < mItems.size(); i++) {
                final ItemInfo ii = mItems.get(i);
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
            mCurrentItem = 0;
            scrollTo(0, 0);
        }

        final MarqueeGalleryAdapter oldAdapter = mAdapter;
        List<ItemInfo> oldItems = null;
        if (mItems != null && !mItems.isEmpty()) {
            oldItems = new ArrayList<>(mItems);
        }
        mAdapter = adapter;
        mExpectedAdapterCount = 0;
        if (mAdapter != null) {
            // One observer is created and reused across adapters. The new count is read once and
            // drives the full rebuild in reloadViews.
            if (mObserver == null) {
                mObserver = new GalleryObserver();
            }
            mAdapter.setGalleryObserver(mObserver);
            mExpectedAdapterCount = mAdapter.getCount();
            reloadViews(mExpectedAdapterCount, null);
        } else {
            // Without an adapter both listeners are dropped and the content container is removed.
            mOnGalleryScrollListener = null;
            mOnCardAnimatePerformListener = null;
            removeAllViews();
        }

        // Items still listed at this point are destroyed through the old adapter, taking the
        // adapter's count as the number to destroy.
        if (oldAdapter != null && oldItems != null) {
            final int count = oldAdapter.getCount();
            for (int i = 0; i < count; i++) {
                oldAdapter.destroyItem(this, i, oldItems.get(i).object);
            }
            oldItems.clear();
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Moves of at least one display width are not applied here; smaller ones go to the base
        // class.
        if (Math.abs(scrollX - getScrollX()) < mGalleryDisplayWidth) {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    /**
     * Not calling the base method keeps HorizontalScrollView from scrolling to a child that gains
     * focus, which would bypass the card alignment.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        KbdLog.e("MarqueeGallery >> requestChildFocus");
    }

    void dataSetChanged() {
    }

    @Override
    public void fling(int velocityX) {
        // 默认的 fling 被禁用，松手后的对齐由 mScrollerTask 处理
    }

    public boolean getLoopScrollEnable() {
        return true;
    }

    public void setLoopScrollEnable(boolean enable) {
        // 始终开启循环滚动
    }

    /**
     * Both data-set callbacks are forwarded to dataSetChanged.
     */
    public class GalleryObserver extends DataSetObserver {
        GalleryObserver() {
        }

        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    }

    /**
     * Holds what the adapter returned for a position and the wrapper view that hosts it.
     */
    public static class ItemInfo {
        public Object object;
        public int position;
        public View itemView;
    }

    /**
     * userDragged is true for changes caused by a finger drag and false for auto scrolling and the
     * initial appearance report.
     */
    public interface OnGalleryScrollListener {

        void onCardChanged(int oldActiveItem, int curItem, boolean userDragged);

        void onScroll(int newScrollFrom, int oldScrollFrom);

        void onScrollStart(int newScrollFrom, boolean userDragged);

        void onScrollEnd(int newScrollFrom, boolean userDragged);

        void onScrollAppeared(View view, int index, boolean userDragged);

        void onScrollDisappeared(View view, int index, boolean userDragged);
    }

    public interface OnCardAnimatePerformListener {
        /**
         * 卡片的动画更新
         *
         * @param offset
         */
        void onAnimateUpdate(float offset);

        /**
         * 卡片的切换动画执行
         *
         * @param container view
         * @param viewIndex  view index
         * @param offset 动画过程中的偏移量
         * @param shrink 收缩
         */
        void onAnimatePerform(View container, int viewIndex, float offset, boolean shrink, int width, int height);
    }

}
