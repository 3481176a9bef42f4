/*
 * A RecyclerView that decides for itself when a finger move should start a scroll. It only takes
 * events from its children once a move passes the touch slop along an axis the layout manager can
 * scroll. It records the down position of the tracked pointer and compares each move against it.
 * The event goes to RecyclerView's own interception only when a scroll should begin or is already
 * underway.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class BetterRecyclerView extends RecyclerView {
    private static final int INVALID_POINTER_ID = -1;
    private int lastMotionX;
    private int lastMotionY;
    /**
     * Id of the pointer whose position lastMotionX and lastMotionY hold; it is replaced on every
     * down and on every extra pointer down.
     */
    private int activePointerId = -1;
    private int touchSlop;

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The starting slop matches RecyclerView's default mode; setScrollingTouchSlop keeps it in
        // step for other modes.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Mirrors RecyclerView's own choice of slop. Any other constant still goes to super but
        // leaves touchSlop unchanged.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        final int action = MotionEventCompat.getActionMasked(motionEvent);
        final int actionIndex = MotionEventCompat.getActionIndex(motionEvent);

        boolean superIntercepted = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(motionEvent, 0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel, so 10.6 becomes 11.
                lastMotionX = (int) (motionEvent.getX() + 0.5f);
                lastMotionY = (int) (motionEvent.getY() + 0.5f);
                superIntercepted = super.onInterceptTouchEvent(motionEvent);
                break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                // A newly added finger becomes the tracked pointer, so later moves are measured
                // from where it touched.
                activePointerId = MotionEventCompat.getPointerId(motionEvent, actionIndex);
                lastMotionX = (int) (MotionEventCompat.getX(motionEvent, actionIndex) + 0.5f);
                lastMotionY = (int) (MotionEventCompat.getY(motionEvent, actionIndex) + 0.5f);
                superIntercepted = super.onInterceptTouchEvent(motionEvent);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int index = MotionEventCompat.findPointerIndex(motionEvent, activePointerId);
                // If the tracked pointer is no longer in the event, this move is not intercepted.
                if (index < 0) {
                    return superIntercepted;
                }

                final int curMotionX = (int) (MotionEventCompat.getX(motionEvent, index) + 0.5f);
                final int curMotionY = (int) (MotionEventCompat.getY(motionEvent, index) + 0.5f);

                // Before dragging starts the move is judged here; once RecyclerView is dragging,
                // every move goes to super.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = curMotionX - lastMotionX;
                    final int dy = curMotionY - lastMotionY;

                    final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    final boolean canScrollVertically = getLayoutManager().canScrollVertically();

                    boolean startScroll = false;
                    // A horizontal scroll starts when dx exceeds the slop and is at least as large
                    // as dy, or when both axes can scroll. With a slop of 8, dx 12 and dy 20 start
                    // it only if vertical scrolling is also possible.
                    if (canScrollHorizontally && Math.abs(dx) > touchSlop
                            && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                        startScroll = true;
                    }
                    // This is the same rule with the axes swapped.
                    if (canScrollVertically && Math.abs(dy) > touchSlop
                            && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                        startScroll = true;
                    }

                    if (startScroll) {
                        superIntercepted = super.onInterceptTouchEvent(motionEvent);
                    }
                } else {
                    superIntercepted = super.onInterceptTouchEvent(motionEvent);
                }
                break;
            }


            // Up, cancel and every other action are left to RecyclerView's own interception.
            default: {
                superIntercepted = super.onInterceptTouchEvent(motionEvent);
            }
        }

        return superIntercepted;
    }
}
