/*
 * Draws one line of text with an anti-aliased 14sp paint that is white by default. measureText
 * sizes the drawable to the largest bounds among the given strings and computes a baseline that
 * centres the text vertically in that height. setText then picks the string to draw. measureText
 * must run before the intrinsic-size getters, which throw while the size is zero.
 */
package me.ele.components.refresh;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class TextRefreshDrawable extends Drawable {

    private static final float TEXT_SIZE_SP = 14;
    private static final int DEFAULT_COLOR = Color.WHITE;

    private int textWidth;
    private int textHeight;
    private float baseline;
    @ColorInt
    private int textColor;
    private Paint paint;
    private float textSize;
    private Resources resources;

    private CharSequence text;

    TextRefreshDrawable(Context context) {
        paint = new Paint();
        resources = context.getResources();
        // Converted through display metrics, so the user's font scale affects the pixel size.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, resources.getDisplayMetrics());
        textColor = DEFAULT_COLOR;
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Changes only the paint, with no invalidate, so the new colour shows on the next draw.
     */
    void setTextColor(@ColorInt int color) {
        textColor = color;
        paint.setColor(color);
    }


    /**
     * 测量文字描述的最大宽度和高度
     */
    void measureText(CharSequence... descriptions) {
        // Sizes only ever grow, including across repeated calls: widths 60 and 90 with heights 20
        // and 22 give 90 by 22.
        for (CharSequence description : descriptions) {
            Rect bounds = new Rect();
            paint.getTextBounds(description.toString(), 0, description.length(), bounds);
            textWidth = Math.max(bounds.width(), textWidth);
            textHeight = Math.max(bounds.height(), textHeight);
        }
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Centres the font's line box in textHeight, since top is negative: a height of 22 with
        // top -20 and bottom 5 gives (22-5+20)/2 = 18.5.
        baseline = (textHeight - fontMetricsInt.bottom - fontMetricsInt.top) / 2f;
    }

    /**
     * 设置需要展示的文字.
     */
    void setText(CharSequence text) {
        this.text = text;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // Zero means measureText has not run, or measured only empty strings.
        if (textWidth == 0) {
            throw new RuntimeException("Invalid width");
        }
        return textWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        if (textHeight == 0) {
            throw new RuntimeException("Invalid height");
        }
        return textHeight;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // 绘制文字
        if (text != null && text.length() > 0) {
            // Drawn at x 0 and y baseline in canvas coordinates, so the bounds' position is
            // ignored.
            canvas.drawText(text, 0, text.length(), 0, baseline, paint);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

}
