/*
 * Bridges KeyValueListener pair events to the ScreenshotManager passed at construction, through
 * the native onPair.
 */
package me.ele.quicksparrow;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class ScreenshotReceiverAdapter implements KeyValueListener {
    public final ScreenshotManager screenshotManager;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public ScreenshotReceiverAdapter(ScreenshotManager manager) {
        screenshotManager = manager;
    }

    @Override
    public native void onPair(String value, String flag);
}
