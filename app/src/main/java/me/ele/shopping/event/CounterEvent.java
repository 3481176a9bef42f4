/*
 * Untagged event whose public count field stays writable after construction.
 */
package me.ele.shopping.event;

public class CounterEvent {
    public static final int DEFAULT_TYPE = 1;

    public int count;

    public CounterEvent(int count) {
        this.count = count;
    }
}
