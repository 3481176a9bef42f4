/*
 * Static-only holder whose track method accepts text and does nothing with it.
 */
package me.ele.newretail.utils;

public class TextTracker {

    private TextTracker() {}

    public static void track(CharSequence textToTrack) {}
}
