/*
 * Draws an image span vertically centred on the text's midpoint between ascent and descent rather
 * than sitting on the baseline.
 */
package me.ele.newretail.emagex.map.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        // With baseline 100, ascent -30, descent 10 and an image 20 tall, the midpoint is 90 and
        // transY is 80, so the image spans 80–100.
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 图片中心对齐文字中线
        int transY = ((fm.descent + y) + (fm.ascent + y)) / 2 - b.getBounds().bottom / 2;

        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
