/*
 * An empty class with no fields or methods.
 */
package me.ele.newretail.pack.ui.tab;

public class TabPlaceholder {
}
