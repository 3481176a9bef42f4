/*
 * Immutable wrapper for one boolean chosen at construction.
 */
package me.ele.homepage.model2;

public class ReadonlyFlag {
    public final boolean flag;

    public ReadonlyFlag(boolean flag) {
        this.flag = flag;
    }
}
