/*
 * A RecyclerView that intercepts a move only after it passes the touch slop along an axis the
 * layout manager can scroll. Gestures that run mainly along the other axis therefore stay with
 * child views. Each down or pointer-down records the active pointer and its position. On a move,
 * it compares the distance from that point with touchSlop and defers to RecyclerView's own
 * interception only if the test passes or a drag is already under way. touchSlop follows
 * setScrollingTouchSlop so this check uses the same slop as RecyclerView.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class BetterRecyclerView extends RecyclerView {
    private static final int INVALID_POINTER = -1;
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Id of the pointer whose movement is measured, or -1 before the first down.
     */
    private int activePointerId = INVALID_POINTER;
    private int touchSlop;

    public BetterRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts at the default scaled slop; setScrollingTouchSlop may replace it.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Any other constant leaves touchSlop at its previous value.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = MotionEventCompat.getActionMasked(e);
        final int actionIndex = MotionEventCompat.getActionIndex(e);

        boolean interceptEvent = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(e, 0);
                // Adding 0.5 before truncation rounds non-negative coordinates to the nearest
                // pixel, e.g. 10.6 becomes 11.
                lastTouchX = (int) (e.getX() + 0.5f);
                lastTouchY = (int) (e.getY() + 0.5f);
                interceptEvent = super.onInterceptTouchEvent(e);
                break;
            case MotionEventCompat.ACTION_POINTER_DOWN:
                // The newest pointer becomes active, and distances are measured from where it went
                // down.
                activePointerId = MotionEventCompat.getPointerId(e, actionIndex);
                lastTouchX = (int) (MotionEventCompat.getX(e, actionIndex) + 0.5f);
                lastTouchY = (int) (MotionEventCompat.getY(e, actionIndex) + 0.5f);
                interceptEvent = super.onInterceptTouchEvent(e);
                break;
            case MotionEvent.ACTION_MOVE:
                // An index of -1 means the active pointer is not in this event, and the move is
                // not intercepted.
                final int index = MotionEventCompat.findPointerIndex(e, activePointerId);
                if (index >= 0) {
                    // already dragging: leave the decision to RecyclerView
                    if (getScrollState() == SCROLL_STATE_DRAGGING) {
                        interceptEvent = super.onInterceptTouchEvent(e);
                    } else {
                        final int x = (int) (MotionEventCompat.getX(e, index) + 0.5f);
                        final int y = (int) (MotionEventCompat.getY(e, index) + 0.5f);
                        final int dx = x - lastTouchX;
                        final int dy = y - lastTouchY;

                        // Requires a layout manager to be set before touch events arrive.
                        final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                        final boolean canScrollVertically = getLayoutManager().canScrollVertically();

                        // intercept only when the move passes the touch slop along a scrollable axis
                        boolean canScroll = canScrollHorizontally && Math.abs(dx) > touchSlop && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically);
                        // Example for a vertical-only list with a slop of 16: dx 30, dy 10 fails
                        // both tests, so the swipe stays with the child; dx 5, dy 20 passes the
                        // vertical test and RecyclerView decides.
                        canScroll |= canScrollVertically && Math.abs(dy) > touchSlop && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally);

                        if (canScroll) {
                            interceptEvent = super.onInterceptTouchEvent(e);
                        }
                    }
                }
                break;
            default:
                // Up, cancel and pointer-up go straight to RecyclerView.
                interceptEvent = super.onInterceptTouchEvent(e);
                break;
        }

        return interceptEvent;
    }
}
