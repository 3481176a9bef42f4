/*
 * Maps the integer tab indices 1 to 3 to tab kinds, each carrying a TabType. getInstance scans the
 * values in order and returns null for any index not listed, such as 0 or 4.
 */
package me.ele.application.ui.home;

import me.ele.TabType;

public enum HomeTabType {
    discover(1, TabType.discover),
    orders(2, TabType.orders),
    mine(3, TabType.mine),;

    public static HomeTabType getInstance(int index) {
        for (int i = 0; i < values().length; i++) {
            if (values()[i].getIndex() == index) {
                return values()[i];
            }
        }
        return null;
    }

    protected final int index;
    protected final TabType type;

    HomeTabType(int index, TabType type) {
        this.index = index;
        this.type = type;
    }

    public int getIndex() {
        return index;
    }
}
