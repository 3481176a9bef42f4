/*
 * Lets only one of several recycler views own a drag at a time. Each instance takes an id from a
 * static counter, registers itself in a static map while attached to a window, and listens to its
 * own scroll state. The first instance to start dragging becomes the owner and tells every other
 * registered instance to stop intercepting touches. When the owner leaves the dragging state,
 * every registered instance intercepts again.
 */
package me.ele.shopping.ui.shop.widget;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.Map;

/**
 * While one instance is being dragged, all other attached instances stop intercepting touch events.
 */
public class SuspendInterceptRecyclerView extends RecyclerView {

    private static final int NO_ID = -1;
    /**
     * Ids start at 0 and rise by one per instance, so they never equal NO_ID; for example, the
     * first two views get 0 and 1.
     */
    private static int sAccId = NO_ID + 1;
    /**
     * This holds the id of the instance that currently owns the drag, or NO_ID when no one does,
     * and it is shared by every instance.
     */
    private static int sCurId = NO_ID;
    private static Map<Integer, SuspendInterceptRecyclerView> sMap = new ArrayMap<>();

    private boolean mSuspendInterceptTouchEvent = false;
    private int mId = sAccId++;

    public SuspendInterceptRecyclerView(Context context) {
        this(context, null);
    }

    public SuspendInterceptRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuspendInterceptRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All constructors chain here, so every instance tracks its own scroll state.
        addOnScrollListener(new ScrollListener());
    }

    public void setSuspendInterceptTouchEvent(boolean suspendInterceptTouchEvent) {
        mSuspendInterceptTouchEvent = suspendInterceptTouchEvent;
    }

    private static void freeze() {
        for (int id : sMap.keySet()) {
            // The owner is skipped so it keeps intercepting and can continue its drag.
            if (id != sCurId) {
                sMap.get(id).setSuspendInterceptTouchEvent(true);
            }
        }
    }

    private static void unfreeze() {
        for (SuspendInterceptRecyclerView rv : sMap.values()) {
            // This clears the flag on every registered view, the owner included.
            rv.setSuspendInterceptTouchEvent(false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // When suspended, the superclass is not consulted and touches pass on to the children.
        return !mSuspendInterceptTouchEvent && super.onInterceptTouchEvent(e);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        sMap.put(mId, this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sMap.remove(mId);
    }

    public class ScrollListener extends OnScrollListener {
        private ScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == SCROLL_STATE_DRAGGING) {
                // A second view that starts dragging while another owns the drag neither takes
                // ownership nor freezes anything.
                if (sCurId == NO_ID) {
                    sCurId = mId;
                    freeze();
                }
            } else {
                // Any state other than dragging, such as settling or idle, ends ownership, but
                // only when reported by the owner itself.
                if (sCurId == mId) {
                    sCurId = NO_ID;
                    unfreeze();
                }
            }
        }
    }

}
