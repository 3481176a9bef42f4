/*
 * Supplies a default CoordinatorLayout behaviour for the app bar. When a nested scroll ends, it
 * snaps the bar fully open or fully shut. It swallows downward flings once the bar is fully
 * expanded, and it can turn off dragging of the bar itself. onStopNestedScroll picks the snap
 * direction by comparing the current offset with the total scroll range, and onTouchEvent reads
 * the flag that enableScroll sets.
 */
package me.ele.warlock.o2okb.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

@CoordinatorLayout.DefaultBehavior(CustomAppBarLayout.CustomBehavior.class)
public class CustomAppBarLayout extends AppBarLayout {

    public CustomAppBarLayout(Context context) {
        super(context);
    }

    public CustomAppBarLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
    }


    public static class CustomBehavior extends AppBarLayout.Behavior {

        private boolean scrollEnabled = true;

        @Override
        public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {

            super.onStopNestedScroll(coordinatorLayout, child, target, type);

            // The target must be a RecyclerView, or this cast throws ClassCastException; it is
            // read only for the log line.
            RecyclerView scrollView = (RecyclerView)target;

            int h = getTopAndBottomOffset();
            if(h != 0) {

                boolean dropDown = true;
                // For example, an offset of -120 with a range of 300 gives 0.4, so the bar
                // reopens, while -240 gives 0.8, so it collapses. A zero range makes the ratio
                // infinite, which takes the collapse path.
                float progress = Math.abs(h* 1f / child.getTotalScrollRange());
                if(progress < 0.5F) {   //展开50%以内
                    dropDown = true;
                } else {
                    //收缩态
                    dropDown = false;
                }

                O2OLog.getInstance().debug("CustomAppBarLayout","onStopNestedScroll "+ dropDown + ","+ scrollView.computeVerticalScrollOffset() + ","+h);

                if(!dropDown) {
                    onNestedFling(coordinatorLayout,child,target,0,10000,true);
                } else {
                    // 恢复到0
                    setTopAndBottomOffset(0);
                    int[] consumed = new int[2];
                    onNestedPreScroll(coordinatorLayout,child,target,0,1,consumed,type);
                }

            }

        }

        @Override
        public boolean onNestedPreFling(
                @NonNull CoordinatorLayout coordinatorLayout,
                @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY) {
            // When velocityY is negative and the bar is already fully expanded at offset 0,
            // returning true reports the fling as consumed, so the target does not fling.
            if (velocityY < 0) {
                if (getTopAndBottomOffset() == 0) {
                    return true;
                }
            }
            return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
        }

        @Override
        public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
            // With scrolling disabled, touches on the bar itself are not handled. Nested scrolls
            // from the content still reach the other callbacks.
            if (scrollEnabled) {
                return super.onTouchEvent(parent, child, ev);
            }
            return false;
        }

        public void enableScroll(boolean enable) {
            scrollEnabled = enable;
        }

        public boolean shouldScroll() {
            return scrollEnabled;
        }
    }
}
