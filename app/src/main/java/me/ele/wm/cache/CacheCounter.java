/*
 * A mutable integer counter, starting at 0, that can be set, read or incremented by one.
 */
package me.ele.wm.cache;

public class CacheCounter {
    public int count;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void increment() {
        count++;
    }
}
