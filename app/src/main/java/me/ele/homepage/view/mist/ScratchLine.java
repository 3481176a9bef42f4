/*
 * Holds one straight scratch line: start and end points in dp and its animation duration in
 * milliseconds.
 */
package me.ele.homepage.view.mist;

public class ScratchLine {
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public long duration;

    public ScratchLine() {
    }

    public ScratchLine(float startX, float startY, float endX, float endY, long duration) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.duration = duration;
    }
}
