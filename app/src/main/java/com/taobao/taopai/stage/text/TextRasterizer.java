/*
 * Measures and draws single lines of text with one Canvas and one TextPaint that every call
 * reconfigures, so calls share state.
 */
package com.taobao.taopai.stage.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextPaint;

import com.taobao.taopai.stage.Typefaces;

public class TextRasterizer {
    private final Canvas canvas;
    private final TextPaint paint;

    public TextRasterizer() {
        this.canvas = new Canvas();
        this.paint = new TextPaint();
    }

    public Bitmap getTextLine(
        String value,
        float textSize,
        int color,
        int flags
    ) {
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setTypeface(Typefaces.getBuiltin(flags));
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);

        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();

        // Width is the rounded-up text advance. For an empty string it is 0, which
        // Bitmap.createBitmap rejects.
        int width = (int)Math.ceil(paint.measureText(value));
        int height = metrics.bottom - metrics.top;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        // Drawing at y = -top puts the highest glyph extent at row 0. For example, top -30 and
        // bottom 8 give height 38 and the baseline at row 30.
        canvas.drawText(value, 0, -metrics.top, paint);

        return bitmap;
    }

    public Point getTextLineSize(
        String value,
        float textSize,
        int flags
    ) {
        // Sets the paint the same way as getTextLine, apart from color, so the size returned here
        // matches the bitmap that getTextLine would create.
        paint.setAntiAlias(true);
        paint.setTypeface(Typefaces.getBuiltin(flags));
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);

        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int width = (int)Math.ceil(paint.measureText(value));
        int height = metrics.bottom - metrics.top;
        return new Point(width, height);
    }
}
