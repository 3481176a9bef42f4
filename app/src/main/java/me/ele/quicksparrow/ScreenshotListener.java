/*
 * Callback that receives the path of a detected screenshot.
 */
package me.ele.quicksparrow;

public interface ScreenshotListener {
    void onScreenshot(String path);
}
