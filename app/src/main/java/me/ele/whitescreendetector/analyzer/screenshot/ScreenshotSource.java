/*
 * Supplies a screenshot bitmap together with a key and a value string.
 */
package me.ele.whitescreendetector.analyzer.screenshot;

import android.graphics.Bitmap;

public interface ScreenshotSource {

  Bitmap getBitmap();

  String getKey();

  String getValue();

}
