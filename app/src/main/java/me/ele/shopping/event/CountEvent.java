/*
 * Tagged event carrying an int count that only the constructor sets.
 */
package me.ele.shopping.event;

public class CountEvent extends BaseEvent {
    private int count;

    public CountEvent(String tag, int count) {
        super(tag);
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
