/*
 * Callback that receives scroll position changes from a scroll container.
 */
package me.ele.newretail.muise.view.sticky2;

public interface ScrollListener {
    void scrollChange(String type, int scrollX, int scrollY, int oldX, int oldY);
}
