/*
 * Contract for a screenshot flag: isTaken reports a capture seen since the last reset.
 */
package me.ele.whitescreendetector.screenshot;

public interface ScreenshotState {
    void reset();

    boolean isTaken();
}
