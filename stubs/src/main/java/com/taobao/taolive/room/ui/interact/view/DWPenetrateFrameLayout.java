// Stand-in for the interactive layer's pass-through frame (com.taobao.taolive.room.ui.interact.view.DWPenetrateFrameLayout):
// a frame over the video that lets a touch through wherever what it draws is (nearly) transparent.
package com.taobao.taolive.room.ui.interact.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DWPenetrateFrameLayout extends FrameLayout {
    /** Pixels with an alpha at or below this pass the touch on. */
    private int mPenetrateAlpha;
    private boolean mUseDrawingCache;
    private Bitmap mCache;

    public DWPenetrateFrameLayout(Context context) {
        super(context);
    }

    public void setPenetrateAlpha(int alpha) {
        mPenetrateAlpha = alpha;
    }

    /** Turns the pass-through test on or off; off, every touch is taken. */
    public void updateDrawingCache(boolean enable) {
        mUseDrawingCache = enable;
        if (!enable) {
            recycleCache();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mUseDrawingCache && ev.getActionMasked() == MotionEvent.ACTION_DOWN && isTransparentAt((int) ev.getX(), (int) ev.getY())) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTransparentAt(int x, int y) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0 || x < 0 || y < 0 || x >= width || y >= height) {
            return false;
        }
        if (mCache == null || mCache.getWidth() != width || mCache.getHeight() != height) {
            recycleCache();
            mCache = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        mCache.eraseColor(0);
        draw(new Canvas(mCache));
        return (mCache.getPixel(x, y) >>> 24) <= mPenetrateAlpha;
    }

    private void recycleCache() {
        if (mCache != null) {
            mCache.recycle();
            mCache = null;
        }
    }

    public void destroy() {
        recycleCache();
        removeAllViews();
    }
}
