/*
 * Callback pair for the start and end of a page flip.
 */
package me.ele.homepage.animation.book;

public interface PageFlipListener {
    void onFlipStart();

    void onFlipEnd();
}
