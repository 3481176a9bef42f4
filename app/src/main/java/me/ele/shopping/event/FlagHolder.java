/*
 * Wraps one boolean, set at construction and read through isFlag.
 */
package me.ele.shopping.event;

public class FlagHolder {
    private boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
