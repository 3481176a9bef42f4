/*
 * Mutable pair of float x and y offsets; the no-argument constructor leaves both at zero.
 */
package me.ele.homepage.animation.book;

public class PageOffset {

    public float offsetX;
    public float offsetY;

    public PageOffset() {
    }

    public PageOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
