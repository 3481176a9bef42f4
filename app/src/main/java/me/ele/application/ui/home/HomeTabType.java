/*
 * Maps the three home tabs to numeric indices starting at 1 and to their badge TabSource.
 */
package me.ele.application.ui.home;

import me.ele.base.badge.TabSource;

public enum HomeTabType {
    discover(1, TabSource.discover),
    orders(2, TabSource.orders),
    mine(3, TabSource.mine),;

    /**
     * Linear search by index: getInstance(2) returns orders, while an unknown index such as 0
     * returns null.
     */
    public static HomeTabType getInstance(int index) {
        for (int i = 0; i < values().length; i++) {
            if (values()[i].getIndex() == index) {
                return values()[i];
            }
        }
        return null;
    }

    protected final int index;
    protected final TabSource type;

    HomeTabType(int index, TabSource type) {
        this.index = index;
        this.type = type;
    }

    public int getIndex() {
        return index;
    }
}
