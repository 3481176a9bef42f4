/*
 * A ListView for nested use that, once it holds more than MAX_NUMBER items, hands a vertical drag
 * to its parent when the list is at its top or bottom. onInterceptTouchEvent compares each move's
 * raw Y with the previous one. At an end it cancels the gesture and replays it as a new down while
 * isDown is false, and that down lets the parent intercept again; a real down blocks the parent
 * instead.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

public class BrandCombineShopListView extends ListView {

    public static final int MAX_NUMBER = 5;
    public float mY = 0;
    public boolean isDown = true;

    public BrandCombineShopListView(Context context) {
        super(context);
    }

    public BrandCombineShopListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrandCombineShopListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With five items or fewer nothing extra happens and the list acts as a plain ListView.
        if (getCount() > MAX_NUMBER) {
            MotionEvent newMotionEvent;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mY = ev.getRawY();
                    // A real down sees isDown true, so the parent is told not to intercept. The
                    // replayed down below sees false, so the parent may take over, and isDown is
                    // then reset for the next gesture.
                    setParentScrollAble(!isDown);
                    isDown = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float newY = ev.getRawY();
                    // At either end of the list: cancel the current gesture and restart it
                    if (mY > newY && isLastItemVisible()) {
                        newMotionEvent = MotionEvent.obtain(ev);
                        newMotionEvent.setAction(MotionEvent.ACTION_CANCEL);
                        dispatchTouchEvent(newMotionEvent);
                        isDown = false;

                        newMotionEvent = MotionEvent.obtain(ev);
                        newMotionEvent.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(newMotionEvent);

                    } else if (mY < newY && isFirstItemVisible()) {
                        newMotionEvent = MotionEvent.obtain(ev);
                        newMotionEvent.setAction(MotionEvent.ACTION_CANCEL);
                        dispatchTouchEvent(newMotionEvent);
                        isDown = false;

                        newMotionEvent = MotionEvent.obtain(ev);
                        newMotionEvent.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(newMotionEvent);
                    }
                    // Keeping the latest Y means the direction test compares consecutive moves,
                    // not the distance from the down.
                    mY = newY;
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void setParentScrollAble(boolean flag) {
        getParent().requestDisallowInterceptTouchEvent(!flag);
    }

    private boolean isFirstItemVisible() {
        // True only when position 0 is on screen and its top is not above the list's top edge.
        return getChildCount() > 0 && getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0;
    }

    public boolean isLastItemVisible() {
        final Adapter adapter = getAdapter();
        // No adapter or no items counts as already being at the end.
        if (null == adapter || adapter.isEmpty()) {
            return true;
        }
        final int lastOrderNoItemNumber = adapter.getCount() - 1;
        final int lastVisiblePosition = getLastVisiblePosition();
        // Passes once the last or second-to-last item is visible, e.g. with 10 items a last
        // visible position of 8 or 9. The child index is clamped to the last child, and the result
        // is true only if that child's bottom exactly equals the list height.
        if (lastVisiblePosition >= lastOrderNoItemNumber - 1) {
            final int childIndex = lastVisiblePosition - getFirstVisiblePosition();
            final View lastVisibleChild = getChildAt(Math.min(childIndex, getChildCount() - 1));
            if (null != lastVisibleChild)
                return lastVisibleChild.getBottom() == getHeight();
        }
        return false;
    }
}
