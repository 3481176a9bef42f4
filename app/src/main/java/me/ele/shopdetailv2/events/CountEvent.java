/*
 * Mutable holder of a count and a total, both zero until their setters are called.
 */
package me.ele.shopdetailv2.events;

public class CountEvent {

    private int count;
    private int total;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
