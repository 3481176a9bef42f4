/*
 * Holds one public, mutable int given at construction.
 */
package me.ele.newretail.muise.bridge;

public class IntValueHolder {
    public int value;

    public IntValueHolder(int value) {
        this.value = value;
    }
}
