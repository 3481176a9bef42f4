package me.ele.order.event;

/**
 * Asks the floating views to move up by a distance, in pixels, over a duration in milliseconds.
 */
public class TranslateAnimEvent {
    private final int distance;
    private final long duration;

    public TranslateAnimEvent(int distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public int getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}
