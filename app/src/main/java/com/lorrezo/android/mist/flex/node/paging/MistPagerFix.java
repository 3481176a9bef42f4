/*
 * Horizontal pager that snaps to whole-width pages and reports page changes. Touch release, fling
 * settling in adjustPositionX and animated scrolls all end in updateCurrentPage, which turns the
 * last content offset into a page index and posts the listener call. The notifyOnSwitch flag,
 * raised around computeScroll and cleared after scroll changes, decides whether a settled offset
 * is reported. HorizontalScrollView's private scroller is read by reflection to tell whether a
 * scroll is still running.
 */
package com.lorrezo.android.mist.flex.node.paging;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class MistPagerFix extends MistPager implements IPager {

    /**
     * Gets every touch event together with the pager, after the pager has dispatched it.
     */
    public interface FixedPagerListener {
        public void onTouchEvent(MotionEvent event, MistPagerFix view);
    }

    private FixedPagerListener mFixedPagerListener = null;
    /**
     * HorizontalScrollView's own scroller, or null if reflection failed, in which case
     * isScrollerEnd reports false.
     */
    private OverScroller mSuperScroller;
    private int lastPage = 0;

    public MistPagerFix(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initScroller();
    }

    public MistPagerFix(Context context) {
        this(context, null);
    }

    private void initScroller() {
        try {
            Field superScrollField = HorizontalScrollView.class.getDeclaredField("mScroller");
            superScrollField.setAccessible(true);
            mSuperScroller = (OverScroller) superScrollField.get(this);
        } catch (Throwable e) {
            KbdLog.e("field to read mScroller fail.");
        }
    }

    public void setFixedPagerListener(FixedPagerListener listener) { mFixedPagerListener = listener; }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Super runs first, so the listener sees each event after the pager has handled it, and
        // the pager's result is still returned.
        boolean result = super.dispatchTouchEvent(event);
        if (mFixedPagerListener != null) {
            mFixedPagerListener.onTouchEvent(event, this);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mManualScrollEnable) {
            return false;
        }
        int action = ev.getActionMasked();

        boolean pageFix = false;
        boolean result = super.onTouchEvent(ev);

        if (result) {
            if (action == MotionEvent.ACTION_DOWN) {
                pageFix = false;
            } else if (action == MotionEvent.ACTION_UP) {
                pageFix = true;
            }
            // Only a consumed ACTION_UP outside a fling settles here. With width 1080, scrollX
            // 2160 leaves remainder 0 and the page is reported at once; at 2000 the view is
            // between pages, so mScrollerTask is posted for 50 ms later.
            if (pageFix && !mIsFling) {
                if (getScrollX() % getWidth() == 0) {
                    updateCurrentPage(true);
                } else {
                    postDelayed(mScrollerTask, 50);
                }
            }
        }
        return result;
    }

    private boolean isScrollerEnd() {
        if (mSuperScroller != null) {
            return mSuperScroller.isFinished();
        }
        return false;
    }

    @Override
    void updateCurrentPage() {
        updateCurrentPage(notifyOnSwitch);
    }

    /**
     * Acts only when the offset sits on a page boundary; the -1 left by a reset gives remainder -1
     * in Java and is ignored. Offset 2160 at width 1080 gives virtual index 2, which is then
     * mapped to a child index.
     */
    private void updateCurrentPage (boolean now) {
        final int childWidth = getWidth();
        if (childWidth > 0 && mLastContentOffset % childWidth == 0) {
            int virtualIndex =  mLastContentOffset / childWidth;
            int index = viewIndexForVirtualIndex(virtualIndex);
            if (MistCore.getInstance().isDebug()) {
                KbdLog.d("updateCurrentPage >> isScrollEnd=" + isScrollerEnd() + " last=" + mCurrentPage + " cur=" + index + " notify=" + now);
            }
            boolean diff = mCurrentPage != index;
            // A different page is reported while the scroller still runs or when forced; once it
            // has stopped, an unforced call changes nothing.
            if (!isScrollerEnd() || now) {
                if (diff) {
                    lastPage = mCurrentPage;
                    mCurrentPage = index;
                    final int _last = lastPage;
                    final int _curr = mCurrentPage;
                    // The listener gets fixed copies of both pages and runs later on the view's
                    // queue, outside the scroll or touch handling.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnPageChangedListener != null) {
                                mOnPageChangedListener.onPageChanged(_last, _curr);
                            }
                        }
                    });
                }
            }
            notifyOnSwitch = true;
        }
    }

    @Override
    void smoothScrollToRectWithAnim(final int newX, boolean animated) {
        if(animated) {
            mAutoScrollAnimationOnStart = getScrollX();
            // Animates the distance, not the position: moving from 1080 to 2160, values run 0 to
            // 1080 and each frame scrolls to start plus value.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, newX - mAutoScrollAnimationOnStart);
            valueAnimator.setDuration(animationDuration);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int offset = (int) animation.getAnimatedValue();
                    scrollTo(mAutoScrollAnimationOnStart + offset, getScrollY());
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (MistCore.getInstance().isDebug()) {
                        KbdLog.d("updateCurrentPage.onAnimationEnd >> newX=" + newX );
                    }
                        // Forced, because this animator does not use the scroller, so an unforced
                        // update could skip the change.
                        updateCurrentPage(true);
                }
            });
            valueAnimator.start();
        } else {
            smoothScrollTo(newX, getScrollY());
        }
    }

    @Override
    protected void adjustPositionX(int velocity) {
        if(childrenCount > 0) {
            // cur is the page nearest the current offset; touchDownPos is the page where the touch
            // began, rounded down.
            int cur = Math.round(getScrollX() * 1.0f / getWidth());
            int touchDownPos = (int) Math.floor(mScrollOffsetOnTouchDown * 1.0f / getWidth());
            // Fling count is clamped to one page either way. Width 1000, scrollX 1400, touch down
            // at 1000: no fling targets page 1, a forward fling page 2.
            int flingNum = Math.max(-1, Math.min(1, getFlingCount(velocity, getWidth())));
            int target = 0;
            if (flingNum == 0) {
                target = cur;
            } else {
                target = touchDownPos + flingNum;
            }
            if (MistCore.getInstance().isDebug()) {
                KbdLog.d("updateCurrentPage.adjustPositionX >> cur=" + cur + " touchPos=" + touchDownPos + " target=" + target + " vel=" + velocity );
            }
            scrollToPage(safeTargetPosition(Math.max(target, 0), childrenCount));
        }
    }

    /**
     * Used as the force flag by the no-argument updateCurrentPage; true during computeScroll and
     * after a boundary update, cleared by scroll changes or set by setCurrentPage.
     */
    boolean notifyOnSwitch = false;
    @Override
    public void computeScroll() {
        notifyOnSwitch = true;
        super.computeScroll();
        notifyOnSwitch = false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        notifyOnSwitch = false;
    }

    @Override
    void reloadViews(int childrenCount, ViewGroup parent) {
        if (!isAppx) {
            // Outside appx mode, page -1 makes the next settled page always differ, so it is
            // reported.
            mLastContentOffset = -1;
            mCurrentPage = -1;
        }

        // Both scrollers stop and pending visible-index messages are dropped, so an unfinished
        // scroll does not continue over the new children.
        mCustomScroller.abortAnimation();

        if (mSuperScroller != null) {
            mSuperScroller.abortAnimation();
        }

        mSetVisibleIndexedHandler.removeCallbacksAndMessages(null);

        boolean reuseContentView = false;
        init = false;
        this.childrenCount = childrenCount;
        if (parent instanceof MistContainerView) {
            this.mParent = (MistContainerView) parent;
            reuseContentView = true;
        } else {
            this.mParent = new MistContainerView(getContext());
        }

        // The container is attached when the pager is empty or holds another view, leaving any old
        // parent first, since a view has one parent. In appx mode this path never counts as reuse.
        if (getChildCount() <= 0 || this.mParent.getParent() != this) {
            if (isAppx) {
                reuseContentView = false;
            }
            if (getChildCount() > 0) {
                this.removeAllViews();
            }

            if (this.mParent.getParent() != null) {
                ((ViewGroup)this.mParent.getParent()).removeView(this.mParent);
            }
            this.addView(this.mParent);
        } else if (isAppx) {
            init = reuseContentView;
        }

        // Unless appx mode reuses the container, page state resets and each child's virtual index
        // is marked visible; the set drops duplicates.
        if (!isAppx || !reuseContentView) {
            mLastContentOffset = -1;
            mCurrentPage = -1;
            Set<Integer> indexes = new HashSet<>();
            for (int i = 0; i < childrenCount; i++) {
                indexes.add(virtualIndexForViewIndex(i));
            }
            setVisibleIndexes(indexes);
        }
    }


    @Override
    public void setCurrentPage(final int currentPage, boolean notifyOnSwitch) {
        int childWidth = getChildCount() >0 ? getChildAt(0).getWidth() : 0;
        this.notifyOnSwitch = notifyOnSwitch;
        this.mCurrentPage = currentPage;
        // With looping on, the page becomes its virtual index before its rectangle is taken.
        final Rect rect = rectForIndex(loopScrollEnable ? virtualIndexForViewIndex(mCurrentPage) : mCurrentPage);
        // A zero width means no layout yet, so the scroll is posted to run after sizing; the
        // rectangle is computed now.
        if(getWidth() == 0 || childWidth == 0) {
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
}
