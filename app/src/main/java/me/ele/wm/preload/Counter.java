/*
 * Mutable int holder, starting at 0, that callers can set or raise by one.
 */
package me.ele.wm.preload;

public class Counter {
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
