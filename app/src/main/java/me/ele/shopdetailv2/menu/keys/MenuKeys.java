/*
 * Shared string keys for sub-group tab, tab type, floor type, action type and default tab type, so
 * callers need not repeat the literals.
 */
package me.ele.shopdetailv2.menu.keys;

public class MenuKeys {

    public static final String SUB_GROUP_TAB = "subGroupTab";
    public static final String TAB_TYPE = "tabType";

    public static final String FLOOR_TYPE = "floorType";

    public static final String ACTION_TYPE = "actionType";

    public static final String DEFAULT_TAB_TYPE = "defaultTabType";
}
