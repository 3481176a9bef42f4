/*
 * Carries an int index and a long timestamp, both fixed at construction and exposed only through
 * getters.
 */
package me.ele.order.event;

public class TimerEvent {
    private int index;
    private long timestamp;

    public TimerEvent(int index, long timestamp) {
        this.index = index;
        this.timestamp = timestamp;
    }

    public int getIndex() {
        return index;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
