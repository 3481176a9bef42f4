/*
 * Keeps the app bar from resting half-collapsed. When a nested scroll ends, its default behavior
 * either flings the bar fully closed or snaps it fully open, depending on how far the bar has
 * moved.
 */
package me.ele.warlock.o2olifecircle.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

@CoordinatorLayout.DefaultBehavior(CustomAppBarLayout.CustomBehavior.class)
public class CustomAppBarLayout extends AppBarLayout {

    public CustomAppBarLayout(Context context) {
        super(context);
    }

    public CustomAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class CustomBehavior extends AppBarLayout.Behavior {


        @Override
        public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target) {
            final IncrementalChange $change = InstantFixClassMap.get(10690, 53047);
            if ($change != null) {
                $change._access$dispatch(53047, this, coordinatorLayout, abl, target);
                return;
            }

            super.onStopNestedScroll(coordinatorLayout, abl, target);
            // The nested-scrolling child must be a RecyclerView, or this cast throws a
            // ClassCastException.
            final RecyclerView recyclerView = (RecyclerView) target;
            int topHeight = getTopAndBottomOffset();
            // The offset is zero or negative. With a scroll range of 200, an offset of -120 gives
            // a ratio of 0.6 and collapses the bar, while -60 gives 0.3 and reopens it.
            if (topHeight != 0) {
                // Past half of the scroll range: fling to collapse; otherwise snap back open
                if (!(Math.abs(topHeight * 1f / abl.getTotalScrollRange()) < 0.5f)) {
                    onNestedFling(coordinatorLayout, abl, target, 0, 10000, true);
                } else {
                    setTopAndBottomOffset(0);
                    // After the offset is reset, a 1 px pre-scroll with a throwaway consumed array
                    // is passed through the behavior's own pre-scroll handling.
                    this.onNestedPreScroll(coordinatorLayout, abl, target, 0, 1, new int[]{0, 0});
                }
            }

        }
    }
}
