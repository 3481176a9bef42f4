/*
 * Callback with one no-argument notification, preNextScroll.
 */
package me.ele.newretail.muise.view.scroll.view;

public interface PreNextScrollListener {

    void preNextScroll();
}
