/*
 * Extends ScrollView with a timed smooth scroll driven by its own Scroller and a hook for
 * detecting when a finger-driven scroll settles. smoothScrollTo turns an absolute target into a
 * delta, startSmoothScroll seeds the Scroller and invalidates, and each computeScroll pass applies
 * the Scroller's current offset and posts another redraw until the animation ends. On ACTION_UP
 * the current scrollY is saved in lastScrollY and scrollCheckTask is posted to run 100 ms later;
 * initScroller builds that task and the scroll-changed listener with this view.
 */
package me.ele.order.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.Scroller;

public class RuleScrollView extends ScrollView {
	private Scroller scroller;
	ScrollListener scrollListener;
	private ScrollEndCallback scrollEndCallback;
	Runnable scrollCheckTask;
	int lastScrollY;
	int scrollTarget;

	public RuleScrollView(Context context) {
		this(context, null);
	}

	public RuleScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RuleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initScroller();
	}

	private void initScroller() {
		scroller = new Scroller(getContext());
		scrollCheckTask = new ScrollStopCheckTask(this);
		getViewTreeObserver().addOnScrollChangedListener(new RuleScrollChangedListener(this));
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// lastScrollY is saved before the delayed check is posted, so the check has a position
			// to compare against.
			this.lastScrollY = getScrollY();
			postDelayed(this.scrollCheckTask, 100L);
		}
		return super.onTouchEvent(event);
	}

	public void smoothScrollTo(int x, int y, int duration, ScrollEndCallback callback) {
		// The callback is stored before the scroll starts, so startSmoothScroll can report the
		// start; each call replaces the previous callback.
		scrollEndCallback = callback;
		startSmoothScroll(x - getScrollX(), y - getScrollY(), duration);
	}

	public void startSmoothScroll(int dx, int dy, int duration) {
		scroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
		if (scrollEndCallback != null) {
			scrollEndCallback.onScrollStarted();
		}
		// invalidate后引起computeScroll()方法的执行
		invalidate();
	}

	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	public void computeScroll() {
		// computeScrollOffset returns false once the duration has elapsed, which ends the redraw
		// loop.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
}
