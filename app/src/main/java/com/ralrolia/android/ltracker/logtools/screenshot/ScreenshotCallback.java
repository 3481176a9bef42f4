/*
 * Receives each compressed screenshot, or an error code, from ImageRecorder.
 */
package com.ralrolia.android.ltracker.logtools.screenshot;

import android.graphics.Bitmap;

public interface ScreenshotCallback {
    void screenshotSuccess(Bitmap bitmap);
    void screenshotError(int errorType);
}
