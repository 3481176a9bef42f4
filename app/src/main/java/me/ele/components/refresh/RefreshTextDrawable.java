/*
 * Draws a single line of text with a paint that defaults to opaque white at 14sp, converted to
 * pixels through the display metrics. measureText must run before intrinsic size is queried: it
 * records the largest bounds among the given strings and derives a baseline from them. setText
 * only swaps the text and invalidates. draw paints the text left-aligned at x 0 on that baseline.
 */
package me.ele.components.refresh;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class RefreshTextDrawable extends Drawable {

    private static final float DEFAULT_TEXT_SIZE_SP = 14F;
    private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;

    private CharSequence text;
    private Paint textPaint = new Paint();
    @ColorInt private int textColor;
    private float textSize;
    private Resources resources;

    private float baseline;
    private int textWidth;
    private int textHeight;

    RefreshTextDrawable(Context context) {
        this.resources = context.getResources();
        this.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
                resources.getDisplayMetrics());
        textColor = DEFAULT_TEXT_COLOR;
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
    }

    /**
     * Width and height only grow, including across calls, so earlier, longer texts keep their
     * size. Each element must be non-null.
     */
    void measureText(CharSequence... texts) {
        for (CharSequence t : texts) {
            Rect rect = new Rect();
            textPaint.getTextBounds(t.toString(), 0, t.length(), rect);

            textWidth = Math.max(rect.width(), textWidth);
            textHeight = Math.max(rect.height(), textHeight);
        }

        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centres the font's top-to-bottom box in the measured height. For a height of 20, a top
        // of -18 and a bottom of 5, the baseline is 16.5.
        baseline = (textHeight - fontMetrics.bottom - fontMetrics.top) / 2F;
    }

    void setText(CharSequence text) {
        this.text = text;
        invalidateSelf();
    }

    @Override public int getIntrinsicWidth() {
        // Width stays zero until measureText has seen at least one text with a nonzero width, for
        // example when only empty strings were measured.
        if (textWidth == 0) {
            //可能是还没设置文字
            throw new RuntimeException("Invalid width");
        }
        return textWidth;
    }

    @Override public int getIntrinsicHeight() {
        if (textHeight == 0) {
            //可能是还没设置文字
            throw new RuntimeException("Invalid height");
        }
        return textHeight;
    }

    @Override public void draw(@NonNull Canvas canvas) {
        if (text != null && text.length() > 0) {
            // The baseline is measured from the canvas origin, so the text sits in the band from y
            // 0 to textHeight.
            canvas.drawText(text, 0, text.length(), 0, baseline, textPaint);
        }
    }

    @Override public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override public void setAlpha(int i) {
    }

    @Override public void setColorFilter(ColorFilter colorFilter) {
    }
}
