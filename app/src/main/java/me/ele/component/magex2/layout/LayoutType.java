/*
 * Defines a fixed set of three layout kinds that code can switch on or compare.
 */
package me.ele.component.magex2.layout;

public enum LayoutType {
    RECYCLER_VIEW,
    LINEAR_LAYOUT,
    TAB_VIEW_PAGER,
}
