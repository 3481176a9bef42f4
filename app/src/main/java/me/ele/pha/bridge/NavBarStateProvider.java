/*
 * Declares two argument-free boolean queries, canShow and canHide.
 */
package me.ele.pha.bridge;

public interface NavBarStateProvider {
    boolean canShow();

    boolean canHide();
}
