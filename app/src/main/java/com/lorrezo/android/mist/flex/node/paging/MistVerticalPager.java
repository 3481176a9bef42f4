/*
 * Turns a vertical ScrollView into a pager whose content is a MistContainerView holding one child
 * per page, each laid out at a multiple of the page height. reloadViews installs the content and
 * lays children out through setVisibleIndexes. Touch handling, fling and the snap task in
 * mScrollerTask move the scroll offset to a whole page. onScrollChanged keeps mLastContentOffset,
 * wraps the offset when loop scrolling is on, lays out newly visible pages and calls
 * updateCurrentPage, which reports page changes to the listener. With loop scrolling, virtual
 * index 0 and childrenCount + 1 stand for the last and first child, so every other view index is
 * shifted by one.
 */
package com.lorrezo.android.mist.flex.node.paging;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.flex.node.scroll.ScrollAppearanceDelegate;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.WindowUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MistVerticalPager extends ScrollView implements IPager {
    private static transient IpChange $ipChange;
    /**
     * Delay in milliseconds between steps of mScrollerTask, also used before its first run after a
     * touch ends.
     */
    private static final int FLING_DELAY = 50;
    private boolean isAppx;
    /**
     * Scales fling velocity both for the framework fling and for getFlingCount's page count.
     */
    private float mFlingFactor;
    /**
     * Fraction of a page subtracted in getFlingCount, so a fling must carry past a quarter page to
     * count as a page.
     */
    private float mTriggerOffset;
    /**
     * Scroll offset captured on ACTION_DOWN; -1 until the first touch. adjustPositionY measures
     * fling pages from it, and loop wrapping shifts it with the content.
     */
    private int mScrollOffsetOnTouchDown;
    /**
     * Start offset of the running ValueAnimator scroll; a negative value means no animated scroll
     * has started, so loop wrapping leaves it alone.
     */
    private int mAutoScrollAnimationOnStart;

    private boolean mManualScrollEnable;
    private boolean mIsTouching;
    private boolean mIsFling;

    /**
     * Virtual page indexes already laid out; setVisibleIndexes lays out only indexes not yet in
     * this set.
     */
    Set<Integer> mVisibleIndexes;
    /**
     * Nearest page index computed by the snap task when the custom scroller stops.
     */
    private int mActiveFeature;

    private int mCurrentPage;

    private IPager.OnPageChangedListener mOnPageChangedListener;
    private ScrollAppearanceDelegate.OnScrollListener mOnScrollListener;

    MistContainerView mParent;

    private boolean init;
    private int childrenCount;
    private long animationDuration;
    private Handler mSetVisibleIndexedHandler;
    private boolean loopScrollEnable;
    /**
     * Last scroll offset seen by onScrollChanged, after any loop wrap; updateCurrentPage derives
     * the page from it.
     */
    int mLastContentOffset;
    private OverScroller mCustomScroller;
    private Runnable mScrollerTask;

    private boolean needIntercept;
    private int lastPage;
    /**
     * When false, the next settled page updates mCurrentPage silently; updateCurrentPage then sets
     * it to true so later changes reach the listener.
     */
    boolean notifyOnSwitch;

    public MistVerticalPager(Context context) {
        this(context, null);
    }

    public MistVerticalPager(Context context, AttributeSet attrs) {
        // Defaults: 0.15 fling factor, quarter-page trigger, 300 ms animation; visible-index
        // updates are posted on the main looper.
        super(context, attrs);
        isAppx = false;
        mFlingFactor = 0.15f;
        mTriggerOffset = 0.25f;
        mScrollOffsetOnTouchDown = -1;
        mAutoScrollAnimationOnStart = -1;
        mManualScrollEnable = true;
        mIsTouching = false;
        mIsFling = false;
        mVisibleIndexes = new HashSet<>();
        mActiveFeature = 0;
        init = false;
        childrenCount = 0;
        animationDuration = 300;
        mSetVisibleIndexedHandler = new Handler(Looper.getMainLooper());
        needIntercept = false;
        lastPage = 0;
        notifyOnSwitch = false;

        this.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mCustomScroller = new OverScroller(context);

        // Steps the custom OverScroller every FLING_DELAY ms, then snaps to the nearest page.
        // Example: height 1000, scrollY 1600 gives (1600 + 500) / 1000 = 2, so it scrolls to 2000.
        mScrollerTask = new Runnable() {
            private transient IpChange $ipChange;

            @Override
            public void run() {
                // When the runtime reports a replacement for this id, the call is routed to
                // $ipChange and the body is skipped; the same pattern opens each method below.
                if (AndroidInstantRuntime.support($ipChange, "80388")) {
                    $ipChange.ipc$dispatch("80388", new Object[]{this});
                    return;
                }
                if (!mCustomScroller.isFinished() && mCustomScroller.computeScrollOffset()) {
                    int l = mCustomScroller.getCurrX();
                    int t = mCustomScroller.getCurrY();
                    MistVerticalPager.this.scrollTo(l, t);
                    // Reposts itself while the scroller still reports motion, so the loop ends
                    // only once computeScrollOffset returns false.
                    MistVerticalPager.this.postDelayed(mScrollerTask, FLING_DELAY);
                    return;
                }
                int height = MistVerticalPager.this.getHeight();
                int scrollY = MistVerticalPager.this.getScrollY();
                mActiveFeature = (scrollY + height / 2) / height;
                int scrollTo = mActiveFeature * height;
                smoothScrollToRect(scrollTo);
            }
        };
        setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onAttachedToWindow() {
        if (AndroidInstantRuntime.support($ipChange, "80117")) {
            $ipChange.ipc$dispatch("80117", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Set when WindowUtil finds an enclosing ScrollView or RecyclerView; onInterceptTouchEvent
        // then asks the parent not to steal the gesture.
        needIntercept = (WindowUtil.findInterceptRecursive(this, ScrollView.class, RecyclerView.class) != null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (AndroidInstantRuntime.support($ipChange, "80131")) {
            $ipChange.ipc$dispatch("80131", new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(r), Integer.valueOf(b)});
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // Runs once after each reloadViews reset, so the first layout after new content scrolls to
        // mCurrentPage once the view has a size.
        if (!init) {
            init = true;
            setCurrentPage(mCurrentPage, true);
        }
    }

    @Override
    public void fling(int velocityY) {
        if (AndroidInstantRuntime.support($ipChange, "80070")) {
            $ipChange.ipc$dispatch("80070", new Object[]{this, Integer.valueOf(velocityY)});
            return;
        }
        // The framework fling gets a scaled velocity, while adjustPositionY and the custom
        // scroller get the raw one.
        super.fling((int) (velocityY * mFlingFactor));
        // Starts a smooth scroll to the target page before the custom scroller is set up.
        adjustPositionY(velocityY);
        int scrollY = getScrollY();
        int height = getHeight() - getPaddingBottom() - getPaddingTop();
        int overFling = height / 2;
        // Example: height 1000 with no padding and content 5000 tall gives maxY 4000 and up to 500
        // of overscroll.
        int bottom = getChildAt(0).getHeight();
        int maxY = Math.max(0, bottom - height);
        mCustomScroller.fling(getScrollX(),
                scrollY,
                0,
                velocityY,
                0,
                0,
                0,
                maxY,
                0,
                overFling);
        // Tells onTouchEvent not to post the snap task for this gesture; dispatchTouchEvent clears
        // it after ACTION_UP or ACTION_CANCEL.
        mIsFling = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (AndroidInstantRuntime.support($ipChange, "80172")) {
            return ((Boolean) $ipChange.ipc$dispatch("80172", new Object[]{this, ev})).booleanValue();
        }
        // With manual scrolling off, touches are not consumed at all.
        if (!mManualScrollEnable) {
            return false;
        }

        int action = ev.getActionMasked();
        // super.onTouchEvent may call fling on ACTION_UP, which sets mIsFling before the check
        // below.
        boolean ret = super.onTouchEvent(ev);
        if (ret && action == MotionEvent.ACTION_UP) {
            if (!mIsFling) {
                // A release without a fling still needs the snap task to settle on a whole page.
                postDelayed(mScrollerTask, FLING_DELAY);
            }
        }
        return ret;
    }

    private void updateCurrentPage() {
        if (AndroidInstantRuntime.support($ipChange, "80353")) {
            $ipChange.ipc$dispatch("80353", new Object[]{this});
            return;
        }
        int pageHeight = getHeight();
        // Skips work before layout, which also avoids dividing by zero.
        if (pageHeight <= 0) {
            return;
        }
        // Acts only when the offset sits exactly on a page boundary, i.e. the scroll has settled;
        // offsets between pages leave mCurrentPage unchanged.
        if (mLastContentOffset % pageHeight == 0) {
            int round = Math.round((float) mLastContentOffset / (float) pageHeight);
            // With loop scrolling, a virtual index maps back to the child it shows, e.g. virtual 0
            // becomes the last child.
            final int index = viewIndexForVirtualIndex(round);
            if (notifyOnSwitch && mCurrentPage != index) {
                lastPage = mCurrentPage;
                mCurrentPage = index;
                // The listener runs later on the view's queue and reads lastPage and mCurrentPage
                // at that time.
                post(new Runnable() {
                    private transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "79990")) {
                            $ipChange.ipc$dispatch("79990", new Object[]{this});
                        } else if (MistVerticalPager.this.mOnPageChangedListener != null) {
                            MistVerticalPager.this.mOnPageChangedListener.onPageChanged(lastPage, mCurrentPage);
                        }
                    }
                });
            } else if (!notifyOnSwitch) {
                lastPage = mCurrentPage;
                mCurrentPage = index;
            }
            notifyOnSwitch = true;
        }
    }

    private void smoothScrollToRectWithAnim(int destYPosition, boolean useAnim) {
        if (AndroidInstantRuntime.support($ipChange, "80339")) {
            $ipChange.ipc$dispatch("80339", new Object[]{this, Integer.valueOf(destYPosition), Boolean.valueOf(useAnim)});
            return;
        }
        // The animator runs from 0 to the distance, and each frame adds it to
        // mAutoScrollAnimationOnStart, so a loop wrap that shifts that field moves the rest of the
        // animation with it. Example: start 1000, destination 2000 animates 0 to 1000.
        if (useAnim) {
            mAutoScrollAnimationOnStart = getScrollY();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, destYPosition - mAutoScrollAnimationOnStart);
            valueAnimator.setDuration(animationDuration);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private transient IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator2) {
                    if (AndroidInstantRuntime.support($ipChange, "80371")) {
                        $ipChange.ipc$dispatch("80371", new Object[]{this, valueAnimator2});
                    } else {
                        MistVerticalPager.this.scrollTo(MistVerticalPager.this.getScrollX(), mAutoScrollAnimationOnStart + ((Integer) valueAnimator2.getAnimatedValue()).intValue());
                    }
                }
            });
            valueAnimator.start();
        } else {
            // Without animation, ScrollView's own smooth scroll is used.
            smoothScrollTo(getScrollX(), destYPosition);
        }
    }

    private void smoothScrollToRect(int destYPosition) {
        if (AndroidInstantRuntime.support($ipChange, "80332")) {
            $ipChange.ipc$dispatch("80332", new Object[]{this, Integer.valueOf(destYPosition)});
        } else {
            smoothScrollToRectWithAnim(destYPosition, false);
        }
    }

    /**
     * Counts how many pages a fling should move. Example with height 1000: velocity 8000 gives
     * ceil(1200 / 1000 - 0.25) = 1; velocity 1000 gives ceil(-0.1) = 0; velocity -8000 gives -1.
     */
    private int getFlingCount(int velocity, int height) {
        if (AndroidInstantRuntime.support($ipChange, "80092")) {
            return ((Integer) $ipChange.ipc$dispatch("80092", new Object[]{this, Integer.valueOf(velocity), Integer.valueOf(height)})).intValue();
        }
        if (velocity == 0) {
            return 0;
        }
        int direction = velocity > 0 ? 1 : -1;
        float factor = velocity * direction * mFlingFactor;
        return (int) (direction * Math.ceil(factor / height - mTriggerOffset));
    }

    protected void adjustPositionY(int velocityY) {
        if (AndroidInstantRuntime.support($ipChange, "80040")) {
            $ipChange.ipc$dispatch("80040", new Object[]{this, Integer.valueOf(velocityY)});
            return;
        }
        // Picks the target page: one page from the touch-down page in the fling direction, or the
        // page nearest the current offset when the fling is too weak.
        if (mParent.getChildCount() > 0) {
            int now = Math.round(getScrollY() * 1.f / getHeight());
            int startPage = Math.round(mScrollOffsetOnTouchDown * 1.f / getHeight());
            int flingCount = getFlingCount(velocityY, getHeight());
            // Limits a fling to at most one page, whatever its speed.
            flingCount = Math.max(-1, Math.min(1, flingCount));
            now = flingCount != 0 ? startPage + flingCount : now;
            now = Math.max(now, 0);
            // Without loop scrolling, the target is clamped to the last child.
            now = safeTargetPosition(now, childrenCount);
            scrollToPage(now);
        }
    }

    @Override
    public void setLoopScrollEnable(boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "80283")) {
            $ipChange.ipc$dispatch("80283", new Object[]{this, Boolean.valueOf(enable)});
        } else {
            loopScrollEnable = enable;
        }
    }

    @Override
    public boolean getLoopScrollEnable() {
        if (AndroidInstantRuntime.support($ipChange, "80110")) {
            return ((Boolean) $ipChange.ipc$dispatch("80110", new Object[]{this})).booleanValue();
        }
        return loopScrollEnable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "80060")) {
            return ((Boolean) $ipChange.ipc$dispatch("80060", new Object[]{this, event})).booleanValue();
        }
        // Masks the action to its low byte; 0, 1 and 3 are ACTION_DOWN, ACTION_UP and
        // ACTION_CANCEL.
        int actionMasked = event.getAction() & 255;
        if (actionMasked == 0) {
            // A new touch stops any custom fling and records where the gesture starts.
            mCustomScroller.abortAnimation();
            mScrollOffsetOnTouchDown = getScrollY();
            if (mManualScrollEnable) {
                mIsTouching = true;
            }
        }
        boolean ret = super.dispatchTouchEvent(event);
        // Flags are cleared only after super has dispatched, so onTouchEvent still sees them while
        // handling the release.
        if (actionMasked == 1 || actionMasked == 3) {
            mIsTouching = false;
            mIsFling = false;
        }
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (AndroidInstantRuntime.support($ipChange, "80124")) {
            return ((Boolean) $ipChange.ipc$dispatch("80124", new Object[]{this, ev})).booleanValue();
        }
        // With manual scrolling off, this view never intercepts, so children get every touch.
        if (mManualScrollEnable) {
            if (needIntercept && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (AndroidInstantRuntime.support($ipChange, "80153")) {
            $ipChange.ipc$dispatch("80153", new Object[]{this, Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(oldl), Integer.valueOf(oldt)});
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, l, t, oldl, oldt);
        }

        int scrollY = getScrollY();
        // Skips the event when the offset equals the last one seen, unless the jump is a full page
        // or more.
        if (mLastContentOffset == scrollY && Math.abs(t - oldt) < getHeight()) {
            return;
        }
        int pageHeight = getHeight();
        // Total height of the real pages; wrapping by this amount moves between a page and its
        // copy.
        int shiftY = childrenCount * pageHeight;
        if (loopScrollEnable) {
            // Moving up into the copy at virtual 0: jump down by shiftY. Example: 3 children,
            // height 1000, scrollY 800 becomes 3800, which shows the same pages.
            if (scrollY < pageHeight && mLastContentOffset > scrollY) {
                scrollY += shiftY;
                mLastContentOffset = scrollY;
                // The touch-down offset and animation start move with the content, so fling
                // targets and a running animation stay on the same page.
                mScrollOffsetOnTouchDown = mScrollOffsetOnTouchDown + shiftY;
                if (mAutoScrollAnimationOnStart >= 0) {
                    mAutoScrollAnimationOnStart = mAutoScrollAnimationOnStart + shiftY;
                }
                scrollTo(getScrollX(), mLastContentOffset);
            } else if (scrollY > shiftY && mLastContentOffset < scrollY) {
                scrollY -= shiftY;
                mLastContentOffset = scrollY;
                mScrollOffsetOnTouchDown = mScrollOffsetOnTouchDown - shiftY;
                if (mAutoScrollAnimationOnStart >= 0) {
                    mAutoScrollAnimationOnStart = mAutoScrollAnimationOnStart - shiftY;
                }
                scrollTo(getScrollX(), mLastContentOffset);
            } else {
                mLastContentOffset = scrollY;
            }

            // Both neighbouring pages are visible mid-scroll. Example: 3.8 marks pages 3 and 4; an
            // exact 2.0 marks only page 2.
            float pageIndex = (float) scrollY / pageHeight;
            final Set<Integer> visibleIndexes = new HashSet<>();
            visibleIndexes.add((int) Math.floor(pageIndex));
            visibleIndexes.add((int) Math.ceil(pageIndex));
            // While a finger is down the layout runs at once; otherwise it is posted to the main
            // handler, and reloadViews drops pending posts.
            if (mIsTouching) {
                setVisibleIndexes(visibleIndexes);
            } else {
                mSetVisibleIndexedHandler.post(new Runnable() {
                    private transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "80377")) {
                            $ipChange.ipc$dispatch("80377", new Object[]{this});
                        } else {
                            MistVerticalPager.this.setVisibleIndexes(visibleIndexes);
                        }
                    }
                });

            }
        } else {
            mLastContentOffset = scrollY;
        }
        updateCurrentPage();
    }

    private int viewIndexForVirtualIndex(int virtualIndex) {
        if (AndroidInstantRuntime.support($ipChange, "80357")) {
            return ((Integer) $ipChange.ipc$dispatch("80357", new Object[]{this, Integer.valueOf(virtualIndex)})).intValue();
        }
        // Without loop scrolling, virtual and view indexes are equal.
        int viewIndex = virtualIndex;
        if (loopScrollEnable) {
            if (virtualIndex == 0) {
                viewIndex = childrenCount - 1;
            } else if (virtualIndex == childrenCount + 1) {
                viewIndex = 0;
            } else {
                viewIndex = virtualIndex - 1;
            }
        }
        return viewIndex;
    }

    private int virtualIndexForViewIndex(int viewIndex) {
        if (AndroidInstantRuntime.support($ipChange, "80361")) {
            return ((Integer) $ipChange.ipc$dispatch("80361", new Object[]{this, Integer.valueOf(viewIndex)})).intValue();
        }
        // Inverse of viewIndexForVirtualIndex for real pages: with loop scrolling, view index i
        // sits at virtual index i + 1.
        return loopScrollEnable ? viewIndex + 1 : viewIndex;
    }

    @Override
    public void setChildren(List<DisplayNode> children) {
        if (AndroidInstantRuntime.support($ipChange, "80225")) {
            $ipChange.ipc$dispatch("80225", new Object[]{this, children});
        } else {
            reloadViews(children.size(), null);
        }
    }

    @Override
    public void setChildren(int count, ViewGroup contentView) {
        if (AndroidInstantRuntime.support($ipChange, "80243")) {
            $ipChange.ipc$dispatch("80243", new Object[]{this, Integer.valueOf(count), contentView});
        } else {
            reloadViews(count, contentView);
        }
    }

    /**
     * Installs count pages in contentView, or in a fresh MistContainerView when contentView is not
     * one, and lays out every page. When isAppx is set and the same container is already attached,
     * views and scroll state are kept.
     */
    private void reloadViews(int count, ViewGroup contentView) {
        if (AndroidInstantRuntime.support($ipChange, "80185")) {
            $ipChange.ipc$dispatch("80185", new Object[]{this, Integer.valueOf(count), contentView});
            return;
        }
        if (!isAppx) {
            mLastContentOffset = 0;
            mCurrentPage = 0;
        }

        // Drops visible-index layouts still queued from the previous content.
        mSetVisibleIndexedHandler.removeCallbacksAndMessages(null);

        // Lets the next onLayout scroll to mCurrentPage again.
        init = false;
        childrenCount = count;

        if (contentView instanceof MistContainerView) {
            mParent = (MistContainerView) contentView;
        } else {
            mParent = new MistContainerView(getContext());
            contentView = mParent;
        }
        boolean appxReload = false;
        if (getChildCount() > 0 && mParent.getParent() == this) {
            if (isAppx) {
                appxReload = true;
                // init stays true, so the next layout does not scroll to mCurrentPage.
                init = true;
            }
        } else {
            if (isAppx) {
                appxReload = false;
            }

            if (getChildCount() > 0) {
                removeAllViews();
            }
            // A view can have only one parent, so the container is detached from any other one
            // first.
            if (mParent.getParent() != null) {
                ((ViewGroup) mParent.getParent()).removeView(mParent);
            }

            addView(contentView);
        }

        if (!isAppx || !appxReload) {
            mLastContentOffset = 0;
            mCurrentPage = 0;
            Set<Integer> indexSet = new HashSet<>();
            // Lays out each child at its virtual position; with loop scrolling these are 1..count.
            for (int i = 0; i < count; i++) {
                indexSet.add(virtualIndexForViewIndex(i));
            }
            setVisibleIndexes(indexSet);
        }
    }

    /**
     * Page rectangles use the pager's own layout-params size, offset downward by index pages, so
     * page n starts at n * height.
     */
    private Rect rectForIndex(int index) {
        if (AndroidInstantRuntime.support($ipChange, "80177")) {
            return (Rect) $ipChange.ipc$dispatch("80177", new Object[]{this, Integer.valueOf(index)});
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        Rect r = new Rect(0, 0, layoutParams.width, layoutParams.height);
        r.offset(0, index * r.height());
        return r;
    }

    private void setVisibleIndexes(Set<Integer> indexes) {
        if (AndroidInstantRuntime.support($ipChange, "80324")) {
            $ipChange.ipc$dispatch("80324", new Object[]{this, indexes});
            return;
        }
        // Only indexes not laid out before get a layout pass; the stored set is then replaced by
        // the full new set.
        Set<Integer> activeIndexSet = new HashSet<Integer>(indexes);
        activeIndexSet.removeAll(mVisibleIndexes);
        for (Integer vi : activeIndexSet) {
            Rect r = rectForIndex(vi);
            int viewIndex = viewIndexForVirtualIndex(vi);
            View view = mParent.getChildAt(viewIndex);
            // A missing child is logged and skipped, so one bad index does not stop the rest.
            if (view == null) {
                KbdLog.e("setVisibleIndexes fail. mParent.count:" + mParent.getChildCount() + ", viewIndex:" + viewIndexForVirtualIndex(vi));
                continue;
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // The page position is also written into the child's layout params, so later layout
            // passes keep it in place.
            if (lp instanceof MistContainerView.LayoutParams) {
                ((MistContainerView.LayoutParams) lp).fillLayoutResult(r);
            } else if (lp instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) lp).topMargin = r.top;
            }
            view.layout(r.left, r.top, r.right, r.bottom);
        }
        mVisibleIndexes.clear();
        mVisibleIndexes.addAll(indexes);
    }

    /**
     * Without loop scrolling, clamps to 0..childCount-1; with it, returns the value unchanged.
     */
    private int safeTargetPosition(int targetPosition, int childCount) {
        if (AndroidInstantRuntime.support($ipChange, "80193")) {
            return ((Integer) $ipChange.ipc$dispatch("80193", new Object[]{this, Integer.valueOf(targetPosition), Integer.valueOf(childCount)})).intValue();
        }
        int ret = targetPosition;
        if (loopScrollEnable) {
            return ret;
        }
        if (targetPosition < 0) {
            ret = 0;
        } else if (targetPosition >= childCount) {
            ret = childCount - 1;
        }
        return ret;
    }

    private void scrollToPage(int page) {
        if (AndroidInstantRuntime.support($ipChange, "80205")) {
            $ipChange.ipc$dispatch("80205", new Object[]{this, Integer.valueOf(page)});
            return;
        }
        Rect r = rectForIndex(page);
        smoothScrollToRect(r.top);
    }

    @Override
    public void autoScrollToPrevious() {
        int previous;
        if (AndroidInstantRuntime.support($ipChange, "80057")) {
            $ipChange.ipc$dispatch("80057", new Object[]{this});
        } else if (!mIsTouching) {
            previous = mCurrentPage - 1;
            if (loopScrollEnable) {
                previous++;
            } else if (previous < 0) {
                previous = childrenCount - 1;
            }
            smoothScrollToRectWithAnim(rectForIndex(previous).top, true);
        }
    }

    @Override
    public void scrollToPage(int page, boolean force) {
        if (AndroidInstantRuntime.support($ipChange, "80209")) {
            $ipChange.ipc$dispatch("80209", new Object[]{this, Integer.valueOf(page), Boolean.valueOf(force)});
            return;
        }
        // Example without loop scrolling and 5 children: page -1 wraps to 4 and page 7 clamps to
        // 4. With loop scrolling the view page is shifted to its virtual index.
        int destPage = page;
        if (loopScrollEnable) {
            destPage++;
        } else if (destPage < 0) {
            destPage = childrenCount - 1;
        }
        smoothScrollToRectWithAnim(rectForIndex(safeTargetPosition(destPage, childrenCount)).top, true);
    }

    @Override
    public int getCurrentPage() {
        if (AndroidInstantRuntime.support($ipChange, "80089")) {
            return ((Integer) $ipChange.ipc$dispatch("80089", new Object[]{this})).intValue();
        }
        return mCurrentPage;
    }

    @Override
    public void setCurrentPage(int page, boolean notifyOnSwitch) {
        if (AndroidInstantRuntime.support($ipChange, "80252")) {
            $ipChange.ipc$dispatch("80252", new Object[]{this, Integer.valueOf(page), Boolean.valueOf(notifyOnSwitch)});
            return;
        }
        // Stores the flag used by updateCurrentPage and jumps without animation; the page itself
        // is not range-checked here.
        this.notifyOnSwitch = notifyOnSwitch;
        mCurrentPage = page;
        page = loopScrollEnable ? virtualIndexForViewIndex(page) : page;
        final Rect rect = rectForIndex(page);
        // Before layout the jump is posted; rect comes from layout params, so it is already valid.
        if (getHeight() == 0) {
            post(new Runnable() {
                private transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "80396")) {
                        $ipChange.ipc$dispatch("80396", new Object[]{this});
                    } else {
                        MistVerticalPager.this.scrollTo(getScrollX(), rect.top);
                    }
                }
            });
        } else {
            scrollTo(getScrollX(), rect.top);
        }
    }

    @Override
    public void setScrollAnimDuration(float duration) {
        if (AndroidInstantRuntime.support($ipChange, "80311")) {
            $ipChange.ipc$dispatch("80311", new Object[]{this, Float.valueOf(duration)});
            return;
        }
        // The duration is in seconds. Example: 0.25 gives 250 ms; zero or negative falls back to
        // 300 ms.
        animationDuration = Math.round(1000.f * duration);
        if (duration <= 0.f) {
            animationDuration = 300;
        }
    }

    @Override
    public void setScrollEnabled(boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "80318")) {
            $ipChange.ipc$dispatch("80318", new Object[]{this, Boolean.valueOf(enable)});
        } else {
            // Read by onTouchEvent, onInterceptTouchEvent and dispatchTouchEvent to ignore or pass
            // on touches.
            mManualScrollEnable = enable;
        }
    }

    @Override
    public void autoScrollToNext() {
        int next;
        if (AndroidInstantRuntime.support($ipChange, "80050")) {
            $ipChange.ipc$dispatch("80050", new Object[]{this});
        } else if (!mIsTouching) {
            next = mCurrentPage + 1;
            if (loopScrollEnable) {
                next++;
            } else if (next >= childrenCount) {
                next = 0;
            }
            smoothScrollToRectWithAnim(rectForIndex(next).top, true);
        }
    }

    @Override
    public void setOnPageChangedListener(IPager.OnPageChangedListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "80293")) {
            $ipChange.ipc$dispatch("80293", new Object[]{this, listener});
        } else {
            mOnPageChangedListener = listener;
        }
    }

    @Override
    public void setOnScrollListener(ScrollAppearanceDelegate.OnScrollListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "80306")) {
            $ipChange.ipc$dispatch("80306", new Object[]{this, listener});
        } else {
            mOnScrollListener = listener;
        }
    }

    @Override
    public ViewGroup getContentView() {
        if (AndroidInstantRuntime.support($ipChange, "80081")) {
            return (ViewGroup) $ipChange.ipc$dispatch("80081", new Object[]{this});
        }
        return mParent;
    }

    @Override
    public void setIsAppx(boolean isAppx) {
        if (AndroidInstantRuntime.support($ipChange, "80275")) {
            $ipChange.ipc$dispatch("80275", new Object[]{this, Boolean.valueOf(isAppx)});
        } else {
            this.isAppx = isAppx;
        }
    }

    @Override
    public void setInternalPageSize(float width, float height) {
        if (AndroidInstantRuntime.support($ipChange, "80266")) {
            $ipChange.ipc$dispatch("80266", new Object[]{this, Float.valueOf(width), Float.valueOf(height)});
        }
    }
}
