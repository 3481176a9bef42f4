/*
 * Callback with a single method that takes a path and a source string.
 */
package me.ele.paganini.utils.screenshot.observer;

public interface ScreenshotListener {

    void a(String path, String source);
}
