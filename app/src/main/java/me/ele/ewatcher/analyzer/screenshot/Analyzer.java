/*
 * Contract for components that examine a bitmap and report a name.
 */
package me.ele.ewatcher.analyzer.screenshot;

import android.graphics.Bitmap;

public interface Analyzer {
    void analyze(Bitmap bitmap);
    String getName();
}
