/*
 * Before normal interception, each touch-down on a list that can still scroll upward marks the
 * enclosing WMSwipeRefreshLayout with setCanChildScrollUp(true). The feature switch is read from
 * RefreshSwitchConfig once, on the first intercepted event, and cached per instance.
 */
package android.support.v4.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import me.ele.components.refresh.ShopRefreshManager;
import me.ele.components.refresh.RefreshSwitchConfig;
import me.ele.components.refresh.WMSwipeRefreshLayout;

import rx.functions.Func1;

public class WMRecyclerView extends RecyclerView {
    /**
     * Meaningful only once sTouched is true.
     */
    private boolean isSupportPullDownRefresh;

    private boolean sTouched;

    public WMRecyclerView(final Context context) {
        super(context);
    }

    public WMRecyclerView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public WMRecyclerView(final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {

        // Because the switch is read only once, later changes to it do not affect this instance.
        if (!sTouched) {
            isSupportPullDownRefresh = RefreshSwitchConfig.isPullDownRefreshEnabled();
            sTouched = true;
        }

        try {
            if (isSupportPullDownRefresh && event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                // Direction -1 asks about upward scrolling; at the top of the list nothing is set.
                if (ViewCompat.canScrollVertically(this, -1)) {
                    View parentSwipeLayout = ShopRefreshManager.findParentView(WMRecyclerView.this, new Func1<View, Boolean>() {
                        @Override
                        public Boolean call(final View view) {
                            return view instanceof WMSwipeRefreshLayout;
                        }
                    });
                    // Also false when no matching ancestor was returned.
                    if (parentSwipeLayout instanceof WMSwipeRefreshLayout) {
                        ((WMSwipeRefreshLayout) parentSwipeLayout).setCanChildScrollUp(true);
                    }
                }
            }

        } catch (Throwable throwable) {
            // Errors are printed and swallowed so interception still proceeds.
            throwable.printStackTrace();
        }

        // The decision is always the superclass's; this override only adds the side effect above.
        return super.onInterceptTouchEvent(event);
    }
}
