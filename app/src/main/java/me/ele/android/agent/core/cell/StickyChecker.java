package me.ele.android.agent.core.cell;

/**
 * Tells whether the view at a position is sticky.
 */
public interface StickyChecker {
    /**
     * Called with a single position and answers only for that position.
     */
    boolean isSticky(int stickyViewPosition);
}
