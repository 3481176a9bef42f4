/*
 * Draws the span's drawable vertically centred in its line, keeping it behind a weak reference so
 * getDrawable() is called again only after the cached one has been collected.
 */
package me.ele.marketing.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * 缓存 drawable 的 ImageSpan，绘制时将图片在行内垂直居中。
 */
public class CachedDrawableSpan extends ImageSpan {

    /**
     * 可能会被系统内存回收
     */
    private WeakReference<Drawable> cachedDrawable;

    public CachedDrawableSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Drawable drawable = getCachedDrawable();

        // Saving and restoring keeps the translation from moving whatever is drawn on this canvas
        // afterwards.
        canvas.save();
        int transY;

        // With top 0, bottom 40 and a drawable whose height and bounds bottom are both 20, this
        // gives 20 - 10 = 10, then 40 - 20 - 10 = 10, so the image spans 10 to 30.
        transY = ((bottom - top) / 2) - (drawable.getIntrinsicHeight() / 2);
        transY = ((bottom - drawable.getBounds().bottom)) - transY;

        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * 获取缓存的图片，缓存丢失则重新构建
     */
    private Drawable getCachedDrawable() {

        Drawable drawable = cachedDrawable != null ? cachedDrawable.get() : null;

        if (drawable == null) {
            drawable = getDrawable();
            cachedDrawable = new WeakReference<>(drawable);
        }
        return drawable;
    }
}
