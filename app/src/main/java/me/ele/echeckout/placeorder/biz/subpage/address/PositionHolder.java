/*
 * Immutable carrier for one int index, fixed at construction.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

public class PositionHolder {
    public final int index;

    public PositionHolder(int i) {
        this.index = i;
    }
}
