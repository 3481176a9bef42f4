/*
 * A horizontal scroll view that reports its scroll lifecycle to an optional listener: every offset
 * change, a start on the first change after being idle, an end once no change has come for over
 * 100 ms, and finger down and up. End detection shares lastScrollUpdate between onScrollChanged
 * and a delayed Runnable that re-posts itself until the position has stayed still long enough. It
 * also offers slow smooth scrolling with a caller-chosen duration through its own Scroller, which
 * computeScroll advances on each frame.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

public class TPClipHorizontalScrollView extends HorizontalScrollView{
    private Scroller mScroller;
    /**
     * Holds -1 while no scroll is in progress; otherwise it holds the time in milliseconds of the
     * latest offset change.
     */
    private long lastScrollUpdate = -1;
    
     /**
      * Interval at which the end-of-scroll check runs again.
      */
     private long delayMillis = 100;


    public TPClipHorizontalScrollView(Context context) {
        super(context);
        init(context);
    }

    public TPClipHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public TPClipHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        // Only this constructor installs the listener. It returns false for every action, so all
        // events still reach onTouchEvent.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // 检测触摸事件的类型
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        return false;
                    case MotionEvent.ACTION_CANCEL:
                        return false;
                }

                // 不消费触摸事件，交给 onTouchEvent 处理
                return false;
            }
        });
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(l, t, oldl, oldt);
        }

        // The first change after idle fires onScrollStart and schedules one check. Later changes
        // only refresh the timestamp, so only one check chain runs at a time.
        if (lastScrollUpdate == -1) {
            if (scrollViewListener != null) {
                scrollViewListener.onScrollStart();
            }
            postDelayed(scrollerTask, delayMillis);
        }

        lastScrollUpdate = System.currentTimeMillis();
    }

    /**
     * Move scroll view from current position to specified position over the given duration
     *
     * @param newX
     * @param newY
     * @param maxDuration
     */

    public void smoothScrollToSlow(int newX, int newY, int maxDuration) {

        // Converts the absolute target into a delta from the current scroll offset.
        smoothScrollBySlow(newX - getScrollX(), newY - getScrollY(), maxDuration);

    }

    /**
     * Scroll view by dx,dy value over the given duration
     *
     * @param dx
     * @param dy
     * @param maxDuration
     */

    public void smoothScrollBySlow(int dx, int dy, int maxDuration) {

        // The Scroller only computes positions over maxDuration milliseconds. The view moves when
        // computeScroll applies them.
        mScroller.startScroll(getScrollX(), getScrollY(), dx, dy, maxDuration);
        // Invalidating triggers a redraw, which calls computeScroll and starts the animation.
        invalidate();
    }

    /**
     * Called by system, do not invoke this method directly
     */
    @Override
    public void computeScroll() {

        // computeScrollOffset stays true until the duration elapses. Each pass scrolls to the
        // interpolated point and requests another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    public interface ScrollViewListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

        void onScrollStart();

        void onScrollEnd();

        void onScrollTouchedUp();

        void onScrollTouchedDown();
    }

    private Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            long e = System.currentTimeMillis() - lastScrollUpdate;

            // Example: the last change is at t=0. A check at t=100 sees e=100, which is not over
            // 100, so it re-posts. A check at t=200 sees e=200, so it resets to idle and reports
            // the end.
            if (e > 100) {
                lastScrollUpdate = -1;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollEnd();
                }

            } else {
                postDelayed(scrollerTask, delayMillis);
            }
        }
    };

    /**
     * May be null, so every callback is guarded.
     */
    ScrollViewListener scrollViewListener;

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: // 手指按下时候所要处理的事件
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollTouchedDown();
                }
                break;
            case MotionEvent.ACTION_UP: //手指离开时候所去处理的事件
            case MotionEvent.ACTION_CANCEL:
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollTouchedUp();
                }

                break;
            default:
                break;
        }
        // The listener is notified first, then the event goes to the normal scrolling handling,
        // whose result is returned.
        return super.onTouchEvent(ev);

    }
}
