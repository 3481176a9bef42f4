/*
 * Callback through which a scroll host reports offsets and deltas.
 */
package me.ele.newretail.muise.view.bindingx;

public interface ScrollUpdateListener {
    void onScrollUpdate(String elementId, int offsetX, int offsetY, int deltaX, int deltaY);
}
