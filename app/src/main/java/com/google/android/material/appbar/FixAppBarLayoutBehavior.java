/*
 * Changes how an AppBarLayout settles after flings and snaps. mFlingVelocityY is shared state:
 * onNestedPreFling sets it, ACTION_DOWN resets it to zero, and onStopNestedScroll reads it. When
 * fixFlingToTopSpringBack is on, a touch down stops the header's own OverScroller, found once by
 * reflection. Nested fling scrolls are also stopped once the bar reaches fully expanded or fully
 * collapsed. When fixSnapSpringBack is on, a child with scroll and snap flags is settled to
 * expanded or collapsed when nested scrolling stops.
 */
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import java.lang.reflect.Field;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {
  private static final boolean DEBUG  = false;
  private static final String  TAG                    = "Behavior";

  //fix
  private boolean fixFlingToTopSpringBack = true;
  /**
   * Both switches default to true. This one gates only the snap handling in onStopNestedScroll.
   */
  private boolean fixSnapSpringBack       = true;

  public FixAppBarLayoutBehavior() {
  }

  public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }


  private boolean isRegisterOffsetChangeListener;
  public void setFixFlingToTopSpringBack(boolean fixFlingToTopSpringBack) {
    this.fixFlingToTopSpringBack = fixFlingToTopSpringBack;
  }

  public void setFixSnapSpringBack(boolean fixSnapSpringBack) {
    this.fixSnapSpringBack = fixSnapSpringBack;
  }

  @Override
  public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
    // A new touch clears the previous fling's velocity, so the next touch stop is not treated as
    // following a fling. With the fix on, it also halts the header's running fling animation.
    if (ev.getAction()==MotionEvent.ACTION_DOWN){
      mFlingVelocityY = 0;
      if(fixFlingToTopSpringBack){
        forceFinished(this);
      }
    }
    return super.onInterceptTouchEvent(parent, child, ev);
  }

  /**
   * Velocity of the last nested pre-fling. A negative value means a fling toward the top, which
   * expands the bar.
   */
  private float mFlingVelocityY;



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
  public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
    return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
  }


  @Override
  public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
    if(fixSnapSpringBack){
      // Index of the child that spans the current offset, or -1 when none does, which falls
      // through to the default stop.
      int index = getChildIndexOnOffset(abl,getTopBottomOffsetForScrollingSibling());
      if (index>=0){
      View childAt = abl.getChildAt(index);
        AppBarLayout.LayoutParams childLp = (AppBarLayout.LayoutParams) childAt.getLayoutParams();
        final int flags = childLp.getScrollFlags();
        if ((flags & (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP))==(
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        )){
          // a touch stop that follows a fling is passed on as a non-touch stop
          super.onStopNestedScroll(coordinatorLayout, abl, target, Math.abs(mFlingVelocityY)>0F&&type==ViewCompat.TYPE_TOUCH?ViewCompat.TYPE_NON_TOUCH:type);
          // On a non-touch stop the bar is pushed fully open or closed. It expands only when the
          // fling went toward the top and less than half the range is scrolled; otherwise it
          // collapses, including at zero velocity. Example: range 300, offset -100, so 100<<1 =
          // 200 < 300, and velocity -500 expands. Offset -200 gives 400 and collapses.
          if (type == ViewCompat.TYPE_NON_TOUCH){
            int offset =  getTopAndBottomOffset();
            int range =abl.getTotalScrollRange();
            int offsetAbs = Math.abs(offset);
            if (mFlingVelocityY <0F&&offsetAbs<<1 < range){
              abl.setExpanded(true,true);
            }else {
              abl.setExpanded(false,true);
            }
          }
          // Returning here skips the default call below, so the stop is not handled twice.
          return;
        }
      }
    }
    super.onStopNestedScroll(coordinatorLayout, abl, target, type);
  }

  @Override
  public void onNestedScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout child,
      final View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
      int type) {
    super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    if(fixFlingToTopSpringBack){
      stopNestedScrollIfNeeded(dyUnconsumed, child, target, type);
    }
  }

  @Override
  public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
      int dx, int dy, int[] consumed, int type) {
    super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    if(fixFlingToTopSpringBack){
      stopNestedScrollIfNeeded(dy, child, target, type);
    }
  }

  private Object mReflectOverScroller;

  private static final String FIELD_SCROLLER = "scroller";
  /**
   * The scroller is looked up only until a non-null result is cached; while the lookup returns
   * null it is retried on each touch down.
   */
  private void forceFinished(Object thiz){
    if (mReflectOverScroller == null){
      mReflectOverScroller = getSuperSuperField(thiz, FIELD_SCROLLER);
    }
    if (mReflectOverScroller instanceof OverScroller){
      OverScroller overScroller = (OverScroller) mReflectOverScroller;
      overScroller.forceFinished(true);
    }
  }


  // reads the OverScroller of the behavior's third superclass by reflection
  private static Object getSuperSuperField(Object thiz, String name) {
    try {
      // Counts three superclasses up from the runtime class, so a subclass of this behavior would
      // search a different class. Fields named name are tried first. Otherwise the first
      // OverScroller among the declared fields is returned. Errors are printed and give null.
      Class<?> clazz = thiz.getClass().getSuperclass().getSuperclass().getSuperclass();
      Field f = clazz.getDeclaredField(name);
      Object o = f.get(thiz);
      if (o instanceof OverScroller) {
        return o;
      } else {
        Field[] fields = clazz.getDeclaredFields();
        for(Field field : fields) {
          field.setAccessible(true);
          Object currentOverScroller = field.get(thiz);
          if (currentOverScroller instanceof OverScroller){
            return currentOverScroller;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private void stopNestedScrollIfNeeded(int dy, AppBarLayout child, View target, int type) {
    // Only fling scrolls are checked. dy < 0 at offset 0 means fully expanded, and dy > 0 at
    // -range means fully collapsed. Stopping there ends the fling so it does not keep pushing past
    // the edge.
    if (type == ViewCompat.TYPE_NON_TOUCH) {
      final int curOffset = getTopAndBottomOffset();
      if ((dy < 0 && curOffset == 0) || (dy > 0
          && curOffset == -child.getTotalScrollRange())) {
        ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
      }
    }
  }

  /**
   * Both bounds are inclusive, so at a shared edge the earlier child wins. Example: children at
   * 0-100 and 100-200 with offset -100 give index 0.
   */
  private static int getChildIndexOnOffset(AppBarLayout abl, final int offset) {
    for (int i = 0, count = abl.getChildCount(); i < count; i++) {
      final View child = abl.getChildAt(i);
      final int top = child.getTop();
      final int bottom = child.getBottom();

      if (top <= -offset && bottom >= -offset) {
        return i;
      }
    }
    return -1;
  }
}
