/*
 * Contract between manager and animation view: supply bitmaps, set the listener, start, release.
 */
package me.ele.search.views.custom.paintedEgg;

import android.graphics.Bitmap;

import java.util.List;

public interface PaintedEggView {

    void setBitmap(Bitmap bitmap);

    void setBitmapList(List<Bitmap> bitmapList);

    void start();

    void release();

    void setPaintedListener(PaintedEggListener paintedEggListener);
}
