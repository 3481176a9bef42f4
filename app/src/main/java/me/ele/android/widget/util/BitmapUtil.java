package me.ele.android.widget.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Bitmap helpers for widget images, which RemoteViews cannot clip.
 */
public class BitmapUtil {

    /**
     * A new bitmap of the source's size with rounded corners of the given radius in pixels: all
     * four corners when allCorners is true, else the top two only. A null source gives null.
     */
    public static Bitmap roundBitmap(Bitmap source, int radius, boolean allCorners) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff000000);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        if (!allCorners) {
            // square off the bottom corners again
            canvas.drawRect(0, Math.max(0, height - radius), width, height, paint);
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect rect = new Rect(0, 0, width, height);
        canvas.drawBitmap(source, rect, rect, paint);
        return output;
    }
}
