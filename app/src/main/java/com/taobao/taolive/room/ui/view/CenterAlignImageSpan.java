/*
 * Image span that draws its drawable centred on the text line's glyph box instead of sitting it on
 * the baseline.
 */
package com.taobao.taolive.room.ui.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

/**
 * 图标在文本中垂直居中对齐
 */
public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenterAlignImageSpan(Bitmap b) {
        super(b);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Glyph centre is y + (ascent + descent) / 2, with ascent negative, minus half the
        // drawable's bounds bottom taken as its height; y=100, ascent=-30, descent=10, bottom=20
        // gives 90 - 10 = 80.
        int transY = ((y + fm.descent + y + fm.ascent) / 2
                - b.getBounds().bottom / 2);//算出居中的Y坐标
        // Save and restore keep the translation from affecting later drawing on the canvas.
        canvas.save();
        canvas.translate(x, transY);//居中绘制
        b.draw(canvas);
        canvas.restore();
    }
}
