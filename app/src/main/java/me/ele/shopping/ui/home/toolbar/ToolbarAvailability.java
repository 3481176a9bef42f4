/*
 * Single-method contract whose implementers answer isAvailable with a boolean.
 */
package me.ele.shopping.ui.home.toolbar;

public interface ToolbarAvailability {
    boolean isAvailable();
}
