/*
 * Carries a single int count, fixed at construction and read through getCount.
 */
package me.ele.order.event;

public class CountEvent {
    private int count;

    public CountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
