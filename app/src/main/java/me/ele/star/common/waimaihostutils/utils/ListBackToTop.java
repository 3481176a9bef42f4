/*
 * Interface with a single no-argument, no-result callback named backToTop.
 */
package me.ele.star.common.waimaihostutils.utils;

public interface ListBackToTop {
    void backToTop();
}
