/*
 * Keeps touch interception exclusive across attached RecyclerViews of this type using static state
 * shared by every instance: a map of attached views keyed by id, and the id of the one currently
 * being dragged. Each instance's scroll listener claims that slot when a drag starts and switches
 * off interception on the others. When the owner's scroll state changes to anything else, it frees
 * the slot and switches interception back on for every attached instance. onInterceptTouchEvent
 * reads the per-instance flag that these static helpers set.
 */
package me.ele.shopping.ui.shop.widget;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.Map;

/**
 * While one attached instance is being dragged, all other attached instances
 * stop intercepting touch events until that drag ends.
 */
public class SuspendInterceptRecyclerView extends RecyclerView {
    private static final int NO_ID = -1;
    /**
     * Incremented once per construction, starting at 0, so ids never collide with the -1 that
     * marks no active drag.
     */
    private static int instanceCounter = 0;
    private static int activeInstanceId = -1;
    /**
     * Holds only attached views, since entries are added and removed in the attach and detach
     * callbacks, so suspend and resume reach only these.
     */
    private static Map<Integer, SuspendInterceptRecyclerView> instances = new ArrayMap();
    private boolean interceptSuspended;
    private int instanceId;

    public SuspendInterceptRecyclerView(Context context) {
        this(context, null);
    }

    public SuspendInterceptRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuspendInterceptRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.interceptSuspended = false;
        this.instanceId = instanceCounter;
        instanceCounter++;
        addOnScrollListener(new ScrollStateListener());
    }

    private class ScrollStateListener extends RecyclerView.OnScrollListener {
        private ScrollStateListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // State 1 is RecyclerView.SCROLL_STATE_DRAGGING. A drag starting while another
            // instance owns the slot is ignored, so the first dragger keeps ownership.
            if (newState == 1) {
                if (SuspendInterceptRecyclerView.activeInstanceId == -1) {
                    SuspendInterceptRecyclerView.activeInstanceId = SuspendInterceptRecyclerView.this.instanceId;
                    SuspendInterceptRecyclerView.suspendOtherInstances();
                    return;
                }
                return;
            }
            // Any state other than dragging, whether idle or settling into a fling, releases the
            // slot, but only when this instance is the owner. A fling therefore frees the other
            // views as soon as the finger lifts.
            if (SuspendInterceptRecyclerView.activeInstanceId == SuspendInterceptRecyclerView.this.instanceId) {
                SuspendInterceptRecyclerView.activeInstanceId = -1;
                SuspendInterceptRecyclerView.resumeAllInstances();
            }
        }
    }

    public void setSuspendInterceptTouchEvent(boolean suspend) {
        this.interceptSuspended = suspend;
    }

    private static void suspendOtherInstances() {
        for (Integer id : instances.keySet()) {
            // The active instance is skipped so that it keeps intercepting its own drag.
            if (id.intValue() != activeInstanceId) {
                instances.get(id).setSuspendInterceptTouchEvent(true);
            }
        }
    }

    private static void resumeAllInstances() {
        for (SuspendInterceptRecyclerView instance : instances.values()) {
            instance.setSuspendInterceptTouchEvent(false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // While suspended, this returns false without calling super, so RecyclerView's own
        // interception logic does not run for that event.
        return !this.interceptSuspended && super.onInterceptTouchEvent(e);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens on attach, not construction, so a view that is built but never
        // shown takes no part in suspension.
        instances.put(Integer.valueOf(this.instanceId), this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        instances.remove(Integer.valueOf(this.instanceId));
    }
}
