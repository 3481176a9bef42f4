/*
 * Smooth-scrolls a RecyclerView so the target item's start edge lines up with the start of the
 * list on both axes, with two adjustments: an optional fixed duration and an extra vertical offset
 * added to the final move. Callers set these through setters before starting the scroll. An
 * optional Listener is told when the scroll starts and stops, each time after the base class has
 * handled the event. Each setter and override first checks AndroidInstantRuntime for a replacement
 * under its id and dispatches to it if one exists.
 */
package me.ele.homepage.oftenbuy;

import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class OftenBuySmoothScroller extends LinearSmoothScroller {
    private static transient IpChange $ipChange;

    private final RecyclerView recyclerView;

    /**
     * The default of -1 means no fixed duration; any value above zero replaces the computed scroll
     * time.
     */
    private int duration = -1;
    /**
     * Pixels subtracted from the vertical move once the target is found; 0 leaves the move
     * unchanged.
     */
    private int extraOffset = 0;
    private Listener listener;

    public OftenBuySmoothScroller(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
    }

    public void setDuration(int duration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48113")) {
            change.ipc$dispatch("48113", new Object[]{this, duration});
            return;
        }
        this.duration = duration;
    }

    public OftenBuySmoothScroller setExtraOffset(int offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48122")) {
            return (OftenBuySmoothScroller) change.ipc$dispatch("48122", new Object[]{this, offset});
        }
        this.extraOffset = offset;
        return this;
    }

    public OftenBuySmoothScroller setListener(Listener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48120")) {
            return (OftenBuySmoothScroller) change.ipc$dispatch("48120", new Object[]{this, listener});
        }
        this.listener = listener;
        return this;
    }

    @Override
    protected void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48096")) {
            change.ipc$dispatch("48096", new Object[]{this});
            return;
        }
        super.onStart();
        if (listener != null) {
            listener.onScrollStart();
        }
    }

    @Override
    protected void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48101")) {
            change.ipc$dispatch("48101", new Object[]{this});
            return;
        }
        super.onStop();
        if (listener != null) {
            listener.onScrollStop();
        }
    }

    @Override
    protected int calculateTimeForScrolling(int dx) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48071")) {
            return (Integer) change.ipc$dispatch("48071", new Object[]{this, dx});
        }
        // Only a positive duration takes effect, and it is used whatever dx is. A duration of 0 or
        // the default -1 falls back to the base class's distance-based time.
        if (duration > 0) {
            return duration;
        }
        return super.calculateTimeForScrolling(dx);
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48106")) {
            change.ipc$dispatch("48106", new Object[]{this, targetView, state, action});
            return;
        }
        // Both axes use SNAP_TO_START from the getters below, so the target's start edge is
        // aligned with the list's start.
        int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
        int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
        // The straight-line distance sets the deceleration time; for example, dx 0 and dy -300
        // give a distance of 300.
        final int distance = (int) Math.sqrt(dx * dx + dy * dy);
        final int time = calculateTimeForDeceleration(distance);
        // When the computed time is 0, the action is left as it was. Otherwise, with dy -300 and
        // extraOffset 50, the vertical move is 300 - 50 = 250 px.
        if (time > 0) {
            // The extra offset is added on top of the vertical scroll distance.
            action.update(-dx, -dy - extraOffset, time, mDecelerateInterpolator);
        }
    }

    @Override
    protected int getHorizontalSnapPreference() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48083")) {
            return (Integer) change.ipc$dispatch("48083", new Object[]{this});
        }
        // Aligning to the start on both axes makes the extra offset relative to the list's top
        // edge.
        return SNAP_TO_START;
    }

    @Override
    protected int getVerticalSnapPreference() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48089")) {
            return (Integer) change.ipc$dispatch("48089", new Object[]{this});
        }
        return SNAP_TO_START;
    }

    /**
     * Callbacks run after the base class's onStart and onStop; a null listener is skipped.
     */
    public interface Listener {
        void onScrollStart();

        void onScrollStop();
    }
}
