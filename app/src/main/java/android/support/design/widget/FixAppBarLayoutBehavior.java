/*
 * Extends the app-bar behavior with two optional corrections, both on by default. For flings,
 * touch-down force-finishes the base behavior's OverScroller, which is found by reflection and
 * cached. Each non-touch pre-scroll or scroll also stops the nested scroll once the bar is fully
 * expanded or fully collapsed. For snapping children, onStopNestedScroll uses the last pre-fling
 * velocity, stored by onNestedPreFling and cleared on touch-down, to pick the stop type and to
 * expand or collapse the bar.
 */
package android.support.design.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {
	private static final String TAG = "Behavior";

	private static final boolean DEBUG = false;

	private static final String FIELD_SCROLLER = "mScroller";

	/**
	 * lastFling velocity y
	 */
	private float mFlingVelocityY;

	/**
	 * 修复Fling太快导致的回弹
	 */
	private boolean fixFlingToTopSpringBack = true;

	/**
	 * 修复snap时的回弹
	 */
	private boolean fixSnapSpringBack = true;

	/**
	 * Cached result of the reflective scroller lookup; it stays null until a lookup finds an
	 * OverScroller.
	 */
	private Object mReflectOverScroller;

	private boolean isRegisterOffsetChangeListener;

	public FixAppBarLayoutBehavior() {
		super();
	}

	public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFixFlingToTopSpringBack(boolean fixFlingToTopSpringBack) {
		this.fixFlingToTopSpringBack = fixFlingToTopSpringBack;
	}

	public void setFixSnapSpringBack(boolean fixSnapSpringBack) {
		this.fixSnapSpringBack = fixSnapSpringBack;
	}

	@Override
	public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// A new touch discards the velocity of an earlier fling, so onStopNestedScroll does
			// not force the non-touch type for this gesture.
			mFlingVelocityY = 0;
			//跟手滑动时停止fling操作，已解决fling突然飞起的速度感
			if (fixFlingToTopSpringBack) {
				forceFinished(this);
			}
		}
		return super.onInterceptTouchEvent(parent, child, ev);
	}

	@Override
	public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY) {
		mFlingVelocityY = velocityY;
		return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
	}

	@Override
	public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
		return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
	}

	@Override
	public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
		return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
	}

	@Override
	public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
		/**
		 * 修复snap时的回弹
		 * 先找到当前偏移处带scroll和snap标志的子View
		 */
		if (fixSnapSpringBack) {
			// Finds the child under the current offset. Only a child with both the SCROLL and SNAP
			// flags gets the handling below; any other case falls through to the plain super call.
			int offset = getTopBottomOffsetForScrollingSibling();
			int index = getChildIndexOnOffset(abl, offset);
			if (index >= 0) {
				View child = abl.getChildAt(index);
				AppBarLayout.LayoutParams childLp = (AppBarLayout.LayoutParams) child.getLayoutParams();
				if ((childLp.getScrollFlags() & AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL) == AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
						&& (childLp.getScrollFlags() & AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP) == AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP) {

					/**
					 * 当Flends非常快时，列表停止的位置可能不满足AppBarLayout的对齐位置要求，可以通过强制type=1，解决了此问题
					 * mFlingVelocityY大于0时是向上滑，只有向上滑才需要强制type=1，向下滑时fling停止的位置一定是其对齐点，不存在接近中间值的情况
					 */
					super.onStopNestedScroll(coordinatorLayout, abl, target, Math.abs(mFlingVelocityY) > 0 && type == 0 ? ViewCompat.TYPE_NON_TOUCH : type);

					// Tests the type as received, not the forced one, so only the stop of a
					// non-touch scroll picks expand or collapse.
					if (type == ViewCompat.TYPE_NON_TOUCH) {
						/**
						 * 修复CollapsingToolbarLayout滑动距离没有超过一半时，fling会自动回弹到顶部的Bug
						 */
						int m = getTopAndBottomOffset();
						int n = abl.getTotalScrollRange();
						//如果fling不是向上滑动，mFlingVelocityY小于0
						if (!(mFlingVelocityY >= 0) && Math.abs(m) << 1 < n) {
							abl.setExpanded(true, true);
						} else {
							abl.setExpanded(false, true);
						}
					}
					// Returns so the base stop runs only once, through the call above.
					return;

				}
			}

		}
		super.onStopNestedScroll(coordinatorLayout, abl, target, type);
	}

	@Override
	public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
		super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
		if (fixFlingToTopSpringBack) {
			// Called after super so the offset it checks already includes this step's scroll.
			stopNestedScrollIfNeeded(dyUnconsumed, child, target, type);
		}
	}

	@Override
	public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
		super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
		if (fixFlingToTopSpringBack) {
			// Passes the full dy here, not the unconsumed part as in onNestedScroll.
			stopNestedScrollIfNeeded(dy, child, target, type);
		}
	}

	/**
	 * 中止fling
	 */
	private void forceFinished(Object object) {
		//不能每次都反射，应该保存结果
		if (mReflectOverScroller == null) {
			// A null result is not cached, so the lookup repeats on the next touch-down.
			mReflectOverScroller = getSuperSuperField(object, FIELD_SCROLLER);
		}

		if (mReflectOverScroller instanceof OverScroller) {
			((OverScroller) mReflectOverScroller).forceFinished(true);
		}
	}

	/**
	 * 反射从父类的父类中查找字段fieldName对象，找不到时查找其中任一OverScroller字段
	 */
	private static Object getSuperSuperField(Object object, String fieldName) {
		// Reads the named field first. If its value is not an OverScroller, it scans every
		// declared field of that class and returns the first OverScroller value. Any exception,
		// including one from the first read, ends the search with null.
		try {
			Class superSuperclass = object.getClass().getSuperclass().getSuperclass();
			Object result = superSuperclass.getDeclaredField(fieldName).get(object);
			if (result instanceof OverScroller) {
				return result;
			}

			Field[] fields = superSuperclass.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				Object fieldObject = field.get(object);
				if (fieldObject instanceof OverScroller) {
					return fieldObject;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * fling到顶部或底部时停止NestedScroll
	 */
	private void stopNestedScrollIfNeeded(int dyUnconsumed, AppBarLayout child, View target, final int type) {
		// Only non-touch scrolls are stopped. Negative dy stops at offset 0, the expanded state;
		// positive dy stops at minus the total range, the collapsed state. A zero dy does nothing.
		if (type == ViewCompat.TYPE_NON_TOUCH) {
			int currOverScroll = getTopAndBottomOffset();
			if (dyUnconsumed < 0) {
				// If we are in a fling, and the scroll has hit the top, then stop it
				if (currOverScroll == 0) {
					ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
				}
			} else if (dyUnconsumed > 0) {
				// If we are in a fling, and the scroll has hit the bottom, then stop it
				if (currOverScroll == -child.getTotalScrollRange()) {
					ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
				}
			}
		}
	}

	/**
	 * Utility method to get the child which lies on the provided {@code offset}.
	 * <p>
	 * There is no guarantee over which child is chosen if {@code offset} lies on the border
	 * between two children.
	 *
	 * @param offset an offset in the parent's coordinate system. Should be <= 0.
	 */
	private static int getChildIndexOnOffset(AppBarLayout abl, int offset) {
		// Children are checked in order and the first match wins. With tops 0 and 200 and bottoms
		// 200 and 260, offset -210 gives 210, which lies in child 1; offset -200 matches child 0.
		for (int i = 0, count = abl.getChildCount(); i < count; i++) {
			View child = abl.getChildAt(i);
			if (child.getTop() <= -offset && child.getBottom() >= -offset) {
				return i;
			}
		}
		return -1;
	}
}
