/*
 * A container that nested content can make intercept touches and scroll.
 */
package me.ele.muise.nest;

public interface NestedScrollParent {
    void setInterceptEnabled(boolean enabled);
    boolean scrollBy(int deltaX, int deltaY);
}
