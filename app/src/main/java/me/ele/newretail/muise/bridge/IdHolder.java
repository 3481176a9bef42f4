/*
 * Mutable int holder; the no-argument constructor leaves value at zero.
 */
package me.ele.newretail.muise.bridge;

public class IdHolder {
    public int value;

    public IdHolder() {
    }

    public IdHolder(int value) {
        this.value = value;
    }
}
