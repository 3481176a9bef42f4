/*
 * Customises the app-bar behavior for a layout whose top part is cross_head_layout and whose tab
 * bar is a CHLChannelTabLayout. Touches on the bar are ignored once it has scrolled up by the
 * head's height. Nested pre-scrolls are clamped so the bar never rises past the head plus the tab
 * icon height. A fling seen in onNestedPreScroll sets isFlinging, and the next intercepted touch
 * turns that into shouldBlockNestedScroll, which drops nested scrolls until onStopNestedScroll
 * clears both flags. Touch-down and each new nested scroll stop a running fling through reflection
 * on the base behavior's fields.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;
import java.util.Observable;

import me.ele.foodchannel.R;
import me.ele.foodchannel.widgets.tablayoutv2.CHLChannelTabLayout;

public class CHLChannelAppBarBehavior extends AppBarLayout.Behavior {
    private final Observable mObservable = new Observable();
    /**
     * Same value as ViewCompat.TYPE_NON_TOUCH, the nested-scroll type used for flings.
     */
    private static final int TYPE_FLING = 1;

    /**
     * Set at intercept time while a fling is marked as running; while true, onNestedScroll and
     * onNestedPreScroll pass nothing to the base behavior.
     */
    private boolean shouldBlockNestedScroll;

    /**
     * Set by any non-touch pre-scroll and cleared only in onStopNestedScroll.
     */
    private boolean isFlinging;

    Context mContext;

    public CHLChannelAppBarBehavior(Context context) {
        super();
        init(context);
    }

    public CHLChannelAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout abl, MotionEvent ev) {
        View topView = abl.findViewById(R.id.cross_head_layout);
        int topOffset = -topView.getMeasuredHeight();
        // With a head 200px tall, topOffset is -200; once the bar's top is at or beyond -200, the
        // touch is left unhandled so the bar can't be dragged.
        if (abl.getTop() <= topOffset) {
            return false;
        }
        return super.onTouchEvent(parent, abl, ev);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout abl, MotionEvent event) {
        View topView = abl.findViewById(R.id.cross_head_layout);
        int topOffset = -topView.getMeasuredHeight();
        if (abl.getTop() <= topOffset) {
            return false;
        }
        // Reset on every intercepted event and raised again only while isFlinging holds.
        shouldBlockNestedScroll = false;
        if (isFlinging) {
            shouldBlockNestedScroll = true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Falls through to default; only ACTION_DOWN stops the fling before the base class
                // sees the event.
                stopAppbarLayoutFling(abl);
            default:
                break;
        }
        return super.onInterceptTouchEvent(parent, abl, event);
    }

    @Override
    int getScrollRangeForDragFling(AppBarLayout appBarLayout) {
        View topView = appBarLayout.findViewById(R.id.cross_head_layout);
        CHLChannelTabLayout tabView = appBarLayout.findViewById(R.id.ch_layout_tab);
        return topView.getMeasuredHeight() + tabView.getIconIvMeasuredHeight();
    }

    private void init(Context context){
        this.mContext = context;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View child, View target, int nestedScrollAxes, int type) {
        // A running fling is stopped before the new nested scroll starts moving the bar.
        stopAppbarLayoutFling(abl);
        return super.onStartNestedScroll(coordinatorLayout, abl, child, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Skipped while blocked, so scroll the child leaves over can't move the bar.
        if (!shouldBlockNestedScroll) {
            super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        View topView = abl.findViewById(R.id.cross_head_layout);
        CHLChannelTabLayout tabView = abl.findViewById(R.id.ch_layout_tab);

        // Example: a 200px head and a 40px icon give minFlingHeaderHeight -240 and
        // miniHeaderHeight -200.
        int minFlingHeaderHeight = -(topView.getMeasuredHeight() + tabView.getIconIvMeasuredHeight());
        int miniHeaderHeight = -topView.getMeasuredHeight();

        if (type == TYPE_FLING) {
            isFlinging = true;
        }
        // Returns only after recording the fling, so a blocked gesture keeps isFlinging set;
        // consumed is not written, leaving the whole dy to the target.
        if(shouldBlockNestedScroll){
            return;
        }

        if (abl.getTop() <= miniHeaderHeight) {
            // At or past -240 the bar is at its limit and super is not called; everywhere else the
            // same clamp is applied.
            if (abl.getTop() <= minFlingHeaderHeight) {
                return;
            } else {
                // Upward dy is cut to what remains before the limit: top -220 with dy 50 would
                // reach -270, so dyTemp = -220 - (-240) = 20. Negative dy passes unchanged.
                int dyTemp = (dy > 0) && (abl.getTop()-dy < minFlingHeaderHeight) ? abl.getTop() - minFlingHeaderHeight : dy;
                super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dyTemp, consumed, type);
            }
        } else {
            int dyTemp = (dy > 0) && (abl.getTop()-dy < minFlingHeaderHeight) ? abl.getTop() - minFlingHeaderHeight : dy;
            super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dyTemp, consumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        // Both flags are cleared after the base stop handling, so the next gesture starts
        // unblocked.
        isFlinging = false;
        shouldBlockNestedScroll = false;
    }

    private Field getFlingRunnableField() throws NoSuchFieldException {
        Field field;
        try {
            // Looks two classes up first, then under another name three classes up; a
            // NoSuchFieldException from the second lookup reaches the caller.
            field = getClass().getSuperclass().getSuperclass().getDeclaredField("mFlingRunnable");
        } catch (NoSuchFieldException e) {//字段mFlingRunnable不存在时改查flingRunnable
            field = getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("flingRunnable");
        }
        return field;
    }

    private Field getScrollerField() throws NoSuchFieldException {
        Field field;
        try {
            field = getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
        } catch (NoSuchFieldException e) {
            field = getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("scroller");
        }
        return field;
    }

    /**
     * appbarLayout的快速滑动时！这里的cancel是为了当快速滑动时，可以按住停下的效果
     */
    private void stopAppbarLayoutFling(AppBarLayout appBarLayout) {
        // Removing the posted runnable and nulling the field stop further fling steps, and
        // aborting the scroller ends its motion. Any reflection failure is swallowed, leaving the
        // fling running.
        try {
            Field flingRunnableField = getFlingRunnableField();
            Field mScrollerField = getScrollerField();
            flingRunnableField.setAccessible(true);
            mScrollerField.setAccessible(true);

            Runnable flingRunnable = (Runnable) flingRunnableField.get(this);
            OverScroller overScroller = (OverScroller) mScrollerField.get(this);
            if (flingRunnable != null) {
                appBarLayout.removeCallbacks(flingRunnable);
                flingRunnableField.set(this, null);
            }
            if (overScroller != null && !overScroller.isFinished()) {
                overScroller.abortAnimation();
            }
        } catch (Exception ignored) {
        }
    }

}
