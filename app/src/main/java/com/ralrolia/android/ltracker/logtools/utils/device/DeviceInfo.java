/*
 * Mutable holder for screen width and height in pixels, filled by ToolsUtils.readScreenSize; both
 * read 0 until set.
 */
package com.ralrolia.android.ltracker.logtools.utils.device;

public class DeviceInfo {

    private int screenWidth;
    private int screenHeight;

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
}
