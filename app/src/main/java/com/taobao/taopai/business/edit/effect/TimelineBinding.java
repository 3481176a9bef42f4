package com.taobao.taopai.business.edit.effect;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.edit.Timeline;

/**
 * Turns scrolling of the thumbnail strip into seeks on the timeline, using the time under the list
 * centre.
 */
public class TimelineBinding extends RecyclerView.OnScrollListener {

    private final TimelineAdapter timelineAdapter;

    private final Timeline timeline;

    public TimelineBinding(Timeline timeline, TimelineAdapter timelineAdapter) {
        this.timelineAdapter = timelineAdapter;
        this.timeline = timeline;
    }

    /**
     * Callback method to be invoked when RecyclerView's scroll state changes.
     *
     * @param recyclerView The RecyclerView whose scroll state has changed.
     * @param newState     The updated scroll state. One of {@link RecyclerView#SCROLL_STATE_IDLE},
     *                     {@link RecyclerView#SCROLL_STATE_DRAGGING} or {@link RecyclerView#SCROLL_STATE_SETTLING}.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Final seek once the list comes to rest, including the end of a fling.
                doSeek();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                // Playback pauses as soon as the user starts dragging.
                timeline.pause();
                break;
            // No seek while a fling settles; the seek waits until the list is idle.
            case RecyclerView.SCROLL_STATE_SETTLING:
                break;
        }
    }

    /**
     * Callback method to be invoked when the RecyclerView has been scrolled. This will be
     * called after the scroll has completed.
     * <p>
     * This callback will also be called if visible item range changes after a layout
     * calculation. In that case, dx and dy will be 0.
     *
     * @param recyclerView The RecyclerView which scrolled.
     * @param dx           The amount of horizontal scroll.
     * @param dy           The amount of vertical scroll.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // dx is 0 when the callback comes from a layout pass, which must not be taken as a seek.
        if (dx == 0) return;
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
            doSeek();
        }
    }

    private void doSeek() {
        float position = timelineAdapter.getProgress();
        timeline.seekTo(position);
    }
}
