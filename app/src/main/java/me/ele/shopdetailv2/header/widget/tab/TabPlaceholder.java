/*
 * Declares an empty class with no fields or methods.
 */
package me.ele.shopdetailv2.header.widget.tab;

public class TabPlaceholder {
}
