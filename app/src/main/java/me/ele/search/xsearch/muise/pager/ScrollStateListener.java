/*
 * Two callbacks: one reports a bounced flag, the other an enabled flag.
 */
package me.ele.search.xsearch.muise.pager;

public interface ScrollStateListener {
    void onBounceBack(boolean bounced);

    void onStateChange(boolean enabled);
}
